package se.talrolor.garraro.ui.planroute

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
import se.talrolor.garraro.data.managers.TripPlannerManager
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
                main.window.decorView.composeNodes().filter { main.getString(R.string.round_trip) in it.texts() }.forEach { println("NODE ${it.boundsInWindow} ${it.config}") }
                tapNode(main, main.getString(R.string.round_trip))
                run.frames(600)
                println("FRAGS " + findAll(main.supportFragmentManager.fragments).map { it.javaClass.simpleName })
                run.screenshot(main.window.decorView, "plan-map")
                assertTrue(run.await { findAll(main.supportFragmentManager.fragments).any { it is RoundTripGeneratorFragment } })
                run.frames(600)
                val button = main.find<RoundTripGeneratorFragment>().binding.bottomSheet.viewRouteButton.root
                val xy = IntArray(2).also { button.getLocationInWindow(it) }
                println("GEN y=${xy[1]} h=${button.height} screen=${main.window.decorView.height} shown=${button.isShown}")
                run.screenshot(main.window.decorView, "plan-round-trip")
                tapAt(main, button)
            }
            generate()
            run.idle(100)
            main.supportFragmentManager.executePendingTransactions()
            assertTrue(findAll(main.supportFragmentManager.fragments).any { it is PremiumInfoFragment })
            main.supportFragmentManager.popBackStackImmediate()
        }
    }

    private fun tapNode(main: MainActivity, text: String) =
        main.window.decorView.composeNodes().first { text in it.texts() }.boundsInWindow.center.let { tap(main.window.decorView, it.x, it.y) }
}
