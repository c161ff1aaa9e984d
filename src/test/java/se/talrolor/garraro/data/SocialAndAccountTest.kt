/*
 * Drives RideSessionManager through Firebase Auth, Remote Config and Firestore in a Robolectric
 * context. Joining first fails while the feature is off. Remote-config defaults then enable it
 * with a free capacity of 1 and a maximum of 2, and a leader creates a session. After that, a
 * rider not marked premium is refused, a premium rider joins, a third user hits the maximum, and
 * an unknown id is not found. Each join uses a fresh manager whose state is polled with settled
 * until it leaves Idle and Loading, and sign-ins between joins change the current Firebase user.
 */
package se.talrolor.garraro.data

import android.net.ConnectivityManager
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.data.machines.TrackingStateMachine
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.RideSessionError
import se.talrolor.garraro.data.managers.RideSessionLimitType
import se.talrolor.garraro.data.managers.RideSessionManager
import se.talrolor.garraro.data.managers.RideSessionState
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.repositories.PublicUserRepository
import se.talrolor.garraro.data.services.NetworkMonitor

@RunWith(RobolectricTestRunner::class)
class SocialAndAccountTest {
    private val context = firebaseContext()

    @Test
    fun aRideSessionTakesRidersUpToItsCapacity() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val config = FirebaseRemoteConfigManager(remoteConfig)
        val prefs = SharedPrefManager(context)
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val network = NetworkMonitor(connectivity)
        val tracking = TrackingStateMachine(MapSettingsRepository(prefs, config), Dispatchers.Default)
        fun manager() = RideSessionManager(context, prefs, PublicUserRepository(), tracking, config, network, Dispatchers.Default, Dispatchers.Main)
        // Polls every 5 ms, with no timeout, until the state is neither Idle nor Loading, and
        // returns that state.
        fun RideSessionManager.settled() = onBackground {
            while (rideSessionState.value is RideSessionState.Idle || rideSessionState.value is RideSessionState.Loading) Thread.sleep(5)
            rideSessionState.value
        }
        // Reads the sign-in task's result at once, which requires the task to have completed
        // already, and returns the user's uid.
        fun signIn(email: String) = FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "pw").result.user!!.uid

        signIn("leader@example.com")
        // With the config's own defaults the feature is off, so joining fails with
        // FEATURE_DISABLED_ERROR.
        assertEquals(RideSessionState.Error(RideSessionError.FEATURE_DISABLED_ERROR), manager().apply { joinRideSession() }.settled())

        // Defaults are applied again until the config manager reports the feature on and a free
        // capacity of 1. They set free capacity 1, maximum 2, expiry 120 s and update throttle 2
        // s.
        onBackground {
            while (!config.isRideSessionFeatureEnabled() || config.freeParticipantCapacity() != 1) {
                Tasks.await(remoteConfig.setDefaultsAsync(mapOf("isRideSessionFeatureEnabled" to true, "freeParticipantCapacity" to 1, "maxParticipantCapacity" to 2,
                    "rideSessionExpireAtDiffSeconds" to 120, "rideSessionUpdateThrottleSeconds" to 2)))
            }
        }
        val leader = manager().apply { joinRideSession() }
        assertEquals(RideSessionState.Joined(true), leader.settled())
        // The leader's session id is reused by every later join.
        val sessionId = leader.currentRideSession.value.id!!

        val rider = signIn("rider@example.com")
        // The leader already fills the free capacity of 1, so a rider not marked premium is
        // refused with FREE_CAPACITY_REACHED.
        assertEquals(RideSessionState.CapacityReached(RideSessionLimitType.FREE_CAPACITY_REACHED), manager().apply { joinRideSession(sessionId) }.settled())
        // Marks the rider premium in publicUsers, then waits until a listening repository has
        // loaded that document.
        FirebaseFirestore.getInstance().document("publicUsers/$rider").set(mapOf("userId" to rider, "username" to "Rider", "isPremium" to true))
        val premiumRider = PublicUserRepository().apply { startCurrentPublicUserListener(rider) }
        onBackground { while (premiumRider.currentPublicUser.value == null) Thread.sleep(5) }
        // This manager uses the premium rider's repository, so the join passes the free limit and
        // the session holds two riders.
        val joined = RideSessionManager(context, prefs, premiumRider, tracking, config, network, Dispatchers.Default, Dispatchers.Main)
        assertEquals(RideSessionState.Joined(true), joined.apply { joinRideSession(sessionId) }.settled())

        signIn("third@example.com")
        // A third user meets the maximum of 2, and an unknown session id gives
        // SESSION_NOT_FOUND_ERROR.
        assertEquals(RideSessionState.CapacityReached(RideSessionLimitType.MAX_CAPACITY_REACHED), manager().apply { joinRideSession(sessionId) }.settled())
        assertEquals(RideSessionState.Error(RideSessionError.SESSION_NOT_FOUND_ERROR), manager().apply { joinRideSession("none") }.settled())
    }
}
