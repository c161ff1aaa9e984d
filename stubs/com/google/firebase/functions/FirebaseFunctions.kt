// Stand-in for Firebase callable functions (com.google.firebase:firebase-functions, not served) and
// the backend functions the app calls, which act here on the Firestore and Storage stand-ins.
// Data keys are the callers' parameter names. Crashes are kept in "crashes/{id}"; a post's likes in
// "<post path>/likes/{userId}".
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import java.util.Locale

class FirebaseFunctions private constructor() {
    fun getHttpsCallable(name: String) = HttpsCallableReference(name)

    companion object {
        private val shared by lazy { FirebaseFunctions() }

        @JvmStatic fun getInstance() = shared
    }
}

class HttpsCallableReference internal constructor(private val name: String) {
    fun call(): Task<HttpsCallableResult> = call(null)

    @Suppress("UNCHECKED_CAST")
    fun call(data: Any?): Task<HttpsCallableResult> = try {
        val handler = handlers[name] ?: throw IllegalArgumentException("No function $name")
        // Data that is not a map reaches the handler as an empty map, and the task is complete
        // before call returns, while Firebase completes it after the HTTPS round trip.
        Tasks.forResult(HttpsCallableResult(handler(data as? Map<String, Any?> ?: emptyMap())))
    } catch (e: Exception) {
        // A failure, including an unknown name, fails the task with the thrown exception itself,
        // while Firebase fails it with a FirebaseFunctionsException carrying a code such as
        // NOT_FOUND.
        Tasks.forException(e)
    }
}

class HttpsCallableResult internal constructor(val data: Any?)

private val db get() = FirebaseFirestore.getInstance()

private fun Task<*>.check() = exception?.let { throw it }

private fun crash(data: Map<String, Any?>) = db.collection("crashes").document(data["crashId"] as String)

private val handlers: Map<String, (Map<String, Any?>) -> Any?> = mapOf(
    // A new crash for the signed-in user; the SOS alarm is for premium users in Sweden.
    "startCrashAlarm" to { d ->
        val user = FirebaseAuth.getInstance().currentUser ?: throw IllegalStateException("Not signed in")
        val ref = db.collection("crashes").document()
        ref.set(d + mapOf("userId" to user.uid, "created" to FieldValue.serverTimestamp(), "triggered" to false)).check()
        val lat = d["latitude"] as? Double
        val lng = d["longitude"] as? Double
        val scopes = (user.getIdToken(false).result.claims["scope"] as? String)?.split(" ").orEmpty()
        mapOf(
            "crashId" to ref.id,
            "address" to if (lat != null && lng != null) String.format(Locale.US, "%.5f, %.5f", lat, lng) else null,
            "sendToSOSAlarm" to ("premium" in scopes && d["locale"] == "SE"),
        )
    },
    "triggerCrashAlarm" to { d ->
        crash(d).update(mapOf("triggered" to true, "inBackground" to d["inBackground"], "stoppedCallback" to d["stoppedCallback"],
            "triggeredAt" to FieldValue.serverTimestamp())).check()
    },
    "sendFeedBack" to { d -> crash(d).update(mapOf("feedbackReason" to d["reason"], "feedbackText" to d["text"])).check() },
    // The post, everything under it, and its stored media.
    "deletePost" to { d ->
        val id = d["postId"] as String
        db.write { docs -> docs.keys.removeIf { p -> p.split('/').withIndex().any { (i, s) -> i % 2 == 1 && s == id } } }.check()
        FirebaseStorage.getInstance().root.walkBottomUp().filter { it.name == id }.forEach { it.deleteRecursively() }
    },
    "toggleSocialFeedPostLike" to { d ->
        val postId = d["postId"] as String
        val post = db.read { docs -> docs.keys.firstOrNull { it.endsWith("/$postId") } } ?: throw IllegalArgumentException("No post $postId")
        val like = db.document("$post/likes/${d["userId"]}")
        val liked = !like.snapshot().exists()
        (if (liked) like.set(mapOf("userId" to d["userId"], "userName" to d["userName"], "created" to FieldValue.serverTimestamp())) else like.delete()).check()
        mapOf("liked" to liked)
    },
)
