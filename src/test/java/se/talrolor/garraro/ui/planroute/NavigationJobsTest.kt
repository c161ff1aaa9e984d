package se.talrolor.garraro.ui.planroute

import androidx.compose.ui.semantics.SemanticsActions
import com.google.gson.JsonParser
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.turf.TurfConstants.UNIT_KILOMETERS
import com.mapbox.turf.TurfConstants.UNIT_METERS
import com.mapbox.turf.TurfConstants.UNIT_MILES
import com.mapbox.turf.TurfMeasurement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.ui.map.MapFragment
import se.talrolor.garraro.ui.map.allowLocation
import se.talrolor.garraro.ui.map.gps
import se.talrolor.garraro.await
import se.talrolor.garraro.clickText
import se.talrolor.garraro.composeNodes
import se.talrolor.garraro.frames
import se.talrolor.garraro.shownWhole
import se.talrolor.garraro.texts
import se.talrolor.garraro.ui.map.tap
import se.talrolor.garraro.ui.places.PlaceBottomSheetFragment
import android.content.DialogInterface
import androidx.databinding.DataBindingUtil
import androidx.work.impl.WorkManagerImpl
import com.google.firebase.storage.FirebaseStorage
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.managers.TrackingService
import se.talrolor.garraro.data.enums.TrackingState
import se.talrolor.garraro.data.model.HazardType
import se.talrolor.garraro.data.managers.deliver
import se.talrolor.garraro.data.managers.inWindow
import se.talrolor.garraro.data.managers.fix
import se.talrolor.garraro.data.managers.press
import se.talrolor.garraro.data.managers.readyToRide
import se.talrolor.garraro.databinding.RouteDetailFragmentBinding
import se.talrolor.garraro.ui.routes.SaveRouteFragment
import se.talrolor.garraro.ui.routes.latestAlert
import se.talrolor.garraro.ui.routes.networkUp
import se.talrolor.garraro.ui.routes.pause
import se.talrolor.garraro.ui.routes.press
import se.talrolor.garraro.ui.routes.waitFor

