package se.talrolor.garraro.data

import backend.BackendStandIn
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.tasks.await
import se.talrolor.garraro.data.di.FirebaseModule
import se.talrolor.garraro.data.enums.GarraroApi
import se.talrolor.garraro.data.managers.AuthTokenManager
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository

/** A signed-in, unpaid user with the app's remote config pointed at a running backend stand-in. */
class TestBackend : AutoCloseable {
    val context = firebaseContext()
    val backend = BackendStandIn()
    val sharedPrefManager = SharedPrefManager(context)
    val remoteConfig = FirebaseModule.provideRemoteConfig()
    val config = FirebaseRemoteConfigManager(remoteConfig)
    val premium = PremiumSubscriptionRepository(Dispatchers.Default, sharedPrefManager)
    val tokens = AuthTokenManager(premium)

    init {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("rider@example.com", "pw")
        unpay()
        premium.startPremiumSubscriptionListener()
        // Remote config lives as long as the process: first the manager's own defaults land, then ours.
        onBackground {
            while (remoteConfig.getString("routeEngineAPIUrl") != GarraroApi.ROUTE_ENGINE.productionUrl) delay(10)
            backend.pointRemoteConfigAt(remoteConfig).await()
        }
        waitUntil { !premium.isPremiumLoading().value }
    }

    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            runDueTasks()
            Thread.sleep(5)
        }
    }

    /** Test code alone makes the user paid: the backend's claim and an active subscription. */
    fun pay() {
        FirebaseAuth.getInstance().currentUser!!.customClaims["scope"] = "premium"
        FirestoreManager.userPremiumSubscriptionRef!!.set(mapOf("active" to true, "state" to "active"))
        waitUntil { premium.isPremium().value }
    }

    /** The stand-ins keep their state per process: the next test starts unpaid again. */
    private fun unpay() {
        FirebaseAuth.getInstance().currentUser!!.customClaims.remove("scope")
        FirestoreManager.userPremiumSubscriptionRef!!.delete()
    }

    override fun close() {
        unpay()
        backend.close()
    }
}
