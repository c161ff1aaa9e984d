/*
 * Exercises safety tracking under Robolectric. The first test starts the main screen at 360x800dp.
 * It opens tracking from the map and expects the unpaid enable tap to reach the matching paywall.
 * It then adds a friend's tracking document and checks its formatted values on the info screen.
 * The second test enables tracking in the user's document, starts a ride, feeds thirteen location
 * fixes, and counts active tracking documents before and after the ride ends.
 */
package se.talrolor.garraro.ui.safetytracking

import androidx.databinding.DataBindingUtil
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.PremiumPaywall
import se.talrolor.garraro.databinding.SafetyTrackingFragmentBinding
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.fix
import se.talrolor.garraro.data.managers.readyToRide
import se.talrolor.garraro.data.managers.endRide
import se.talrolor.garraro.data.managers.startRide
import se.talrolor.garraro.ui.routes.pause
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.frames
import se.talrolor.garraro.await
import se.talrolor.garraro.withPausedFrames
import se.talrolor.garraro.texts
import se.talrolor.garraro.ui.premium.PremiumInfoFragment
import se.talrolor.garraro.ui.map.mapFragment
import se.talrolor.garraro.ui.map.tapLowestButton

/** J20: turning safety tracking on is paid (an unpaid user meets the paywall); a friend's shared tracking is followed live. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SafetyTrackingJobsTest {
    /**
     * Returns the last fragment of type T in the activity's manager list, or null when none is
     * there.
     */
    private inline fun <reified T> MainActivity.top(): T? = supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull()

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    fun safetyTrackingIsGatedAndAFriendsTrackingShows() = AppRun().use { run ->
        val main = run.startMain()
        withPausedFrames { steps(run, main) }
    }

    /** J20: a ride shares the rider's position while it lasts; once ended with the map's buttons, no tracking stays active. */
    @Test
    fun noTrackingStaysActiveAfterTheRideEnds() = AppRun().use { run ->
        readyToRide(run)
        val main = run.startMain()
        // The user's flag is written and awaited, then the run idles so the app has it before the
        // ride starts.
        run.background { FirestoreManager.userSafetyTrackingRef!!.set(mapOf("isSafetyTrackingEnabled" to true)).await() }
        run.idle()
        val service = startRide(run, main)
        // Indices 0 through 12 give thirteen fixes; runBlocking runs the loop on the test thread
        // until it finishes.
        runBlocking { (0..12).forEach { service.get().onLocationUpdated(fix(it)) } }
        // Counts active documents across the whole safetyTracking collection, not only this
        // rider's.
        fun active() = run.background { FirebaseFirestore.getInstance().collection("safetyTracking").whereEqualTo("isActive", true).get().await().size() }
        // While the ride lasts, exactly one tracking document is active.
        assertEquals(1, active())
        endRide(run, main, service)
        run.idle(1000)
        assertEquals(0, active())
    }

    private fun steps(run: AppRun, main: MainActivity) {
        // The rider taps the map's safety-tracking button, the lowest of its right column.
        run.frames()
        // The safety-tracking button is the lowest one in the map's right column.
        tapLowestButton(mapFragment(main).requireView().findViewById(R.id.right_map_buttons))
        assertTrue(run.await { main.top<SafetyTrackingFragment>()?.view != null })
        run.frames()
        val binding = DataBindingUtil.getBinding<SafetyTrackingFragmentBinding>(main.top<SafetyTrackingFragment>()!!.requireView())!!
        // The enable label an unpaid user sees.
        assertEquals("Enable safety tracking", binding.enableButton.button.text.toString())

        // Unpaid: the paywall of this entry point.
        binding.enableButton.button.performClick()
        assertTrue(run.await { main.top<PremiumInfoFragment>() != null })
        // The paywall argument names the entry point; this one is the main map's safety-tracking
        // activation.
        assertEquals(PremiumPaywall.MAIN_MAP_SAFETY_TRACKING_ACTIVATE, main.top<PremiumInfoFragment>()!!.requireArguments().getSerializable(PremiumInfoFragment.PAYWALL))
        // The paywall is popped and the test waits until it is gone, so top() finds the right
        // fragments afterwards.
        main.popStack()
        run.await { main.top<PremiumInfoFragment>() == null }

        // A friend's tracking as they share it.
        FirebaseFirestore.getInstance().collection("safetyTracking").add(
            mapOf("userId" to "friend-1", "distanceUnit" to "KILOMETER", "totalDistance" to 12_345.0, "totalRideTime" to 3_720, "batteryPercentage" to 80)
        )
        // Opens the info screen for the seeded friend's userId with a display name for the header.
        main.navigateToSafetyTrackingInfo("friend-1", "Alex")
        assertTrue(run.await { main.top<SafetyTrackingInfoFragment>()?.view != null })
        run.frames()
        val info = main.top<SafetyTrackingInfoFragment>()!!.requireView()
        // The document loads asynchronously, so the battery text is awaited first. Then 12,345.0
        // in KILOMETER shows as "12.3 km" (12,345 / 1000 = 12.345, one decimal), and 3,720 s shows
        // as "1:02" (62 minutes, one hour two). The failure message lists all texts.
        assertTrue(run.await { "80%" in info.texts() })
        assertTrue(info.texts().toString(), info.texts().containsAll(listOf("Alex is sharing their position", "12.3 km", "1:02")))
    }
}
