/*
 * Requests routes from the route engine through CustomRoutingDataSource and from Mapbox through
 * MapboxRouteRequesterService, both built on TestBackend's context, config and tokens. Engine
 * routes, round trips and detours return nothing for an unpaid user and answer after pay(), while
 * Mapbox routes are checked without paying. The curvy route's routingPoints and waypointIndices
 * are fed back into Mapbox to get a route whose legs join the user's waypoints.
 */
package se.talrolor.garraro.data

import app.garraro.routeengine.models.DetourBadRequestType
import com.mapbox.navigation.base.route.NavigationRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.data.dataSources.CustomRoutingDataSource
import se.talrolor.garraro.data.di.MapboxModule
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.interfaces.RandomDetourResponse
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.services.MapboxRouteRequesterService

@RunWith(RobolectricTestRunner::class)
class RoutingTest {
    private val app = TestBackend()
    private val routeEngine = CustomRoutingDataSource(app.config, app.tokens)
    private val mapbox = MapboxRouteRequesterService(
        app.context, app.sharedPrefManager, MapboxModule.provideMapboxNavigation(app.context, app.sharedPrefManager)
    )
    private val stockholm = Coordinate(59.33, 18.06)
    private val uppsala = Coordinate(59.86, 17.64)
    private val vasteras = Coordinate(59.61, 16.55)

    @After
    fun stop() = app.close()

    /**
     * Turns the request callback into a return value with awaitCallback, keeping only the route
     * and passing a null route through.
     */
    private fun mapboxRoute(points: List<Coordinate>, waypointIndices: List<Int>?) = awaitCallback<NavigationRoute?> { done ->
        mapbox.requestRoute(points, false, false, false, false, waypointIndices, null) { route, _ -> done(route) }
    }

    @Test
    fun fastRouteForAnyoneAndCurvyRouteOnlyForAPaidUserThroughThreeWaypoints() {
        val waypoints = listOf(stockholm, uppsala, vasteras)
        val fast = mapboxRoute(waypoints, null)!!.directionsRoute
        // Three waypoints give two legs, and the route spans more than 100 km.
        assertEquals(2, fast.legs()!!.size)
        assertTrue(fast.distance() > 100_000 && fast.duration() > 0)

        // Before pay the engine returns null for the curvy route.
        assertNull(onBackground { routeEngine.getRoute(waypoints, RoadType.CURVY, false, false, true, null) })

        app.pay()
        val curvy = onBackground { routeEngine.getRoute(waypoints, RoadType.CURVY, false, false, true, null) }!!
        // There is one index per user waypoint, three in all, and the curvy route must be longer
        // than the fast one.
        assertEquals(3, curvy.waypointIndices.size)
        assertTrue(curvy.distance > fast.distance() && curvy.duration > 0)
        // The app routes through the engine's points, its legs joining the user's waypoints.
        val throughEngine = mapboxRoute(curvy.routingPoints, curvy.waypointIndices)!!.directionsRoute
        // With the indices given, Mapbox still returns two legs, one per pair of user waypoints.
        assertEquals(2, throughEngine.legs()!!.size)
    }

    @Test
    fun roundTripIsALoopOfTheGivenLengthOnlyForAPaidUser() {
        // The loop is refused before pay. Afterwards it must close on its first point and measure
        // within 3,000 of the requested 60,000.
        assertNull(onBackground { routeEngine.getRoundTrip(stockholm, 60_000, false, false, false, 90) })
        app.pay()
        val loop = onBackground { routeEngine.getRoundTrip(stockholm, 60_000, false, false, false, 90) }!!
        assertEquals(loop.routingPoints.first(), loop.routingPoints.last())
        assertEquals(60_000.0, loop.distance.toDouble(), 3_000.0)
        // Waypoints fall on every fourth routing point: 0, 4, 8 and 12.
        assertEquals(listOf(0, 4, 8, 12), loop.waypointIndices)
    }

    @Test
    fun detoursAreRerolledAndATooShortLegIsRefused() {
        app.pay()
        // Asks for random detour coordinates on the leg from Stockholm to the given point.
        fun detours(to: Coordinate, roadType: RoadType = RoadType.CURVY) =
            onBackground { routeEngine.getRandomDetourCoordinate(listOf(stockholm, to), roadType, false, false, false) }
        val first = detours(uppsala) as RandomDetourResponse.Success
        val reroll = detours(uppsala) as RandomDetourResponse.Success
        assertEquals(3, first.detourCoordinates!!.size)
        // Two calls with the same input return different detours, each of three coordinates.
        assertNotEquals(first.detourCoordinates, reroll.detourCoordinates)
        // A destination 0.001 degrees away in each axis, roughly 100 m, is too short and comes
        // back as a bad request of type MinimumRouteLengthNotMet.
        val tooShort = detours(Coordinate(59.331, 18.061)) as RandomDetourResponse.Error
        assertEquals(DetourBadRequestType.MinimumRouteLengthNotMet, tooShort.badRequest!!.type)
        // A TWISTY request yields an Error with no bad-request detail.
        assertEquals(RandomDetourResponse.Error(null), detours(uppsala, RoadType.TWISTY))
    }
}
