package se.talrolor.garraro.ui.map

import android.location.Location
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import com.google.android.gms.location.DeviceOrientation
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.plugin.locationcomponent.location
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.R
import se.talrolor.garraro.await
import se.talrolor.garraro.clickText
import se.talrolor.garraro.composeNodes
import se.talrolor.garraro.composeTexts
import se.talrolor.garraro.data.managers.CameraMode
import se.talrolor.garraro.data.managers.LocationManager
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.ui.premium.PremiumInfoFragment

/** Taps [view] at ([x], [y]) window pixels with real motion events, as a finger does. */
fun tap(view: View, x: Float, y: Float) {
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val t = SystemClock.uptimeMillis()
    listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
        val e = MotionEvent.obtain(t, t + 50, it, x - at[0], y - at[1], 0)
        view.dispatchTouchEvent(e)
        e.recycle()
    }
}

/** The lowest of the buttons that the Compose [host] draws. */
fun lowestButton(host: View) = host.composeNodes().filter { SemanticsActions.OnClick in it.config }.maxBy { it.boundsInWindow.top }

/** A finger taps the lowest of the buttons that the Compose [host] draws. */
fun tapLowestButton(host: View) = lowestButton(host).boundsInWindow.center.let { tap(host.rootView, it.x, it.y) }

/** The phone's GPS and compass: the fixes the fused provider would hand LocationManager. */
@Suppress("UNCHECKED_CAST")
fun gps(main: MainActivity, lat: Double, lng: Double, heading: Float = 0f, speed: Float = 0f) {
    fun <T> flow(name: String) = LocationManager::class.java.getDeclaredField(name).apply { isAccessible = true }
        .get(main.locationManager) as MutableStateFlow<T?>
    flow<DeviceOrientation>("_latestHeading").value = DeviceOrientation.Builder(floatArrayOf(0f, 0f, 0f, 1f), heading, 5f, SystemClock.elapsedRealtimeNanos()).build()
    flow<Location>("_latestLocation").value = Location("gps").apply {
        latitude = lat; longitude = lng; this.speed = speed; bearing = heading; accuracy = 5f; time = System.currentTimeMillis()
    }
}

/** Remote config values the run is given, on top of those AppRun pointed at the backend. */
fun remoteConfig(run: AppRun, vararg given: Pair<String, Any>) {
    val config = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
    run.background { config.setDefaultsAsync(config.all.mapValues { it.value.asString() } + given).await() }
}

/** The user answers the location permission prompt with yes. */
fun allowLocation(run: AppRun) = org.robolectric.Shadows.shadowOf(run.app)
    .grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)

/** A finger drags the map from ([x], [y1]) to ([x], [y2]). */
fun drag(view: View, x: Float, y1: Float, y2: Float) {
    val t = SystemClock.uptimeMillis()
    fun send(action: Int, y: Float, dt: Long) = MotionEvent.obtain(t, t + dt, action, x, y, 0).also { view.dispatchTouchEvent(it); it.recycle() }
    send(MotionEvent.ACTION_DOWN, y1, 0)
    (1..10).forEach { send(MotionEvent.ACTION_MOVE, y1 + (y2 - y1) * it / 10, 20L * it) }
    send(MotionEvent.ACTION_UP, y2, 220)
}

