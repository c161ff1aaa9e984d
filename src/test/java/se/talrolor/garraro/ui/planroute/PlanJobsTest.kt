package se.talrolor.garraro.ui.planroute

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.util.ReflectionHelpers
import se.talrolor.garraro.databinding.PlanRouteFragmentBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonParser
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.ScreenCoordinate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.await
import se.talrolor.garraro.clickText
import se.talrolor.garraro.composeTexts
import se.talrolor.garraro.frames
import se.talrolor.garraro.typeAt
import se.talrolor.garraro.data.model.MapSearchResult
import se.talrolor.garraro.ui.map.MapFragment
import se.talrolor.garraro.ui.map.OpenMapSearch
import se.talrolor.garraro.ui.map.drag
import se.talrolor.garraro.ui.map.remoteConfig
import se.talrolor.garraro.ui.map.SegmentBottomSheetFragment
import com.mapbox.geojson.utils.PolylineUtils
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import se.talrolor.garraro.ui.map.tap
import se.talrolor.garraro.ui.map.tapLowestButton
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.R
import se.talrolor.garraro.composeNodes
import se.talrolor.garraro.texts
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.enums.RoadType

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlanJobsTest {

    @Test
    fun searchAnAddressShowsItOnTheMapAndSearchesAgainHere() {
        AppRun().use { run ->
            run.backend.addresses += address("a1", "Storgatan", "Uppsala", 59.86, 17.64)
            run.backend.addresses += address("a2", "Storgatan", "Stockholm", 59.33, 18.06)
            val main = run.startMain()
            OpenMapSearch(main.find<MapFragment>())()
            run.idle()
            val search = main.find<SearchLocationFragment>()
            search.requireView().typeAt(0, "Storgatan")
            run.frames(400)
            assertTrue(run.await { "Show all 2 results" in search.requireView().composeTexts() })
            search.requireView().clickText("Show all 2 results")
            assertTrue(run.await { findAll(main.supportFragmentManager.fragments).any { it is SearchResultFragment } })
            val result = main.find<SearchResultFragment>()
            assertEquals("Storgatan", result.viewModel.uiState.value.title)
            assertTrue(main.searchResultManager.mapSearchResult.value is MapSearchResult.LocationResult)

            // The rider moves the map to Stockholm and searches there: the nearest result comes first.
            assertTrue(run.await { main.searchResultManager.shouldMonitorMapMove })
            main.mapBoxMap.setCamera(CameraOptions.Builder().center(Point.fromLngLat(18.06, 59.33)).zoom(12.0).build())
            main.onViewportSettled(false)
            // The "search here" pill shows; its click asks the view model (the pill's own lambda).
            assertTrue(run.await { result.viewModel.uiState.value.isSearchVisible })
            result.viewModel.onSearchHere()
            assertTrue(run.await { firstResult(main) == "a2" })

            // The rider taps the result on the map: its sheet rises with its buttons on screen.
            tapMap(main, Point.fromLngLat(18.06, 59.33))
            assertTrue(run.await { node(main, "Set as destination")?.boundsInWindow?.let { it.top >= 0 && it.bottom <= main.window.decorView.height } == true })
            run.screenshot(main.window.decorView, "plan-search")
            node(main, "Set as destination")!!.boundsInWindow.center.let { tap(main.window.decorView, it.x, it.y) }
            assertTrue(run.await { main.tripPlannerManager.routeSettings.value.waypoints.any { it.title == "Storgatan" } })
        }
    }

    /** J11: pins dropped on the map set start, destination and a stop; the stop is moved (not added again) and deleted. */
    @Test
    fun dropAPinThenMoveAndDeleteAStop() {
        AppRun().use { run ->
            val main = run.startMain()
            main.mapBoxMap.setCamera(CameraOptions.Builder().center(Point.fromLngLat(17.64, 59.86)).zoom(12.0).build())
            run.idle()
            fun drop(at: Point, button: String?, move: () -> Unit = {}) {
                val pin = dropPin(run, main, at)
                run.screenshot(main.window.decorView, "plan-pin")
                move()
                run.idle()
                tapAt(main, if (button == null) pin.binding.deleteButton else pin.binding.root.views().last { it is android.widget.TextView && it.isShown && it.text == button })
                assertTrue(run.await { findAll(main.supportFragmentManager.fragments).none { it is DroppedPinFragment } })
            }
            drop(Point.fromLngLat(17.63, 59.865), "Set as start location")
            drop(Point.fromLngLat(17.65, 59.855), "Set as destination")
            assertTrue(run.await { main.tripPlannerManager.routePreviewState.value is TripPlannerManager.RoutePreviewState.Success })
            fun stops() = main.tripPlannerManager.routeSettings.value.waypoints.filter { it.location != null }
            drop(Point.fromLngLat(17.64, 59.866), "Add stop")
            assertTrue(run.await { stops().size == 3 && main.tripPlannerManager.routePreviewState.value is TripPlannerManager.RoutePreviewState.Success })
            val stop = stops()[1]
            val before = stop.location!!

            // The rider taps the stop, drags the map under the pin and places it: still one stop, moved.
            drop(before, "Place stop") { drag(main.window.decorView, 160f, 120f, 180f) }
            assertTrue(run.await { stops().size == 3 && stops()[1].location!!.latitude() > before.latitude() + 0.002 })
            // Tapped again and deleted: it is gone.
            drop(stops()[1].location!!, null)
            assertTrue(run.await { stops().size == 2 && stop !in stops() })
        }
    }

    /** J11: turned, the dropped pin shows beside the panel, its tip over where the finger pressed and over the point that Start location sets. */
    @Test
    @Config(qualifiers = "w891dp-h411dp-land")
    fun aPinDroppedWithThePhoneTurnedSetsTheStartUnderItsTip() = startUnderTheTurnedTip("plan-pin-turned") {}

    /** J11: a pin dropped upright moves beside the panel when the phone turns, and Start location still sets the point under its tip. */
    @Test
    fun aPinDroppedUprightThenTurnedSetsTheStartUnderItsTip() = startUnderTheTurnedTip("plan-pin-upright-turned") { run ->
        run.turn("w891dp-h411dp-land")
        run.frames(1200)
    }

    /**
     * A pin is dropped at 57.75, 11.90 at zoom 10, then [afterDrop] runs. The turned pin's tip is left of the panel,
     * within four pixels of the pressed point, and over the point that Start location sets.
     */
    private fun startUnderTheTurnedTip(screenshot: String, afterDrop: (AppRun) -> Unit): Unit = AppRun().use { run ->
        val main = run.startMain()
        val pressed = Point.fromLngLat(11.90, 57.75)
        main.mapBoxMap.setCamera(CameraOptions.Builder().zoom(10.0).build())
        val pin = dropPin(run, main, pressed)
        afterDrop(run)
        run.screenshot(main.window.decorView, screenshot)
        val image = pin.binding.centerImageLandscape
        val mapAt = IntArray(2).also { main.findViewById<View>(R.id.mapview).getLocationInWindow(it) }
        val tip = IntArray(2).also { image.getLocationInWindow(it) }
            .let { ScreenCoordinate(it[0] - mapAt[0] + image.width / 2.0, it[1] - mapAt[1] + image.height.toDouble()) }
        assertTrue(pin.binding.landscapeSidePanel.let { tip.x < IntArray(2).also { xy -> it.getLocationInWindow(xy) }[0] })
        // Four pixels either way, in degrees at this camera.
        val tipAt = main.mapBoxMap.coordinateForPixel(tip)
        val slack = main.mapBoxMap.coordinateForPixel(ScreenCoordinate(tip.x + 4, tip.y + 4))
            .let { Point.fromLngLat(it.longitude() - tipAt.longitude(), tipAt.latitude() - it.latitude()) }
        fun assertNear(expected: Point, actual: Point) {
            assertEquals(expected.longitude(), actual.longitude(), slack.longitude())
            assertEquals(expected.latitude(), actual.latitude(), slack.latitude())
        }
        assertNear(pressed, tipAt)
        tapAt(main, pin.binding.root.views().last { it is android.widget.TextView && it.isShown && it.text == main.getString(R.string.start_location) })
        assertTrue(run.await { main.tripPlannerManager.routeSettings.value.waypoints.first().location != null })
        assertNear(tipAt, main.tripPlannerManager.routeSettings.value.waypoints.first().location!!)
    }

    /** J12: a tapped segment opens its sheet, and its "Add as stop" adds the segment to the plan. */
    @Test
    fun aSegmentTapOpensItsSheetAndAddsItAsAStop() {
        AppRun().use { run ->
            val line = PolylineUtils.encode(listOf(Point.fromLngLat(18.055, 59.33), Point.fromLngLat(18.075, 59.33)), 6)
            run.backend.segments += JsonParser.parseString("""{"id":"s1","name":"Coast road","rating":4,"roadSurface":"GRAVEL","sceneries":["COAST"],"polyline":"$line","distanceInMeters":1700.0,"estDurationInSeconds":300}""").asJsonObject
            val main = run.startMain()
            remoteConfig(run, "segmentsEnabled" to true)
            main.mapBoxMap.setCamera(CameraOptions.Builder().center(Point.fromLngLat(18.065, 59.33)).zoom(13.0).build())
            main.onViewportSettled(false)
            assertTrue(run.await { (main.mapBoxMap.getStyleDeprecated()!!.sources["SEGMENT_SOURCE_ID"] as? GeoJsonSource)?.features.orEmpty().isNotEmpty() })
            run.frames(600)
            // Only a destination is set, with no fix for the start: the stop goes between the two.
            main.tripPlannerManager.replaceEndWaypoint(WaypointModel("Harbour", Point.fromLngLat(18.0, 59.36)))
            tapMap(main, Point.fromLngLat(18.065, 59.33))
            assertTrue(run.await { findAll(main.supportFragmentManager.fragments).any { it is SegmentBottomSheetFragment && it.view?.let { v -> "Coast road" in v.texts() } == true } })
            run.frames(600)
            run.screenshot(main.window.decorView, "plan-segment")
            tapAt(main, main.find<SegmentBottomSheetFragment>().requireView().findViewById(R.id.add_stop_button))
            // The start slot without a fix, the stop at the road (59.33), then Harbour (59.36): titles turn into addresses later.
            assertTrue(run.await { main.tripPlannerManager.routeSettings.value.waypoints.map { it.location?.latitude()?.let { lat -> lat > 59.35 } } == listOf(null, false, true) })
        }
    }

    /** J13: waypoints picked by search; avoid options and road type set under More options; the preview shows the route's distance. */
    @Test
    fun planARouteWithAvoidOptionsAndPreviewIt() {
        AppRun().use { run ->
            listOf("Aby" to 59.86, "Cby" to 59.90).forEach { (n, lat) -> run.backend.addresses += address(n, n, "Uppland", lat, 17.64) }
            val main = run.startMain()
            run.frames(600)
            node(main, "Plan route")!!.boundsInWindow.center.let { tap(main.window.decorView, it.x, it.y) }
            assertTrue(run.await { findAll(main.supportFragmentManager.fragments).any { it is PlanRouteFragment } })
            val plan = main.find<PlanRouteFragment>()
            fun row(i: Int) = plan.requireView().findViewById<RecyclerView>(R.id.waypoint_list).findViewHolderForAdapterPosition(i)!!.itemView
            fun pick(i: Int, name: String) {
                run.frames(600)
                tapAt(main, row(i).findViewById(R.id.waypointTitle))
                assertTrue(run.await { findAll(main.supportFragmentManager.fragments).any { it is SearchLocationFragment } })
                main.find<SearchLocationFragment>().requireView().typeAt(0, name)
                fun result() = main.window.decorView.composeNodes().firstOrNull { it.texts() == listOf(name, "Uppland") }
                assertTrue(run.await { result() != null })
                result()!!.boundsInWindow.center.let { tap(main.window.decorView, it.x, it.y) }
                assertTrue(run.await { main.tripPlannerManager.routeSettings.value.waypoints[i].title == name })
            }
            pick(0, "Aby")
            pick(1, "Cby")
            val sheet = ReflectionHelpers.getField<PlanRouteFragmentBinding>(plan, "binding").bottomSheet
            // Two stops added by "+" make four rows; dragged to its end, the list shows the last row's "+" clear of the sheet.
            repeat(2) { run.frames(600); tapAt(main, row(0).findViewById(R.id.addButton)) }
            val list = plan.requireView().findViewById<RecyclerView>(R.id.waypoint_list)
            fun top(v: View) = IntArray(2).also { v.getLocationInWindow(it) }[1]
            repeat(3) { run.frames(600); drag(main.window.decorView, list.width / 2f, top(list) + 110f, top(list) + 10f) }
            run.frames(600)
            val plus = row(3).findViewById<View>(R.id.addButton)
            assertTrue(top(plus) + plus.height <= top(sheet.root))
            tapAt(main, plus)
            assertTrue(run.await { list.adapter!!.itemCount == 5 })
            run.frames(600)
            tapAt(main, sheet.moreOptionsButton.root)
            run.frames(600)
            run.screenshot(main.window.decorView, "plan-route-options")
            listOf(sheet.avoidFerriesSwitch, sheet.avoidTollsSwitch).forEach { run.frames(600); tapAt(main, it.settingsSwitch) }
            run.frames(600)
            tapAt(main, sheet.roadTypeSelector.avoidToggle)
            run.frames(600)
            tapAt(main, sheet.viewRouteButton.root)
            run.frames(600)
            assertTrue(run.await { findAll(main.supportFragmentManager.fragments).any { it is PreviewRouteFragment } })
            main.tripPlannerManager.routeSettings.value.let { assertTrue(it.roadType == RoadType.AVOID_HIGHWAY && it.avoidFerries && it.avoidTolls && it.avoidUnpaved) }
            // The preview shows the returned 4449 m.
            assertTrue(run.await { main.window.decorView.composeNodes().any { it.texts().windowed(2).contains(listOf("4", "km")) } })
            run.screenshot(main.window.decorView, "plan-route-preview")
            // The rider taps reverse, the lowest of the preview's left buttons: the waypoints turn round.
            fun order() = main.tripPlannerManager.routeSettings.value.waypoints.map { it.title }
            val order = order()
            tapLowestButton(main.find<PreviewRouteFragment>().requireView().findViewById(R.id.left_map_buttons))
            assertTrue(run.await { order() == order.reversed() && main.tripPlannerManager.routePreviewState.value is TripPlannerManager.RoutePreviewState.Success })
            run.frames(600)
        }
    }

    private fun node(main: Activity, text: String) = main.window.decorView.composeNodes().firstOrNull { text in it.texts() }

    /** The rider brings [at] to the middle of the map, clear of its bottom buttons, and taps it: the dropped pin's screen, once shown. */
    private fun dropPin(run: AppRun, main: MainActivity, at: Point): DroppedPinFragment {
        main.mapBoxMap.setCamera(CameraOptions.Builder().center(at).build())
        run.frames(600)
        tapMap(main, at)
        assertTrue(run.await { findAll(main.supportFragmentManager.fragments).any { it is DroppedPinFragment } })
        run.frames(1200)
        return main.find<DroppedPinFragment>()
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

/** The fragment of type [T] anywhere under this activity. */
inline fun <reified T : Fragment> FragmentActivity.find(): T = findAll(supportFragmentManager.fragments).filterIsInstance<T>().last()

fun findAll(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + findAll(it.childFragmentManager.fragments) }

/** A finger taps the middle of [view]: whatever lies on top there gets the touch. */
fun tapAt(main: Activity, view: View) {
    val xy = IntArray(2).also { view.getLocationInWindow(it) }
    tap(main.window.decorView, xy[0] + view.width / 2f, xy[1] + view.height / 2f)
}

fun View.views(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).views() } } ?: emptyList())
