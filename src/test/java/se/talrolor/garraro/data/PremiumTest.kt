package se.talrolor.garraro.data

import android.os.Looper
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.talrolor.garraro.data.managers.AuthTokenManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.FirestoreSubManagers.CloudFunctionsManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository

@RunWith(RobolectricTestRunner::class)
class PremiumTest {
    private val context = firebaseContext()

    private fun sosAlarmTakesCrashInSweden() = awaitCallback<Boolean> { done ->
        CloudFunctionsManager.startCrashAlarm(false, true, 59.3, 18.0, 0.0, 0.0, "SE", null) { _, _, sos -> done(sos) }
    }

    @Test
    fun anUnpaidUserIsNotPremiumAndAPaidOnePassesTheGates() {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("member@example.com", "pw")
        val repository = PremiumSubscriptionRepository(Dispatchers.Default, SharedPrefManager(context))
        val tokens = AuthTokenManager(repository)
        repository.startPremiumSubscriptionListener()
        repeat(3) { shadowOf(Looper.getMainLooper()).idle() }
        assertFalse(repository.isPremium().value)
        assertFalse(repository.isPremiumLoading().value)
        assertFalse(sosAlarmTakesCrashInSweden())
        onBackground { tokens.getAuthTokenEnsurePremium() }
        assertEquals(null, tokens.claims.value?.get("scope"))

        // Test code alone makes the user paid: the backend's claim and an active subscription.
        FirebaseAuth.getInstance().currentUser!!.customClaims["scope"] = "premium"
        FirestoreManager.userPremiumSubscriptionRef!!.set(mapOf("active" to true, "state" to "active"))
        repeat(3) { shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(repository.isPremium().value)
        onBackground { tokens.getAuthTokenEnsurePremium() }
        assertEquals("premium", tokens.claims.value?.get("scope"))
        assertTrue(sosAlarmTakesCrashInSweden())
    }
}
