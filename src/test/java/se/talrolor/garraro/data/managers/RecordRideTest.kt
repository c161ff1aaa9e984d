package se.talrolor.garraro.data.managers

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.data.firebaseContext
import se.talrolor.garraro.data.enums.TrackingState

/** J17: a ride started, paused, resumed and ended from the app, the service run as the system runs it. */
@RunWith(RobolectricTestRunner::class)
class RecordRideTest {

    private fun location(step: Int) = Location("fused").apply {
        latitude = 59.0 + step * 0.0001; longitude = 18.0; speed = 8f; accuracy = 5f
        time = System.currentTimeMillis() + step * 1000L
    }

    @Test
    fun aRideStartsPausesResumesAndEndsWithDistanceTimeAndSpeed() {
        firebaseContext()
        AppRun().use { run ->
            val main = run.startMain()
            shadowOf(run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            shadowOf(run.app.packageManager).setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, true)
            shadowOf(run.app.packageManager).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true)

            TrackingServiceManager.startTracking(main, false, false, false) { check(it == null) { "sensors: $it" } }
            val controller = Robolectric.buildService(TrackingService::class.java, shadowOf(run.app).nextStartedService).create().startCommand(0, 1)
            val service = controller.get()
            fun deliver() = controller.withIntent(shadowOf(run.app).nextStartedService).startCommand(0, 2).also { run.idle() }
            run.idle()
            val machine = service.trackingStateMachine
            assertTrue(machine.isTracking())

            runBlocking { (0..10).forEach { service.onLocationUpdated(location(it)) } }
            run.idle(1200)
            assertEquals(111.0, TrackingService.metersTraveled.value!!, 5.0)
            assertEquals(8.0, TrackingServiceManager.currentSpeed, 1e-9)

            TrackingServiceManager.pauseTracking(main); deliver()
            assertEquals(TrackingState.PAUSED, machine.currentState.value)
            TrackingServiceManager.resumeTracking(main, false, false); deliver()
            assertTrue(machine.isTracking())
            TrackingServiceManager.endTracking(main); deliver()
            assertEquals(TrackingState.IDLE, machine.currentState.value)
        }
    }
}
