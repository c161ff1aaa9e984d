// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served). Sign-in is not
// rebuilt: a process starts with a signed-in stand-in user whose id token is an unsigned JWT made
// from its uid, email and the custom claims set on it (none unless test code sets them).
package com.google.firebase.auth

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAuth private constructor() {
    fun interface IdTokenListener {
        fun onIdTokenChanged(auth: FirebaseAuth)
    }

    var currentUser: FirebaseUser? = FirebaseUser(UUID.randomUUID().toString().replace("-", "").take(28), null)
        private set
    private val idTokenListeners = CopyOnWriteArrayList<IdTokenListener>()

    fun addIdTokenListener(listener: IdTokenListener) {
        idTokenListeners += listener
        post { listener.onIdTokenChanged(this) }
    }

    /** Signs in as the user of [email]: the same email always gives the same uid. */
    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        currentUser = FirebaseUser(UUID.nameUUIDFromBytes(email.toByteArray()).toString().replace("-", "").take(28), email)
        tokenChanged()
        return Tasks.forResult(AuthResult(currentUser))
    }

    fun signOut() {
        currentUser = null
        tokenChanged()
    }

    internal fun tokenChanged() = idTokenListeners.forEach { post { it.onIdTokenChanged(this) } }

    private fun post(block: () -> Unit) = Handler(Looper.getMainLooper()).post(block)

    companion object {
        private val shared by lazy { FirebaseAuth() }

        @JvmStatic fun getInstance() = shared
    }
}

interface UserInfo {
    val uid: String
    val email: String?
    val providerId: String
}

class FirebaseUser internal constructor(override val uid: String, override val email: String?) : UserInfo {
    override val providerId get() = "firebase"

    /** The providers signed in with: email and password when the user has an email. */
    val providerData: List<UserInfo>
        get() = listOfNotNull(email?.let { e -> object : UserInfo { override val uid = e; override val email = e; override val providerId = "password" } })

    /** Stand-in only: the custom claims a backend would put in this user's next id token. */
    val customClaims = HashMap<String, Any>()
    private var token: GetTokenResult? = null

    /** The cached token while it is valid, else (or when forced) a new one from the current claims. */
    @Synchronized
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> {
        val now = System.currentTimeMillis() / 1000
        val cached = token?.takeIf { !forceRefresh && (it.claims["exp"] as Long) > now }
        if (cached != null) return Tasks.forResult(cached)
        val claims = linkedMapOf<String, Any>("sub" to uid, "user_id" to uid, "iat" to now, "exp" to now + 3600)
        email?.let { claims["email"] = it }
        claims += customClaims
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val jwt = listOf(mapOf("alg" to "none", "typ" to "JWT"), claims).joinToString(".", postfix = ".") {
            encoder.encodeToString(Gson().toJson(it).toByteArray())
        }
        return Tasks.forResult(GetTokenResult(jwt, claims).also { token = it; FirebaseAuth.getInstance().tokenChanged() })
    }
}

class GetTokenResult internal constructor(val token: String?, val claims: Map<String, Any>)

class AuthResult internal constructor(val user: FirebaseUser?)
