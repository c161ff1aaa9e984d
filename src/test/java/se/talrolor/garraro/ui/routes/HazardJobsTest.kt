package se.talrolor.garraro.ui.routes

import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import android.os.SystemClock
import android.view.MotionEvent
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import se.talrolor.garraro.ui.hazards.SelectHazardBottomSheetFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.fix
import se.talrolor.garraro.data.managers.readyToRide
import se.talrolor.garraro.data.managers.startRide
import se.talrolor.garraro.ui.map.mapFragment
import se.talrolor.garraro.ui.map.gps
import se.talrolor.garraro.ui.map.drag
import se.talrolor.garraro.ui.planroute.tapAt
import se.talrolor.garraro.ui.planroute.views
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.model.HazardType
import se.talrolor.garraro.ui.hazards.DefineHazardFragment
import se.talrolor.garraro.ui.hazards.HazardTypeSettingsFragment
import se.talrolor.garraro.ui.hazards.PlaceHazardFragment
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.ui.map.MapFragment
import se.talrolor.garraro.ui.map.MapSettingsFragment
import se.talrolor.garraro.ui.premium.PremiumInfoFragment

/** J24: a rider reports a hazard from the map; hazard types are switched in the map settings. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HazardJobsTest {

    /** A finger on the map's add-hazard button [add], then the first hazard type: the place-hazard screen, once its map is in. */
    private fun placeFirstHazardType(run: AppRun, main: MainActivity, add: Int): View {
        tapAt(main, run.waitFor<MapFragment>(main).requireView().findViewById(add))
        val types = run.waitFor<DefineHazardFragment>(main).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        run.waitUntil { types.childCount > 0 }
        types.getChildAt(0).performClick()
        val place = run.waitFor<PlaceHazardFragment>(main).requireView()
        run.waitUntil { place.views().any { it is MapView } }
        run.idle()
        return place
    }

    @Test
    fun aHazardReportedFromTheMapReachesTheBackend() {
        AppRun().use { run ->
            val main = run.startMain()
            val place = placeFirstHazardType(run, main, R.id.add_hazard_container)
            run.screenshot(main.window.decorView, "place-hazard")
            // The rider drags the place-hazard map down by a finger: the hazard moves north with the map's centre.
            val placeMap = place.views().filterIsInstance<MapView>().single().mapboxMap
            val start = placeMap.cameraState.center
            val mapArea = place.findViewById<View>(R.id.map_view)
            val middle = IntArray(2).also { mapArea.getLocationInWindow(it) }[1] + mapArea.height / 2f
            drag(main.window.decorView, 160f, middle - 40, middle + 40)
            run.idle()
            val moved = placeMap.cameraState.center
            assertTrue(moved.latitude() > start.latitude())
            tapAt(main, place.findViewById(R.id.define_button))
            assertTrue(run.waitUntil { run.backend.hazards.isNotEmpty() })
            assertEquals(HazardType.entries.first { it != HazardType.UNDEFINED }.name, run.backend.hazards.last()["type"].asString)
            // The move listener reads the centre before each step of the drag is applied, so it is one step behind.
            val reported = run.backend.hazards.last()["coordinate"].asJsonObject
            assertEquals(moved.latitude(), reported["latitude"].asDouble, (moved.latitude() - start.latitude()) / 5)
            assertEquals(moved.longitude(), reported["longitude"].asDouble, 1e-9)
            assertTrue(run.waitUntil { main.shown<PlaceHazardFragment>() == null && main.shown<DefineHazardFragment>() == null })

            // Tapped on the map, the reported hazard opens its sheet.
            val map = main.findViewById<MapView>(R.id.mapview)
            val at = run.backend.hazards.last()["coordinate"].asJsonObject.let { Point.fromLngLat(it["longitude"].asDouble, it["latitude"].asDouble) }
            // The hazard is drawn once its upload comes back, so the rider taps again until it answers.
            assertTrue(run.waitUntil {
                val pixel = map.mapboxMap.pixelForCoordinate(at)
                val down = SystemClock.uptimeMillis()
                map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, pixel.x.toFloat(), pixel.y.toFloat(), 0))
                map.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, pixel.x.toFloat(), pixel.y.toFloat(), 0))
                run.pause()
                main.shown<SelectHazardBottomSheetFragment>() != null
            })
            val sheet = run.waitFor<SelectHazardBottomSheetFragment>(main).requireView()
            assertNotNull(sheet.withText(main.getString(HazardType.entries.first { it != HazardType.UNDEFINED }.titleStringResourceId)))
        }
    }

    /** J24: turned, the place-hazard screen shows the map beside its input side, and Report hazard is reached by a finger. */
    @Test
    @Config(qualifiers = "w891dp-h411dp-land")
    fun aHazardIsReportedWithThePhoneTurned() {
        AppRun().use { run ->
            val main = run.startMain()
            val place = placeFirstHazardType(run, main, R.id.add_hazard_container_landscape)
            run.screenshot(main.window.decorView, "place-hazard-turned")
            assertTrue(place.findViewById<View>(R.id.map_view).width > 0)
            tapAt(main, place.findViewById(R.id.define_button))
            assertTrue(run.waitUntil { run.backend.hazards.isNotEmpty() })
        }
    }

    /** J24: riding towards a hazard, the rider sees its warning banner on the map. */
    @Test
    fun aHazardAheadShowsItsWarningBanner() {
        AppRun().use { run ->
            // The rider's choice in map settings: warn 30 seconds ahead.
            SharedPrefManager(run.app).setSecondsToHazard(30)
            run.backend.hazards += com.google.gson.JsonParser.parseString("""{"id":"h1","coordinate":{"latitude":59.003,"longitude":18.0},"type":"ACCIDENT"}""").asJsonObject
            readyToRide(run)
            val main = run.startMain()
            startRide(run, main)
            val banner = mapFragment(main).requireView().findViewById<View>(R.id.hazard_warning_container)
            var step = 0
            // The phone's GPS moves the map with the rider and hands the service each fix.
            assertTrue(run.waitUntil {
                fix(step++).let { gps(main, it.latitude, it.longitude, speed = it.speed) }
                run.idle(100)
                banner.isShown
            })
            assertNotNull(banner.withText(main.getString(HazardType.ACCIDENT.titleStringResourceId)))
            run.screenshot(main.window.decorView, "hazard-warning")
        }
    }

    @Test
    fun hazardTypesAreSwitchedOffAndCameraTypesAskAnUnpaidUserToPay() {
        AppRun().use { run ->
            val main = run.startMain()
            main.navigateFullscreen(MapSettingsFragment.newInstance(), 0, 0)
            run.waitFor<MapSettingsFragment>(main).requireView().findViewById<View>(R.id.hazard_types_menu).performClick()
            val settings = run.waitFor<HazardTypeSettingsFragment>(main).requireView()
            fun switch(list: Int, position: Int) = settings.findViewById<RecyclerView>(list).let {
                run.waitUntil { it.childCount > position }
                it.getChildAt(position).findViewById<CompoundButton>(R.id.hazard_switch)
            }

            val first = switch(R.id.normal_types_list, 0)
            assertTrue(first.isChecked)
            first.performClick()
            assertEquals(1, SharedPrefManager(run.app).getDisabledHazardTypes().size)

            val camera = switch(R.id.premium_types_list, 0)
            assertFalse(camera.isChecked)
            camera.performClick()
            run.waitFor<PremiumInfoFragment>(main)
            assertTrue(SharedPrefManager(run.app).getDisabledHazardTypes().none { it.contains("CAMERA") })
        }
    }
}
