package se.talrolor.garraro.ui.planroute

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.compose.ui.platform.compositionContext
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.Duration
import kotlinx.coroutines.tasks.await
import se.talrolor.garraro.data.onBackground
import org.robolectric.Shadows.shadowOf
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonParser
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.data.model.MapSearchResult
import se.talrolor.garraro.ui.map.MapFragment
import se.talrolor.garraro.ui.map.OpenMapSearch
import se.talrolor.garraro.ui.map.tap
import se.talrolor.garraro.ui.map.drag
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.TripPlannerManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlanJobsTest {

    @Test
    fun searchAnAddressShowsItOnTheMapAndSearchesAgainHere() {
        AppRun().use { run ->
            run.backend.addresses += address("a1", "Storgatan", "Uppsala", 59.86, 17.64)
            run.backend.addresses += address("a2", "Storgatan", "Stockholm", 59.33, 18.06)
            val main = start(run)
            OpenMapSearch(main.find<MapFragment>())()
            run.idle()
            val search = main.find<SearchLocationFragment>()
            search.view!!.node { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString("Storgatan"))
            later(400)
            assertTrue(run.until(main) { search.view!!.text("Show all 2 results") != null })
            search.view!!.text("Show all 2 results")!!.click()
            assertTrue(run.until(main) { findAll(main.supportFragmentManager.fragments).any { it is SearchResultFragment } })
            val result = main.find<SearchResultFragment>()
            assertEquals("Storgatan", result.viewModel.uiState.value.title)
            assertTrue(main.searchResultManager.mapSearchResult.value is MapSearchResult.LocationResult)

            // The rider moves the map to Stockholm and searches there: the nearest result comes first.
            assertTrue(run.until(main) { main.searchResultManager.shouldMonitorMapMove })
            main.mapBoxMap.setCamera(CameraOptions.Builder().center(Point.fromLngLat(18.06, 59.33)).zoom(12.0).build())
            main.onViewportSettled(false)
            // The "search here" pill shows; its click asks the view model (the pill's own lambda).
            assertTrue(run.until(main) { result.viewModel.uiState.value.isSearchVisible })
            result.viewModel.onSearchHere()
            assertTrue(run.until(main) { firstResult(main) == "a2" })

            // The rider taps the result on the map: its sheet rises with its buttons on screen.
            tapMap(main, Point.fromLngLat(18.06, 59.33))
            assertTrue(run.until(main) { main.window.decorView.text("Set as destination")?.let { onScreen(main, it.boundsInWindow) } == true })
            run.screenshot(main.window.decorView, "plan-search")
            tapAt(main, main.window.decorView.text("Set as destination")!!.boundsInWindow.center)
            assertTrue(run.until(main) { main.tripPlannerManager.routeSettings.value.waypoints.any { it.title == "Storgatan" } })
        }
    }

    /** J11: pins dropped on the map set start, destination and a stop; the stop is moved (not added again) and deleted. */
    @Test
    fun dropAPinThenMoveAndDeleteAStop() {
        AppRun().use { run ->
            val main = start(run)
            main.mapBoxMap.setCamera(CameraOptions.Builder().center(Point.fromLngLat(17.64, 59.86)).zoom(12.0).build())
            run.idle()
            fun drop(at: Point, button: String?, move: () -> Unit = {}) {
                later(600)
                tapMap(main, at)
                assertTrue(run.until(main) { findAll(main.supportFragmentManager.fragments).any { it is DroppedPinFragment } })
                later(600)
                run.idle()
                val pin = main.find<DroppedPinFragment>()
                run.screenshot(main.window.decorView, "plan-pin")
                move()
                run.idle()
                tapAt(main, if (button == null) pin.binding.deleteButton else pin.binding.root.views().last { it is android.widget.TextView && it.isShown && it.text == button })
                assertTrue(run.until(main) { findAll(main.supportFragmentManager.fragments).none { it is DroppedPinFragment } })
            }
            drop(Point.fromLngLat(17.63, 59.865), "Set as start location")
            drop(Point.fromLngLat(17.65, 59.855), "Set as destination")
            assertTrue(run.until(main) { main.tripPlannerManager.routePreviewState.value is TripPlannerManager.RoutePreviewState.Success })
            fun stops() = main.tripPlannerManager.routeSettings.value.waypoints.filter { it.location != null }
            drop(Point.fromLngLat(17.64, 59.866), "Add stop")
            assertTrue(run.until(main) { stops().size == 3 && main.tripPlannerManager.routePreviewState.value is TripPlannerManager.RoutePreviewState.Success })
            val stop = stops()[1]
            val before = stop.location!!

            // The rider taps the stop, drags the map under the pin and places it: still one stop, moved.
            drop(before, "Place stop") { drag(main.window.decorView, 160f, 120f, 180f) }
            assertTrue("${stops().map { it.location }} $before", run.until(main) { stops().size == 3 && stops()[1].location!!.latitude() > before.latitude() + 0.002 })
            // Tapped again and deleted: it is gone.
            drop(stops()[1].location!!, null)
            assertTrue(run.until(main) { stops().size == 2 && stop !in stops() })
        }
    }

    private fun tapMap(main: MainActivity, at: Point) {
        val p = main.mapBoxMap.pixelForCoordinate(at)
        val xy = IntArray(2).also { main.findViewById<View>(R.id.mapview).getLocationInWindow(it) }
        tap(main.window.decorView, xy[0] + p.x.toFloat(), xy[1] + p.y.toFloat())
    }

    private fun firstResult(main: se.talrolor.garraro.ui.main.MainActivity) =
        (main.searchResultManager.mapSearchResult.value as MapSearchResult.LocationResult).searchLocationResults.first().id

    private fun address(id: String, name: String, context: String, lat: Double, lon: Double) = JsonParser.parseString(
        """{"id":"$id","source":"address","name":"$name","locationContext":"$context","coordinate":{"lon":$lon,"lat":$lat},"bbox":""}"""
    ).asJsonObject
}