/** J16: navigate a planned route; an added and a skipped stop and an off-route reroute reach the trip session; arrive. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class NavigationJobsTest {

    private fun place(id: String, name: String, at: Point) = JsonParser.parseString(
        """{"id":"$id","name":"$name","category":"CAFE","location":{"latitude":${at.latitude()},"longitude":${at.longitude()}},"address":"$name street"}"""
    ).asJsonObject

    private inline fun <reified T> MainActivity.shown(): T? = findAll(supportFragmentManager.fragments).filterIsInstance<T>().lastOrNull()

    /** From [lat] on the map, the rider sets the "Harbour" place at [harbour] as destination and presses the preview's Navigate. */
    private fun navigateTo(run: AppRun, main: MainActivity, lat: Double, harbour: Point): NavigationFragment {
        main.mapSettingsRepository.savePlacesVisible(true)
        gps(main, lat, 18.0)
        run.frames(1000)
        main.mapBoxMap.setCamera(CameraOptions.Builder().center(harbour).zoom(15.0).build())
        // The turned phone's sheet names the button "Destination".
        val landscape = main.resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
        run.tapPlace(main, harbour, "Harbour").clickText(main.getString(if (landscape) R.string.destination else R.string.set_as_destination))
        fun navigate() = main.shown<PreviewRouteFragment>()?.view?.composeNodes()?.firstOrNull { "Navigate" in it.texts() && SemanticsActions.OnClick in it.config && it.shownWhole() }
        assertTrue(run.await { navigate() != null })
        run.frames(1000)
        navigate()!!.boundsInWindow.center.let { tap(main.window.decorView, it.x, it.y) }
        assertTrue(run.await { main.shown<NavigationFragment>()?.view != null })
        return main.find()
    }

    /** The system runs the tracking service the navigation started. */
    private fun trackingService(run: AppRun) = generateSequence { shadowOf(run.app).nextStartedService }.first { it.action == TrackingService.START_TRACKING }
        .let { Robolectric.buildService(TrackingService::class.java, it).create().startCommand(0, 1).also { run.idle(600) } }

    /** The rider taps the place at [at] on the map and its sheet opens. */
    private fun AppRun.tapPlace(main: MainActivity, at: Point, name: String): android.view.View {
        main.onViewportSettled(false)
        frames(1000)
        val pixel = main.mapBoxMap.pixelForCoordinate(at)
        tap(main.window.decorView, pixel.x.toFloat(), pixel.y.toFloat())
        fun sheet() = main.supportFragmentManager.fragments.filterIsInstance<PlaceBottomSheetFragment>().lastOrNull()?.view
        assertTrue(await { sheet()?.let { name in it.texts() } == true })
        return sheet()!!
    }

    @Test
    fun navigationTakesTheAddedAndSkippedStopsAndTheRerouteThenArrives(): Unit = AppRun().use { run ->
        val harbour = Point.fromLngLat(18.0, 59.35)
        val cafe = Point.fromLngLat(18.0003, 59.3307)
        run.backend.places += place("p1", "Harbour", harbour)
        run.backend.places += place("p2", "Cafe", cafe)
        allowLocation(run)
        val main = run.startMain()
        // Plan to the harbour and press the preview's Navigate.
        val nav = navigateTo(run, main, 59.33, harbour)
        var session = emptyList<Point>()
        main.mapboxNavigation.get().registerRoutesObserver { r -> session = r.navigationRoutes.first().waypoints.map { it.location() } }
        fun near(a: Point, b: Point) = TurfMeasurement.distance(a, b, UNIT_METERS) < 5
        fun ride(lat: Double, lng: Double) { gps(main, lat, lng); run.frames(600) }
        ride(59.3302, 18.0)
        assertTrue(run.await { nav.binding.durationValue.text.isNotEmpty() })
        run.screenshot(main.window.decorView, "navigation")
        // The left card shows the distance left to the harbour, value over unit; its arrow steps it on to the time left.
        val card = nav.binding.leftInfoBox
        val unit = if (card.bottomTextView.text == main.getString(R.string.Miles)) UNIT_MILES else UNIT_KILOMETERS
        assertEquals(TurfMeasurement.distance(Point.fromLngLat(18.0, 59.3302), harbour, unit), card.topTextView.text.toString().toDouble(), 0.1)
        card.rightArrow.performClick()
        assertTrue(run.await { card.bottomTextView.text == "min" })

        // A stop on the way, from the cafe's sheet: the trip session takes the route through it.
        run.tapPlace(main, cafe, "Cafe").clickText("Add stop")
        assertTrue(run.await { session.size == 3 && near(session[1], cafe) })

        // The rider rides on and skips the cafe: the session heads straight for the harbour.
        ride(59.3303, 18.0)
        // The top left button, below the header, tapped on the button.
        val skip = nav.binding.leftMapButtons.composeNodes().filter { SemanticsActions.OnClick in it.config }.minBy { it.boundsInWindow.top }
        assertTrue(skip.boundsInWindow.top > nav.binding.header.bottom)
        skip.boundsInWindow.center.let { tap(main.window.decorView, it.x, it.y) }
        assertTrue(run.await { session.size == 2 && near(session[1], harbour) })

        // Off route: the reroute goes from the rider to the harbour, not back to the cafe.
        ride(59.3306, 18.0)
        ride(59.3315, 18.006)
        assertTrue(run.await { near(session[0], Point.fromLngLat(18.006, 59.3315)) })
        assertEquals(2, session.size)
        assertTrue(near(session[1], harbour))

        // Arrival ends the navigation and the map shows again.
        ride(59.35, 18.0)
        assertTrue(run.await { main.find<se.talrolor.garraro.ui.map.MapRootFragment>().showingFragment is MapFragment })
        assertFalse(main.isInNavigationMode)
    }

    /** J16 with the phone turned: while riding, Pause and the report button are drawn; a finger on Pause pauses the ride and Resume and End show in its place. */
    @Test
    @Config(qualifiers = "w891dp-h411dp-land")
    fun navigatingInLandscapeShowsPauseAndReportThenResumeAndEnd(): Unit = AppRun().use { run ->
        val harbour = Point.fromLngLat(18.0, 59.35)
        run.backend.places += place("p1", "Harbour", harbour)
        readyToRide(run)
        allowLocation(run)
        val main = run.startMain()
        // Where the first test above starts: the camera manager keeps the last position between runs, and this case runs first.
        val b = navigateTo(run, main, 59.33, harbour).binding
        val service = trackingService(run)
        val window = android.graphics.Rect(0, 0, main.window.decorView.width, main.window.decorView.height)
        assertTrue(listOf(b.pauseRideLandscape, b.addHazardContainerLandscape).all { it.isShown && window.contains(it.inWindow()) })
        run.screenshot(main.window.decorView, "navigation-landscape")
        run.pause()
        tapAt(main, b.pauseRideLandscape)
        service.deliver(run)
        assertEquals(TrackingState.PAUSED, service.get().trackingStateMachine.currentState.value)
        assertTrue(b.resumeRideLandscape.root.isShown && b.endRideLandscape.root.isShown && !b.pauseRideLandscape.isShown)
        // End, answered Yes: the short ride is dropped and the map shows again.
        run.pause()
        tapAt(main, b.endRideLandscape.root)
        run.latestAlert().press(DialogInterface.BUTTON_POSITIVE)
        service.deliver(run)
        assertTrue(run.await { main.find<se.talrolor.garraro.ui.map.MapRootFragment>().showingFragment is MapFragment })
    }

    /** J18: a ride of fewer fixes than the ride keeps in memory, ended from the navigation, is saved and uploaded. */
    @Test
    fun aShortRideEndedFromTheNavigationIsSavedAndUploaded(): Unit = AppRun().use { run ->
        val harbour = Point.fromLngLat(18.0, 59.37)
        run.backend.places += place("p1", "Harbour", harbour)
        run.backend.hazards += JsonParser.parseString("""{"id":"h1","coordinate":{"latitude":59.3628,"longitude":18.0},"type":"ACCIDENT"}""").asJsonObject
        SharedPrefManager(run.app).setSecondsToHazard(30)
        readyToRide(run)
        allowLocation(run)
        WorkManagerImpl.setDelegate(WorkManagerImpl(run.app, run.app.workManagerConfiguration))
        val main = run.startMain()
        // Where the first test arrived: the camera manager keeps the last position between runs.
        val nav = navigateTo(run, main, 59.35, harbour)
        // 13 fixes, fewer than the 60 kept in memory, towards an accident stored on the route: its banner names it.
        val service = trackingService(run)
        runBlocking { (0..12).forEach { service.get().onLocationUpdated(fix(it * 10).apply { latitude += 0.35 }) } }
        assertTrue(run.waitUntil(20_000) { run.pause(); (TrackingService.timerInSeconds.value ?: 0) > 10 })
        assertTrue(run.await { nav.binding.hazardWarningTitle.isShown })
        assertEquals(main.getString(HazardType.ACCIDENT.titleStringResourceId), nav.binding.hazardWarningTitle.text)

        // Riding along the route, at the last fix, the rider reports a hazard: stored at once where the rider is, not yet defined.
        gps(main, 59.362, 18.0)
        run.frames(600)
        nav.binding.addHazardContainer.press()
        assertTrue(run.waitUntil { run.backend.hazards.size == 2 })
        assertEquals("UNDEFINED", run.backend.hazards.last()["type"].asString)
        assertEquals(59.362, run.backend.hazards.last()["coordinate"].asJsonObject["latitude"].asDouble, 1e-5)

        // The end control: pause, then hold resume and answer Yes.
        nav.binding.pauseButton.press()
        service.deliver(run)
        run.pause()
        nav.binding.resumeButton.let { check(it.isShown); it.performLongClick() }
        run.latestAlert().press(DialogInterface.BUTTON_POSITIVE)
        service.deliver(run)
        val save = run.waitFor<SaveRouteFragment>(main)
        assertTrue(run.waitUntil { save.route != null })
        val binding = DataBindingUtil.getBinding<RouteDetailFragmentBinding>(save.requireView())!!
        assertEquals("1 km", binding.distance.value.text.toString())
        run.screenshot(main.window.decorView, "save-navigated-ride")
        binding.saveButton.press()
        val routeId = save.routeId
        assertTrue(run.waitUntil { SharedPrefManager(run.app).getCurrentRide() == null })
        val upload = FirebaseStorage.getInstance().reference.child("users/${run.uid}/trackedRides/$routeId.csv")
        assertTrue(run.waitUntil { networkUp(run); upload.downloadUrl.isSuccessful })
    }
}
