/*
 * Checks the launch path for a returning user. The test starts at the launcher and lands in
 * MainActivity, whose pager shows five pages with the map tab, index 2, selected. It also asserts
 * that the Compose entry points into planning are laid out without clipping. A screenshot is saved
 * for inspection.
 */
package se.talrolor.garraro

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import se.talrolor.garraro.databinding.ActivityMainBinding
import se.talrolor.garraro.ui.map.MapRootFragment

/** The start (README): the launcher brings a returning user into the app with the map tab in front. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class StartTest {

    @Test
    fun returningUserReachesTheMapTab() {
        AppRun().use { run ->
            val main = run.startMain()
            // The activity's data-binding root is the first child of the content frame.
            val binding = androidx.databinding.DataBindingUtil.findBinding<ActivityMainBinding>(
                main.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)
            )!!
            assertEquals(5, binding.viewPager.adapter!!.itemCount)
            // Index 2 of the five pages is the map tab the bottom bar marks as selected.
            assertEquals(2, binding.viewPager.currentItem)
            assertEquals(R.id.mapTab, binding.bottomBar.selectedItemId)
            assertTrue(main.supportFragmentManager.fragments.any { it is MapRootFragment })
            // The map's entries to planning are shown whole, label and all.
            val bottom = main.findViewById<android.view.View>(R.id.bottom_container)
            // Frames are run first so the Compose buttons are measured and their semantics exist
            // before they are checked.
            run.frames()
            // shownWhole passes only if the node's window bounds equal its size and each text
            // layout has height.
            listOf("Plan route", "Round trip").forEach { label -> assertTrue(label, bottom.composeNodes().first { label in it.texts() }.shownWhole()) }
            // The screenshot is written to target/screenshots/start.png.
            run.screenshot(main.window.decorView, "start")
        }
    }
}