fun mapFragment(main: MainActivity): MapFragment = main.supportFragmentManager.fragments.filterIsInstance<MapRootFragment>().single()
    .childFragmentManager.fragments.filterIsInstance<MapFragment>().single()

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MapJobsTest {

    /** J6: the puck follows the GPS; the camera button cycles follow → heading → free; the compass turns north up. */
    @Test
    fun mapFollowsTheUserAndItsControlsWork() {
        AppRun().use { run ->
            allowLocation(run)
            val main = run.startMain()
            val mapView = main.findViewById<com.mapbox.maps.MapView>(R.id.mapview)
            gps(main, 59.33, 18.06, heading = 90f)
            assertTrue(run.waitUntil { UserCameraManager.latestBearing != null && mapView.mapboxMap.cameraState.center.latitude() == 59.33 })
            assertTrue(mapView.location.enabled)
            assertEquals(18.06, mapView.mapboxMap.cameraState.center.longitude(), 1e-9)

            val controls = main.findViewById<View>(R.id.right_map_buttons)
            fun camera() { tap(controls, 296f, 192f); run.idle(600) }
            assertEquals(CameraMode.FOLLOW, UserCameraManager.cameraMode)
            camera()
            assertEquals(CameraMode.FOLLOW_WITH_HEADING, UserCameraManager.cameraMode)
            assertEquals(90.0, mapView.mapboxMap.cameraState.bearing, 1.0)
            camera()
            assertEquals(CameraMode.NONE, UserCameraManager.cameraMode)
            gps(main, 59.40, 18.10, heading = 90f)
            run.idle(500)
            assertEquals(59.33, mapView.mapboxMap.cameraState.center.latitude(), 1e-9)
            camera()
            assertEquals(CameraMode.FOLLOW, UserCameraManager.cameraMode)
            assertEquals(59.40, mapView.mapboxMap.cameraState.center.latitude(), 1e-9)

            tap(controls, 296f, 144f)
            run.idle(1500)
            assertEquals(0.0, mapView.mapboxMap.cameraState.bearing, 0.01)
            run.screenshot(main.window.decorView, "map-controls")
        }
    }

    /** J6: turned after a drag, the main screen stays the same one and its camera where the finger left it. */
    @Test
    fun aTurnKeepsTheDraggedCamera() {
        AppRun().use { run ->
            allowLocation(run)
            val main = run.startMain()
            val mapView = main.findViewById<com.mapbox.maps.MapView>(R.id.mapview)
            gps(main, 57.70, 11.97)
            assertTrue(run.waitUntil { mapView.mapboxMap.cameraState.center.latitude() == 57.70 })
            drag(mapView, 160f, 100f, 300f)
            run.idle(500)
            assertEquals(CameraMode.NONE, UserCameraManager.cameraMode)
            val dragged = mapView.mapboxMap.cameraState.center
            run.turn("w891dp-h411dp-land")
            assertSame(main, run.main.get())
            assertEquals(dragged, mapView.mapboxMap.cameraState.center)
            run.screenshot(main.window.decorView, "map-dragged-turned")
        }
    }

    /** J7: the settings button opens map settings; choices are saved; topographic sends an unpaid user to the paywall. */
    @Test
    fun mapSettingsAreSavedAndTopographicIsPremium() {
        AppRun().use { run ->
            val main = run.startMain()
            remoteConfig(run, "topographicMapEnabled" to true)
            tap(main.findViewById(R.id.right_map_buttons), 296f, 96f)
            run.idle(800)
            val settings = main.supportFragmentManager.fragments.filterIsInstance<MapSettingsFragment>().single()
            val b = androidx.databinding.DataBindingUtil.findBinding<se.talrolor.garraro.databinding.MapSettingsFragmentBinding>(settings.requireView())!!
            val repo = mapFragment(main).mapSettingsRepository
            val prefs = se.talrolor.garraro.data.managers.SharedPrefManager(main)
            val before = repo.showSpeedometer
            b.showSpeedometerSwitch.settingsSwitch.performClick()
            run.idle()
            assertEquals(!before, repo.showSpeedometer)
            assertEquals(!before, prefs.getShowSpeedometer())
            b.mapTypeSelector.darkIcon.performClick()
            run.idle()
            assertEquals(se.talrolor.garraro.data.enums.MapType.DARK, repo.currentMapType)
            assertEquals(se.talrolor.garraro.data.enums.MapType.DARK, prefs.getMapType())
            run.screenshot(main.window.decorView, "map-settings")
            b.mapTypeSelector.topographicIcon.performClick()
            // The paywall's frames never let the looper rest, so the transaction alone is run.
            main.supportFragmentManager.executePendingTransactions()
            assertTrue(main.supportFragmentManager.fragments.any { it is PremiumInfoFragment })
            assertEquals(se.talrolor.garraro.data.enums.MapType.DARK, repo.currentMapType)
            // The user closes the paywall; its endless frames would otherwise outlive the test.
            main.supportFragmentManager.popBackStackImmediate()
        }
    }

    /** J7: turned, the selector shows its landscape row, and a finger on a map type there chooses it. */
    @Test
    @Config(qualifiers = "w891dp-h411dp-land")
    fun aMapTypeIsChosenWithThePhoneTurned() {
        AppRun().use { run ->
            val main = run.startMain()
            // The settings button, at the top of the right column.
            tap(main.findViewById(R.id.right_map_buttons), 851f, 32f)
            run.idle(800)
            val settings = main.supportFragmentManager.fragments.filterIsInstance<MapSettingsFragment>().single()
            val b = androidx.databinding.DataBindingUtil.findBinding<se.talrolor.garraro.databinding.MapSettingsFragmentBinding>(settings.requireView())!!
            se.talrolor.garraro.ui.planroute.tapAt(main, b.mapTypeSelector.satelliteIcon)
            run.idle()
            assertEquals(se.talrolor.garraro.data.enums.MapType.SATELLITE, mapFragment(main).mapSettingsRepository.currentMapType)
            run.screenshot(main.window.decorView, "map-settings-turned")
        }
    }

    /** J7, J8: map settings open with the map details on; the rain radar detail adds the radar drawn from the backend's newest frame, and takes it off again. */
    @Test
    fun mapDetailsShowAndTheRainRadarIsDrawn() {
        AppRun().use { run ->
            val main = run.startMain()
            remoteConfig(run, "rainMapEnabled" to true, "segmentsEnabled" to true, "placesEnabled" to true)
            tap(main.findViewById(R.id.right_map_buttons), 296f, 96f)
            run.idle(800)
            val settings = main.supportFragmentManager.fragments.filterIsInstance<MapSettingsFragment>().single().requireView()
            assertTrue(settings.composeTexts().toString(), run.await { settings.composeTexts().containsAll(listOf("Rain radar", "Gravel roads", "Places")) })
            run.screenshot(main.window.decorView, "map-details")
            settings.clickText("Rain radar")
            val style = main.findViewById<com.mapbox.maps.MapView>(R.id.mapview).mapboxMap.getStyleDeprecated()!!
            assertTrue(run.await { style.styleLayerExists("RAIN_RASTER_LAYER_ID") })
            val tiles = style.sources["RAIN_SOURCE_ID"]!!.properties["tiles"] as List<*>
            assertTrue(tiles.toString(), tiles.single().toString().startsWith(run.backend.url + "/v2/radar/"))
            settings.clickText("Rain radar")
            assertTrue(run.await { !style.styleLayerExists("RAIN_RASTER_LAYER_ID") && !style.styleSourceExists("RAIN_SOURCE_ID") })
        }
    }

    /** J8: when the rider's map settles, the segments and hazards of the viewport are drawn from the backend's data. */
    @Test
    fun mapLayersAreDrawnFromTheBackendData() {
        AppRun().use { run ->
            allowLocation(run)
            fun json(text: String) = com.google.gson.JsonParser.parseString(text).asJsonObject
            val line = com.mapbox.geojson.utils.PolylineUtils.encode(listOf(com.mapbox.geojson.Point.fromLngLat(18.05, 59.32), com.mapbox.geojson.Point.fromLngLat(18.08, 59.34)), 6)
            run.backend.segments += json("""{"id":"s1","name":"Coast road","rating":4,"roadSurface":"GRAVEL","sceneries":["COAST"],"polyline":"$line","distanceInMeters":2800.0,"estDurationInSeconds":300}""")
            run.backend.hazards += json("""{"id":"h1","coordinate":{"latitude":59.332,"longitude":18.061},"type":"ACCIDENT"}""")
            val main = run.startMain()
            val mapView = main.findViewById<com.mapbox.maps.MapView>(R.id.mapview)
            gps(main, 59.33, 18.06)
            remoteConfig(run, "segmentsEnabled" to true)
            run.idle(500)
            // The map settles where the rider is (MapCommunicator's settle callback).
            main.onViewportSettled(true)
            val style = mapView.mapboxMap.getStyleDeprecated()!!
            fun ids(source: String) = (style.sources[source] as? com.mapbox.maps.extension.style.sources.generated.GeoJsonSource)
                ?.features.orEmpty().map { it.id() }
            assertTrue(run.waitUntil { ids("SEGMENT_SOURCE_ID").isNotEmpty() && ids("HAZARD_SOURCE_ID").isNotEmpty() })
            assertEquals(listOf("s1"), ids("SEGMENT_SOURCE_ID"))
            assertEquals(listOf("h1"), ids("HAZARD_SOURCE_ID"))
            run.screenshot(main.window.decorView, "map-layers")
        }
    }
}
