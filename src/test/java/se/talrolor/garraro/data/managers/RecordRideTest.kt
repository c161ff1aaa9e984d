package se.talrolor.garraro.data.managers

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.view.View
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.GraphicsMode
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.TrackingState
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.ui.map.mapFragment
import se.talrolor.garraro.clickText
import se.talrolor.garraro.texts
import se.talrolor.garraro.await
import se.talrolor.garraro.ui.routes.pause

/** The phone, ready to ride: location allowed, motion sensors present. */
internal fun readyToRide(run: AppRun) {
    shadowOf(run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    shadowOf(run.app.packageManager).setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, true)
    shadowOf(run.app.packageManager).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true)
}

/** The rider taps "Start tracking" on the map; the system runs the tracking service so started. */
internal fun startRide(run: AppRun, main: MainActivity): ServiceController<TrackingService> {
    main.findViewById<View>(R.id.bottom_container).clickText(main.getString(R.string.start_tracking))
    run.idle()
    return Robolectric.buildService(TrackingService::class.java, shadowOf(run.app).nextStartedService).create().startCommand(0, 1)
        .also { run.idle(600) }
}

/** The system hands the service the intent the app sent it last. */
internal fun ServiceController<TrackingService>.deliver(run: AppRun) = withIntent(shadowOf(run.app).nextStartedService).startCommand(0, 2).also { run.idle(600) }

/** The [step]th GPS fix of a ride north, a second and 11 m after the one before, at [speed] m/s. */
internal fun fix(step: Int, speed: Float = 8f) = Location("fused").apply {
    latitude = 59.0 + step * 0.0001; longitude = 18.0; this.speed = speed; bearing = 0f; accuracy = 5f
    time = System.currentTimeMillis() + step * 1000L
}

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
            run.pause()
            b.rideButton2.button.press()
            service.deliver(run)
            assertEquals(TrackingState.IDLE, machine.currentState.value)
        }
    }
}
