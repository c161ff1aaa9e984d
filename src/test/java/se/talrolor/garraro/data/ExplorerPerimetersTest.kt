/*
 * Inflates the map fragment layout into a bare activity at a fixed pixel size and switches
 * overlays on and off for each screen state. It checks that getExplorerModePerimeters derives
 * three things from the measured view positions: the border polygon, the barrier rectangle and the
 * visual centre. Expected points are built from the same boxes, in container coordinates. The
 * border runs clockwise from the top-left and keeps a margin p from every obstacle, stepping out
 * around each one.
 */
package se.talrolor.garraro.data

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.mapbox.maps.ScreenCoordinate
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.talrolor.garraro.R
import se.talrolor.garraro.data.utils.getExplorerModePerimeters
import se.talrolor.garraro.databinding.MapFragmentBinding
import se.talrolor.garraro.ui.map.UiState

@RunWith(RobolectricTestRunner::class)
class ExplorerPerimetersTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val b: MapFragmentBinding = DataBindingUtil.inflate(activity.layoutInflater, R.layout.map_fragment, null, false)
    /**
     * p is a 20 dp margin in pixels; at density 2.0 it would be 40 px.
     */
    private val p = 20.0 * activity.resources.displayMetrics.density

    /**
     * Visibility is set before the content view, so the layout pass already sees the right views;
     * idling 1 s lets layout finish.
     */
    private fun layOut(width: Int, height: Int, visible: List<View> = emptyList(), gone: List<View> = emptyList()) {
        visible.forEach { it.visibility = View.VISIBLE }
        gone.forEach { it.visibility = View.GONE }
        // The root is fixed to exactly width by height pixels, which is why 360, 640, 800 and 480
        // can appear literally in the expected points.
        activity.setContentView(b.root, ViewGroup.LayoutParams(width, height))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** The view's bounds in the container's coordinates. */
    private fun box(view: View): Rect {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val origin = IntArray(2).also { b.container.getLocationInWindow(it) }
        // Example: a view at window (40, 100) in a container at (0, 24) gives a box whose top-left
        // is (40, 76).
        return Rect(at[0] - origin[0], at[1] - origin[1], at[0] - origin[0] + view.width, at[1] - origin[1] + view.height)
    }

    /**
     * Accepts Int or Double coordinates, so box edges and p mix freely.
     */
    private fun pt(x: Number, y: Number) = ScreenCoordinate(x.toDouble(), y.toDouble())

    @Test
    fun theDefaultBorderStepsAroundTheSearchBarTheButtonColumnsAndTheHazardButton() {
        layOut(360, 640)
        val (left, right, search) = listOf(b.leftMapButtons, b.rightMapButtons, b.searchBarContainer).map(::box)
        val (hazard, bottom) = listOf(b.addHazardContainer, b.bottomContainer).map(::box)

        val perimeters = getExplorerModePerimeters(b, true, false, false, UiState.DEFAULT, activity)

        // The border runs below the left buttons, up under the search bar, down past the right
        // buttons, in above the hazard button, then back along the bottom container.
        assertEquals(listOf(
            pt(p, left.bottom + p), pt(left.right + p, left.bottom + p), pt(left.right + p, search.bottom + p),
            pt(right.left - p, search.bottom + p), pt(right.left - p, right.bottom + p), pt(360 - p, right.bottom + p),
            pt(360 - p, hazard.top - p), pt(hazard.left - p, hazard.top - p), pt(hazard.left - p, bottom.top - p),
            pt(p, bottom.top - p)
        ), perimeters.border)
        // The barrier is the map area above the bottom container.
        assertEquals(listOf(pt(0, 0), pt(360, 0), pt(360, bottom.top), pt(0, bottom.top)), perimeters.barrier)
        // The centre sits at half the width and 1.2 times half the map height; with bottom.top 500
        // that gives (180, 300).
        assertEquals(pt(180, bottom.top / 2.0 * 1.2), perimeters.mapVisualCenter)
    }

    @Test
    fun whileTrackingTheBorderStaysBelowTheTopViewAndAboveTheSpeedometerAndTheAutoPauseBar() {
        layOut(
            360, 640,
            visible = listOf(b.topViewContainer, b.bottomTrackingContainer, b.autoPauseTopBar),
            gone = listOf(b.searchBarContainer, b.defaultButtonsContainer, b.addHazardTrackingContainer)
        )
        val (left, right, top) = listOf(b.leftMapButtons, b.rightMapButtons, b.topViewContainer).map(::box)
        val (speedometer, pauseBar, bottom) = listOf(b.bottomStartContainer, b.autoPauseTopBar, b.bottomView).map(::box)

        val perimeters = getExplorerModePerimeters(b, false, true, false, UiState.TRACKING, activity)

        // Here the top view replaces the search bar, and the bottom corner is set by the
        // auto-pause bar and the speedometer.
        assertEquals(listOf(
            pt(p, left.bottom + p), pt(left.right + p, left.bottom + p), pt(left.right + p, top.bottom + p),
            pt(right.left - p, top.bottom + p), pt(right.left - p, right.bottom + p), pt(360 - p, right.bottom + p),
            pt(360 - p, pauseBar.top - p), pt(speedometer.right + p, pauseBar.top - p),
            pt(speedometer.right + p, speedometer.top - p), pt(p, speedometer.top - p)
        ), perimeters.border)
        // The barrier starts at the top view's top rather than at 0.
        assertEquals(listOf(pt(0, top.top), pt(360, top.top), pt(360, bottom.top), pt(0, bottom.top)), perimeters.barrier)
        // The centre is pushed down by the top view's height.
        assertEquals(pt(180, bottom.top / 2.0 * 1.2 + top.height()), perimeters.mapVisualCenter)
    }

    @Test
    fun inLandscapeTheBorderGoesAroundTheCenteredSearchBarAndBottomButtons() {
        // The landscape container is shown and the portrait one is gone.
        layOut(800, 480, visible = listOf(b.mapFragmentLandscape), gone = listOf(b.mapFragment))
        val (left, right, search) = listOf(b.leftMapButtons, b.rightMapButtons, b.searchBarContainerLandscape).map(::box)
        val (hazard, center) = listOf(b.addHazardContainerLandscape, b.centerButtonsLandscape).map(::box)

        val perimeters = getExplorerModePerimeters(b, true, false, true, UiState.PRE_PLANNING, activity)

        // The border dips down around the centred search bar at the top and rises around the
        // centre buttons at the bottom.
        assertEquals(listOf(
            pt(p, left.bottom + p), pt(left.right + p, left.bottom + p), pt(left.right + p, p),
            pt(search.left - p, p), pt(search.left - p, search.bottom + p),
            pt(search.right + p, search.bottom + p), pt(search.right + p, p), pt(right.left - p, p),
            pt(right.left - p, right.bottom + p), pt(800 - p, right.bottom + p),
            pt(800 - p, hazard.top - p), pt(hazard.left - p, hazard.top - p), pt(hazard.left - p, 480 - p),
            pt(center.right + p, 480 - p), pt(center.right + p, center.top - p),
            pt(center.left - p, center.top - p), pt(center.left - p, 480 - p), pt(p, 480 - p)
        ), perimeters.border)
        // In landscape the barrier is the whole 800 × 480 window.
        assertEquals(listOf(pt(0, 0), pt(800, 0), pt(800, 480), pt(0, 480)), perimeters.barrier)
        // The centre is (400, 240 × 1.2) = (400, 288).
        assertEquals(pt(400, 240 * 1.2), perimeters.mapVisualCenter)
    }
}
