package se.talrolor.garraro.data.managers

import android.Manifest
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.location.Location
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import backend.BackendStandIn
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.TrackingState
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.ui.map.mapFragment
import se.talrolor.garraro.clickText
import se.talrolor.garraro.texts
import se.talrolor.garraro.composeNodes
import se.talrolor.garraro.shownWhole
import se.talrolor.garraro.await
import se.talrolor.garraro.ui.routes.pause
import se.talrolor.garraro.ui.planroute.tapAt
import se.talrolor.garraro.ui.map.tap
import se.talrolor.garraro.ui.map.lowestButton

/** The phone, ready to ride: location allowed, motion sensors present. */
internal fun readyToRide(run: AppRun) {
    shadowOf(run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    shadowOf(run.app.packageManager).setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, true)
    shadowOf(run.app.packageManager).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true)
}

/** The rider taps "Start tracking" on the map (as [start] does, when given); the system runs the tracking service so started. */
internal fun startRide(run: AppRun, main: MainActivity, start: () -> Unit = { main.findViewById<View>(R.id.bottom_container).clickText(main.getString(R.string.start_tracking)) }): ServiceController<TrackingService> {
    start()
    run.idle()
    return Robolectric.buildService(TrackingService::class.java, shadowOf(run.app).nextStartedService).create().startCommand(0, 1)
        .also { run.idle(600) }
}

/** The system hands the service the intent the app sent it last (a tap's click runs first, posted as a finger's is). */
internal fun ServiceController<TrackingService>.deliver(run: AppRun) = run.idle().let { withIntent(shadowOf(run.app).nextStartedService).startCommand(0, 2) }.also { run.idle(600) }

/** The rider pauses, then ends the ride with the map's buttons (End ride tapped where it is drawn); the service gets each intent. */
internal fun endRide(run: AppRun, main: MainActivity, service: ServiceController<TrackingService>) {
    val map = androidx.databinding.DataBindingUtil.findBinding<se.talrolor.garraro.databinding.MapFragmentBinding>(mapFragment(main).requireView())!!
    run.pause()
    map.rideButton1.button.press()
    service.deliver(run)
    run.pause()
    tapAt(main, map.rideButton2.button)
    service.deliver(run)
}

/** The [step]th GPS fix of a ride north, a second and 11 m after the one before, at [speed] m/s. */
internal fun fix(step: Int, speed: Float = 8f) = Location("fused").apply {
    latitude = 59.0 + step * 0.0001; longitude = 18.0; this.speed = speed; bearing = 0f; accuracy = 5f
    time = System.currentTimeMillis() + step * 1000L
}

/** Where the view lies in its window. */
internal fun View.inWindow() = IntArray(2).also { getLocationInWindow(it) }.let { android.graphics.Rect(it[0], it[1], it[0] + width, it[1] + height) }

/** The view is shown, on screen and clicked as a finger does. */
internal fun View.press() {
    val r = android.graphics.Rect()
    check(isShown && isEnabled && getGlobalVisibleRect(r) && r.bottom <= rootView.height) { "not reachable: $this" }
    performClick()
}

