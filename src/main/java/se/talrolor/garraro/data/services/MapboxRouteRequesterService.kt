/*
 * Builds a driving route request through the given coordinates and hands it to the Mapbox
 * navigation instance, reporting the outcome through a callback. requestRoute turns the
 * coordinates into points and sets the language from the context locale and the voice units from
 * the stored distance unit. It then adds optional waypoint indices, an origin bearing and road
 * exclusions before sending the request. The answer arrives later: the first route and its
 * waypoint locations on success, or two nulls on cancel or failure.
 */
package se.talrolor.garraro.data.services

import android.content.Context
import com.mapbox.api.directions.v5.DirectionsCriteria
import com.mapbox.api.directions.v5.models.Bearing
import com.mapbox.api.directions.v5.models.RouteOptions
import com.mapbox.geojson.Point
import com.mapbox.navigation.base.extensions.applyDefaultNavigationOptions
import com.mapbox.navigation.base.route.NavigationRoute
import com.mapbox.navigation.base.route.NavigationRouterCallback
import com.mapbox.navigation.base.route.RouterFailure
import com.mapbox.navigation.core.MapboxNavigation
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import se.talrolor.garraro.data.interfaces.RouteRequesterService
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.utils.getLocale

@Singleton
class MapboxRouteRequesterService @Inject constructor(
    @ApplicationContext private val context: Context,
    private val sharedPrefManager : SharedPrefManager,
    private val mapboxNavigation: MapboxNavigation
) : RouteRequesterService {
    override fun requestRoute(
        coordinates: List<Coordinate>,
        avoidHighway: Boolean,
        avoidFerries: Boolean,
        avoidTolls: Boolean,
        avoidUnpaved: Boolean,
        waypointIndices: List<Int>?,
        bearing: Float?,
        onResult: (
            route: NavigationRoute?,
            waypoints: List<Point>?
        ) -> Unit
    ) {
        // The points are kept so that the bearings list below can have one entry for each
        // coordinate.
        val points = coordinates.map { it.toPoint() }
        val options = RouteOptions.builder().applyDefaultNavigationOptions()
            .steps(true)
            .enableRefresh(false)
            .bannerInstructions(true)
            .voiceInstructions(true)
            .language(context.getLocale().language)
            .voiceUnits(if (sharedPrefManager.distanceUnit==DistanceUnit.KILOMETER) DirectionsCriteria.METRIC else DirectionsCriteria.IMPERIAL)
            .profile(DirectionsCriteria.PROFILE_DRIVING)
            .coordinatesList(points)
            .roundaboutExits(true)

        // When null, no waypoint indices are put on the request.
        waypointIndices?.let {
            options.waypointIndicesList(it)
        }

        // Only the origin gets a bearing; the other coordinates are left unconstrained
        bearing?.let {
            // The bearings list matches the coordinate count, so three coordinates with bearing 90
            // give [90°, null, null].
            options.bearingsList(points.mapIndexed {index, _ ->
                if(index!=0){
                    null
                } else {
                    Bearing.builder().angle(it.toDouble()).build()
                }
            })
        }

        // Each avoid flag adds one exclusion class in flag order, so avoidFerries plus avoidTolls
        // gives ["ferry", "toll"].
        val exclude = mutableListOf<String>()
        if (avoidHighway) {
            exclude.add("motorway")
        }
        if (avoidFerries) {
            exclude.add("ferry")
        }
        if (avoidTolls) {
            exclude.add("toll")
        }
        if (avoidUnpaved) {
            exclude.add("unpaved")
        }
        // An empty list is not set, so with no flags the request carries no exclusions.
        if (exclude.isNotEmpty()) options.excludeList(exclude)

        // The call returns at once, and onResult runs later from exactly one of the three
        // callbacks below.
        mapboxNavigation.requestRoutes(options.build(), object : NavigationRouterCallback {
            override fun onCanceled(routeOptions: RouteOptions, routerOrigin: String) {
                onResult.invoke(null, null)
            }

            // The failure reasons are dropped, so callers see the same two nulls as for a cancel.
            override fun onFailure(reasons: List<RouterFailure>, routeOptions: RouteOptions) {
                onResult.invoke(null, null)
            }

            override fun onRoutesReady(routes: List<NavigationRoute>, routerOrigin: String) {
                // Alternative routes are ignored. An empty list gives null for both the route and
                // the waypoints.
                val route = routes.firstOrNull()

                onResult.invoke(
                    route,
                    route?.waypoints?.map {
                        it.location()
                    }
                )

            }
        })
    }
}
