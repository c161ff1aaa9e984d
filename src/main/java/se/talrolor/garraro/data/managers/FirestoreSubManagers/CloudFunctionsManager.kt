/*
 * Calls the backend's HTTPS callable functions by name with a map of arguments. Every call goes
 * through call, which logs failures under the CloudFunctions tag. Only startCrashAlarm and
 * triggerCrashAlarm report results back; the other three fire and forget.
 */
package se.talrolor.garraro.data.managers.FirestoreSubManagers

import com.google.android.gms.tasks.Task
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult
import timber.log.Timber

/** The backend's callable functions. */
object CloudFunctionsManager {
    /**
     * Returns the task so callers can add their own listeners; the failure log uses the function
     * name as its message.
     */
    private fun call(name: String, data: Map<String, Any?>): Task<HttpsCallableResult> =
        FirebaseFunctions.getInstance().getHttpsCallable(name).call(data)
            .addOnFailureListener { Timber.tag("CloudFunctions").d(it, name) }

    /** Registers a crash; [completion] gets the crash id, the address of the crash site and whether the SOS alarm takes it. */
    fun startCrashAlarm(
        initAlarm: Boolean,
        isCrash: Boolean,
        latitude: Double?,
        longitude: Double?,
        bearing: Double,
        speed: Double,
        locale: String,
        crashEvaluationLogFileName: String?,
        completion: (String?, String?, Boolean) -> Unit
    ) {
        call("startCrashAlarm", mapOf(
            "initAlarm" to initAlarm, "isCrash" to isCrash, "latitude" to latitude, "longitude" to longitude,
            "bearing" to bearing, "speed" to speed, "locale" to locale, "crashEvaluationLogFileName" to crashEvaluationLogFileName
        )).addOnCompleteListener { task ->
            val result = task.takeIf { it.isSuccessful }?.result?.data as? Map<*, *>
            // A failed call or a result that isn't a map gives (null, null, false). sendToSOSAlarm
            // counts only when it is exactly true, so a missing or non-boolean value means false.
            completion(result?.get("crashId") as? String, result?.get("address") as? String, result?.get("sendToSOSAlarm") == true)
        }
    }

    /** Notifies the user's contacts (or the SOS alarm) of the crash; [callback] tells whether it went out. */
    fun triggerCrashAlarm(crashId: String?, inBackground: Boolean, stoppedCallback: Boolean, callback: (Boolean) -> Unit) {
        // The callback learns only whether the call succeeded, not any data it returned.
        call("triggerCrashAlarm", mapOf("crashId" to crashId, "inBackground" to inBackground, "stoppedCallback" to stoppedCallback))
            .addOnCompleteListener { callback(it.isSuccessful) }
    }

    fun sendFeedBack(crashId: String?, reason: String, text: String) {
        // Here and in the two calls below, failures are only logged and the caller is never told.
        call("sendFeedBack", mapOf("crashId" to crashId, "reason" to reason, "text" to text))
    }

    fun deletePost(postId: String) {
        call("deletePost", mapOf("postId" to postId))
    }

    fun toggleSocialFeedPostLike(userId: String, userName: String, postId: String) {
        call("toggleSocialFeedPostLike", mapOf("userId" to userId, "userName" to userName, "postId" to postId))
    }
}