/** J17: a ride started, paused and ended with the map's buttons, showing the speed while riding. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecordRideTest {

    @Test
    fun aRideStartsPausesAndEndsWithDistanceTimeAndSpeed() {
        AppRun().use { run ->
            readyToRide(run)
            shadowOf(run.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
            val main = run.startMain()
            val service = startRide(run, main)
            val machine = service.get().trackingStateMachine
            assertTrue(machine.isTracking())

            runBlocking { (0..10).forEach { service.get().onLocationUpdated(fix(it)) } }
            run.idle(1200)
            assertEquals(111.0, TrackingService.metersTraveled.value!!, 5.0)
            val map = mapFragment(main).requireView()
            val b = androidx.databinding.DataBindingUtil.findBinding<se.talrolor.garraro.databinding.MapFragmentBinding>(map)!!
            val speed = map.findViewById<View>(R.id.speed_view_container)
            // 8 m/s in the phone locale's unit.
            assertTrue(speed.texts().toString(), run.await { speed.texts() == listOf("18", "mph") })
            run.screenshot(main.window.decorView, "riding")

            run.pause()
            b.rideButton1.button.press()
            service.deliver(run)
            assertEquals(TrackingState.PAUSED, machine.currentState.value)
            val notification = shadowOf(main.getSystemService(NotificationManager::class.java)).getNotification(TrackingService.SERVICE_ID)
            assertEquals(main.getString(R.string.Resume_Session), notification.actions.single().title.toString())
            run.screenshot(main.window.decorView, "paused")
            // Resume and End ride are tapped where they are drawn, above the tab bar the pause shows.
            run.pause()
            tapAt(main, b.rideButton1.button)
            service.deliver(run)
            assertTrue(machine.isTracking())
            endRide(run, main, service)
            assertEquals(TrackingState.IDLE, machine.currentState.value)
        }
    }

    /** J17 with the phone turned: Start tracking and add-hazard clear of the tab bar; the riding panel and Pause show while riding; paused, the speed display and the safety button stay clear of the bar and of Resume / End. */
    @Test
    @Config(qualifiers = "w891dp-h411dp-land")
    fun aRideInLandscapeShowsTheRidingPanelAndItsButtons() { AppRun().use { run ->
        readyToRide(run)
        val main = run.startMain()
        val b = androidx.databinding.DataBindingUtil.findBinding<se.talrolor.garraro.databinding.MapFragmentBinding>(mapFragment(main).requireView())!!
        val bar = main.findViewById<View>(R.id.bottom_bar).inWindow()
        run.idle(600)
        assertTrue(b.addHazardContainerLandscape.inWindow().bottom <= bar.top)
        val service = startRide(run, main) {
            val start = b.centerButtonsLandscape.composeNodes().first { main.getString(R.string.start_tracking) in it.texts() && SemanticsActions.OnClick in it.config }
            assertTrue(start.shownWhole() && start.boundsInWindow.bottom <= bar.top)
            start.boundsInWindow.center.let { tap(main.window.decorView, it.x, it.y) }
        }
        assertTrue(b.trackingLandscapeTopContainer.isShown && b.bottomStartContainerLandscape.isShown)
        run.screenshot(main.window.decorView, "riding-landscape")
        run.pause()
        tapAt(main, b.pauseRideLandscape)
        service.deliver(run)
        assertEquals(TrackingState.PAUSED, service.get().trackingStateMachine.currentState.value)
        run.screenshot(main.window.decorView, "paused-landscape")
        val safety = lowestButton(b.rightMapButtons).boundsInWindow.let { android.graphics.Rect(it.left.toInt(), it.top.toInt(), it.right.toInt(), it.bottom.toInt()) }
        assertTrue(b.speedViewContainerLandscape.inWindow().bottom <= bar.top && safety.bottom <= bar.top)
        assertFalse(listOf(b.resumeRideLandscape.root, b.endRideLandscape.root).any { android.graphics.Rect.intersects(it.inWindow(), safety) })
        run.pause()
        tapAt(main, b.endRideLandscape.root)
        service.deliver(run)
        assertEquals(TrackingState.IDLE, service.get().trackingStateMachine.currentState.value)
    } }

    /** J9: riding with the speed limit on, an unpaid rider sees no sign; paid (by test code), the stand-in's limit shows. */
    @Test
    fun aPaidRiderSeesTheSpeedLimitSignWhileRiding() { AppRun().use { run ->
        readyToRide(run)
        run.backend.speedLimits += BackendStandIn.SpeedLimitArea(17.9, 58.9, 18.1, 59.1, """[{"value":70,"unit":"km/h","sign":"vienna","conditional":false}]""")
        val main = run.startMain()
        val config = FirebaseRemoteConfig.getInstance()
        run.background { config.setDefaultsAsync(config.all.mapValues { it.value.asString() } + ("isSpeedLimitInTrackingFeatureEnabled" to "true")).await() }
        main.mapSettingsRepository.saveShowSpeedLimit(true)
        val service = startRide(run, main)
        runBlocking { (0..2).forEach { service.get().onLocationUpdated(fix(it)) } }
        val speed = mapFragment(main).requireView().findViewById<View>(R.id.speed_view_container)
        assertTrue(run.await { speed.texts() == listOf("18", "mph") })
        assertFalse(run.await(2_000) { "70" in speed.texts() })

        // Paid: the subscription and the premium scope the backend puts in the rider's token.
        FirebaseAuth.getInstance().currentUser!!.customClaims["scope"] = "premium"
        FirestoreManager.userPremiumSubscriptionRef!!.set(mapOf("active" to true, "state" to "active"))
        try {
            runBlocking { service.get().onLocationUpdated(fix(3)) }
            assertTrue(run.await { speed.texts() == listOf("29", "km/h", "70") })
            // The speed and its unit are drawn whole beside the sign.
            assertTrue(speed.composeNodes().filter { it.texts() == listOf("29") || it.texts() == listOf("km/h") }.let { it.size == 2 && it.all { n -> n.shownWhole() } })
            run.screenshot(main.window.decorView, "riding-speed-limit")
        } finally {
            FirebaseAuth.getInstance().currentUser!!.customClaims.remove("scope")
            FirestoreManager.userPremiumSubscriptionRef!!.delete()
        }
    } }
}
