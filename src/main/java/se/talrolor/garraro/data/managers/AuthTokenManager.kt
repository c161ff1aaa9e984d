/*
 * Keeps the signed-in user's Firebase ID token and its claims in two state flows, and refreshes
 * them when the premium state and the token's scope disagree. A token listener registered at
 * construction fills both flows from the cached token whenever Firebase reports a token change.
 * getAuthTokenEnsurePremium compares the "premium" scope in the stored claims with the
 * repository's premium value and forces a server refresh only on a mismatch.
 */
package se.talrolor.garraro.data.managers

import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.tasks.await
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AuthTokenManager @Inject constructor(
    private val premiumSubscriptionRepository: PremiumSubscriptionRepository
) {

    private val auth = FirebaseAuth.getInstance()

    private val _authToken = MutableStateFlow<String?>(null)
    val authToken = _authToken.asStateFlow()

    private val _claims = MutableStateFlow<Map<String, Any?>?>(null)
    val claims = _claims.asStateFlow()

    init {
        setupAuthTokenListener()
    }

    /**
     * Returns the stored token when the claims already match the premium state. Otherwise it
     * forces a refresh, publishes the new token and claims, and returns that token. For example,
     * if isPremium is true but the scope claim is "basic", it refreshes. It returns null when no
     * user is signed in or anything throws.
     */
    suspend fun getAuthTokenEnsurePremium(): String? {
        try {
            val isPremium = premiumSubscriptionRepository.isPremium().value
            if (isScopeInClaims(PREMIUM_SCOPE_TAG) == isPremium) return authToken.value
            val tokenResult = auth.currentUser?.getIdToken(forceRefresh = true)?.await() ?: return null
            return tokenResult.token?.also {
                _authToken.emit(it)
                _claims.emit(tokenResult.claims)
            }
        } catch (_: Exception) {
            return null
        }
    }

    private fun isScopeInClaims(scopeTag: String): Boolean {
        // The scope claim is a space-separated string. A missing claim, or one that is not a
        // String, counts as not containing the tag.
        val scopes = claims.value?.get(SCOPE_CLAIMS_TAG) as? String
        return scopes?.split(" ")?.contains(scopeTag) == true
    }

    private fun setupAuthTokenListener() {
        auth.addIdTokenListener { firebaseAuth ->
            firebaseAuth.currentUser?.getIdToken(false)?.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    _authToken.tryEmit(task.result?.token)
                    _claims.tryEmit(task.result?.claims)
                }
            }
        }
    }

    companion object {
        private const val PREMIUM_SCOPE_TAG = "premium"
        private const val ADMIN_SCOPE_TAG = "admin"
        private const val SCOPE_CLAIMS_TAG = "scope"
    }
}
