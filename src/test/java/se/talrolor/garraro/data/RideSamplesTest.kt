/*
 * Builds two TrackingSamples from Robolectric Locations and checks the distance each carries and
 * the round trip through the printable format. It also checks that malformed lines are rejected
 * and that a Route derives the right totals from the samples.
 */
package se.talrolor.garraro.data

import android.location.Location
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.data.model.Route
import se.talrolor.garraro.data.model.TrackingSample

@RunWith(RobolectricTestRunner::class)
class RideSamplesTest {
    private fun location(latitude: Double, speed: Float, altitude: Double) = Location("test").also {
        it.latitude = latitude
        it.longitude = 18.0
        it.speed = speed
        it.altitude = altitude
    }

    @Test
    fun samplesAddUpTheRiddenDistanceAndSurviveTheRideFile() {
        // The first sample has no predecessor, so its distance is 0; the second measures from
        // first.
        val first = TrackingSample.createWith(location(59.0, 10f, 20.0), 0, null)
        val second = TrackingSample.createWith(location(59.001, 12f, 35.0), 10, first)
        assertEquals(0.0, first.distance, 1e-9)
        // 0.001 degrees of latitude at a fixed longitude is about 111 m, so the distance is
        // checked within 0.5 of 111.4.
        assertEquals(111.4, second.distance, 0.5)
        assertEquals(second, TrackingSample.createFromPrintableFormat(second.toPrintableFormat()))
        // A line with only three fields, or one with a non-numeric first field, parses to null
        // instead of throwing.
        assertNull(TrackingSample.createFromPrintableFormat("12;59.0;18.0"))
        assertNull(TrackingSample.createFromPrintableFormat("x;59.0;18.0;1.0;2.0;3.0"))

        val route = Route(listOf(first, second), "log.csv")
        assertEquals(second.distance, route.distance, 1e-9)
        // Duration is the gap between the samples' times 0 and 10, and averageSpeed is the
        // distance divided by that 10.
        assertEquals(10.0, route.duration, 1e-9)
        assertEquals(second.distance / 10, route.averageSpeed, 1e-9)
        // Altitude 15 is 35 minus 20. The accelerations are 0 for the first sample and (12 - 10) /
        // 10 = 0.2 for the second.
        assertEquals(15.0, route.altitude, 1e-9)
        assertEquals(listOf(0.0, 0.2), route.routeDetails.accelerations)
        assertEquals("log.csv", route.routeDetails.metadata?.logFileName)
    }
}