/**
 * MainActivity, with the remote-config URLs pointed at the backend stand-in again: the app's
 * config manager, made when the first screen is injected, sets its own defaults over AppRun's.
 */
fun start(run: AppRun) = run.startMain().also {
    val app = Thread.getDefaultUncaughtExceptionHandler()
    Thread.setDefaultUncaughtExceptionHandler { t, e -> e.printStackTrace(System.out); app?.uncaughtException(t, e) }
    onBackground { run.backend.pointRemoteConfigAt(FirebaseRemoteConfig.getInstance()).await() }
}

/** Waits until [done] holds, letting the main looper's clock run on for animations, frames and delays. */
fun AppRun.until(main: Activity, millis: Long = 10_000, done: () -> Boolean) =
    waitUntil(millis) { later(20); layout(main.window.decorView); done() }

/**
 * Compose measures what changed while drawing, and nothing draws under Robolectric: lay out
 * every Compose root as a frame would.
 */
fun layout(view: View?) {
    if (view is RootForTest) view.measureAndLayoutForTest()
    if (view is ViewGroup) (0 until view.childCount).forEach { layout(view.getChildAt(it)) }
}

/** Lets the main looper's clock run on by [millis], for the app's delays. */
fun later(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** The fragment of type [T] anywhere under this activity. */
inline fun <reified T : Fragment> FragmentActivity.find(): T = findAll(supportFragmentManager.fragments).filterIsInstance<T>().last()

fun findAll(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + findAll(it.childFragmentManager.fragments) }

/** A finger taps [at] in the window: whatever lies on top there gets the touch. */
fun tapAt(main: Activity, at: Offset) = tap(main.window.decorView, at.x, at.y)

fun tapAt(main: Activity, view: View) {
    val xy = IntArray(2).also { view.getLocationInWindow(it) }
    tap(main.window.decorView, xy[0] + view.width / 2f, xy[1] + view.height / 2f)
}

fun onScreen(main: Activity, r: Rect) = r.top >= 0 && r.bottom <= main.window.decorView.height

fun View.views(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).views() } } ?: emptyList())

/** Compose semantics nodes under a view. */
fun View.nodes(): List<SemanticsNode> = when {
    this is RootForTest -> generateSequence(listOf(semanticsOwner.unmergedRootSemanticsNode)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten().toList()
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).nodes() }
    else -> emptyList()
}

fun View.node(match: (SemanticsNode) -> Boolean) = nodes().first(match)

/** The node showing [text], or null. */
fun View.text(text: String) = nodes().firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }

/** Clicks the node or its nearest clickable parent. */
fun SemanticsNode.click() {
    var n: SemanticsNode? = this
    while (n != null && SemanticsActions.OnClick !in n.config) n = n.parent
    n!!.config[SemanticsActions.OnClick].action!!()
}
