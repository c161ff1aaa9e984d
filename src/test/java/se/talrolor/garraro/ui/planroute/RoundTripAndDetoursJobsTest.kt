package se.talrolor.garraro.ui.planroute

import androidx.lifecycle.ViewModelProvider
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.R
import se.talrolor.garraro.await
import se.talrolor.garraro.composeNodes
import se.talrolor.garraro.frames
import se.talrolor.garraro.texts
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.ui.map.allowLocation
import se.talrolor.garraro.ui.map.gps
import se.talrolor.garraro.ui.map.tap
import se.talrolor.garraro.ui.premium.PremiumInfoFragment
import se.talrolor.garraro.ui.roundtrip.RoundTripGeneratorFragment

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class RoundTripAndDetoursJobsTest {

    /** J14: the generator's Generate sends an unpaid rider to the paywall; a paid one sees the loop previewed. */
    @Test
    fun aRoundTripIsPaidAndItsLoopIsPreviewed() {
        AppRun().use { run ->
            allowLocation(run)
            val main = run.startMain()
            gps(main, 59.33, 18.06)
            fun generate() {
                run.frames(600)
                tapNode(main, main.getString(R.string.round_trip))
                assertTrue(run.await { findAll(main.supportFragmentManager.fragments).any { it is RoundTripGeneratorFragment } })
                run.frames(600)
                val button = main.find<RoundTripGeneratorFragment>().binding.bottomSheet.viewRouteButton.root
                run.screenshot(main.window.decorView, "plan-round-trip")
                tapAt(main, button)
            }
            generate()
            run.idle(100)
            main.supportFragmentManager.executePendingTransactions()
            assertTrue(findAll(main.supportFragmentManager.fragments).any { it is PremiumInfoFragment })
            main.supportFragmentManager.popBackStackImmediate()

            // Paid (set by the test alone): the loop is fetched and previewed.
            FirebaseAuth.getInstance().currentUser!!.customClaims["scope"] = "premium"
            FirestoreManager.userPremiumSubscriptionRef!!.set(mapOf("active" to true, "state" to "active"))
            try {
                assertTrue(run.await { ViewModelProvider(main)[CurrentUserViewModel::class.java].isPremium })
                run.frames(600)
                tapAt(main, main.find<RoundTripGeneratorFragment>().binding.bottomSheet.viewRouteButton.root)
                assertTrue(run.await { findAll(main.supportFragmentManager.fragments).any { it is PreviewRouteFragment } })
                val trip = main.tripPlannerManager
                assertTrue(run.await { trip.routePreviewState.value is TripPlannerManager.RoutePreviewState.Success })
                assertEquals(TripPlannerManager.RoutePreviewType.ROUND_TRIP, trip.routePreviewType.value)
                assertTrue(run.await { main.getString(R.string.round_trip) in main.find<PreviewRouteFragment>().requireView().texts() })
            } finally {
                FirebaseAuth.getInstance().currentUser!!.customClaims.remove("scope")
                FirestoreManager.userPremiumSubscriptionRef!!.delete()
            }
        }
    }

    private fun tapNode(main: MainActivity, text: String) =
        main.window.decorView.composeNodes().first { text in it.texts() }.boundsInWindow.center.let { tap(main.window.decorView, it.x, it.y) }
}
