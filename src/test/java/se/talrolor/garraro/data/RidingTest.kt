package se.talrolor.garraro.data

import android.location.Location
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.data.managers.FileLoggingManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.model.Route
import se.talrolor.garraro.data.model.TrackingSample
import se.talrolor.garraro.data.repositories.CurrentRideRepository

@RunWith(RobolectricTestRunner::class)
class RidingTest {
    private val context = firebaseContext()

    private fun location(step: Int) = Location("test").also {
        it.latitude = 59.0 + step * 0.0001
        it.longitude = 18.0
        it.speed = 11f
    }

    @Test
    fun aRecordedRideComesBackWholeAfterTheAppWasKilled() {
        val prefs = SharedPrefManager(context)
        val repository = CurrentRideRepository(prefs, FileLoggingManager(context))
        assertTrue(awaitCallback { repository.createNewCurrentRide(it) })
        onBackground {
            (0..100).forEach { repository.addLocation(location(it), it.toLong()) }
            repository.flushToFile()
        }

        val restored = CurrentRideRepository(prefs, FileLoggingManager(context))
        val samples = awaitCallback<List<TrackingSample>?> { restored.readSamplesFromFile(it) }!!
        assertEquals(101, samples.size)
        val route = Route(samples, "ride.csv")
        assertEquals(1112.0, route.distance, 5.0)
        assertEquals(100.0, route.duration, 1e-9)
        assertEquals(11.1, route.averageSpeed, 0.1)
    }
}
