package se.talrolor.garraro.data

import android.os.Looper
import android.app.Activity
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.talrolor.garraro.data.managers.AuthTokenManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.enums.SubscriptionProvider
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.FirestoreSubManagers.CloudFunctionsManager
import se.talrolor.garraro.data.managers.PurchaseManager
import se.talrolor.garraro.data.model.BillingPeriod
import se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.repositories.ImagesRepository
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository
import se.talrolor.garraro.data.repositories.SubscriptionsRepository
import se.talrolor.garraro.data.services.BillingClientService
import se.talrolor.garraro.data.services.RevenueCatService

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

        // Without a store to reach, no offers load and a purchase ends unpaid.
        val billing = BillingClientService(context, Dispatchers.Default)
        val config = FirebaseRemoteConfigManager(FirebaseRemoteConfig.getInstance())
        val subscriptions = SubscriptionsRepository(context, billing, ImagesRepository(context), config, Dispatchers.Default)
        val purchases = PurchaseManager(context, repository, billing, subscriptions, RevenueCatService(context), SharedPrefManager(context), config, Dispatchers.Default)
        subscriptions.setup()
        purchases.startPurchase(Robolectric.buildActivity(Activity::class.java).setup().get(), PlayStoreSubscriptionOffer("premium", BillingPeriod.TWELVE_MONTHS, 600_000_000, "SEK", hasTrial = true))
        assertEquals(SubscriptionsRepository.SubscriptionsRepositoryState.Error, onBackground { subscriptions.state.first { it != SubscriptionsRepository.SubscriptionsRepositoryState.Loading } })
        assertEquals(
            PurchaseManager.OngoingPurchaseState.Failed(PurchaseManager.OngoingPurchaseError.BillingError(BillingResponseCode.BILLING_UNAVAILABLE, SubscriptionProvider.GOOGLE)),
            onBackground { purchases.ongoingPurchaseState.first { it is PurchaseManager.OngoingPurchaseState.Failed } },
        )
        assertFalse(repository.isPremium().value)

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
