// Stand-in for the Navigation SDK v3 MapboxNavigation and its provider. Routes are computed as the
// Directions stand-in computes them (no network). While the trip session runs it is fed the locations
// the map's location provider delivers: each is matched to the primary route's geometry with the
// served turf, and the registered observers get the raw and matched location, off-route changes, and
// the route progress, which turns COMPLETE on arrival. Banner and voice guidance is not produced.
package com.mapbox.navigation.core

import com.mapbox.api.directions.v5.MapboxDirections
import com.mapbox.api.directions.v5.models.RouteOptions
import com.mapbox.common.location.Location
import com.mapbox.common.location.LocationFeed
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.navigation.base.options.NavigationOptions
import com.mapbox.navigation.base.route.NavigationRoute
import com.mapbox.navigation.base.route.NavigationRouterCallback
import com.mapbox.navigation.base.route.RouterFailure
import com.mapbox.navigation.base.trip.model.RouteProgress
import com.mapbox.navigation.base.trip.model.RouteProgressState
import com.mapbox.navigation.core.directions.session.RoutesObserver
import com.mapbox.navigation.core.directions.session.RoutesUpdatedResult
import com.mapbox.navigation.core.trip.session.BannerInstructionsObserver
import com.mapbox.navigation.core.trip.session.LocationMatcherResult
import com.mapbox.navigation.core.trip.session.LocationObserver
import com.mapbox.navigation.core.trip.session.OffRouteObserver
import com.mapbox.navigation.core.trip.session.RouteProgressObserver
import com.mapbox.navigation.core.trip.session.TripSessionState
import com.mapbox.navigation.core.trip.session.VoiceInstructionsObserver
import com.mapbox.turf.TurfConstants.UNIT_METERS
import com.mapbox.turf.TurfMeasurement
import com.mapbox.turf.TurfMisc
import java.util.concurrent.CopyOnWriteArraySet

object MapboxNavigationProvider {
    /**
     * Each call gives a new, separate instance, while the Navigation SDK's provider keeps a single
     * one and destroys the previous instance on create.
     */
    fun create(navigationOptions: NavigationOptions) = MapboxNavigation(navigationOptions)
}

class MapboxNavigation internal constructor(val navigationOptions: NavigationOptions) {
    private val routesObservers = CopyOnWriteArraySet<RoutesObserver>()
    private val routeProgressObservers = CopyOnWriteArraySet<RouteProgressObserver>()
    private val locationObservers = CopyOnWriteArraySet<LocationObserver>()
    private val offRouteObservers = CopyOnWriteArraySet<OffRouteObserver>()
    private val bannerInstructionsObservers = CopyOnWriteArraySet<BannerInstructionsObserver>()
    private val voiceInstructionsObservers = CopyOnWriteArraySet<VoiceInstructionsObserver>()
    private var routes = emptyList<NavigationRoute>()
    private var tripSessionState = TripSessionState.STOPPED
    private var offRoute = false
    private val locationListener: (Location) -> Unit = { onLocation(it) }

    /** The observer gets the current routes at once, then every change. */
    fun registerRoutesObserver(observer: RoutesObserver) {
        routesObservers += observer
        observer.onRoutesChanged(RoutesUpdatedResult(routes))
    }

    fun unregisterRoutesObserver(observer: RoutesObserver) { routesObservers -= observer }
    fun registerRouteProgressObserver(observer: RouteProgressObserver) { routeProgressObservers += observer }
    fun unregisterRouteProgressObserver(observer: RouteProgressObserver) { routeProgressObservers -= observer }
    fun registerLocationObserver(observer: LocationObserver) { locationObservers += observer }
    fun unregisterLocationObserver(observer: LocationObserver) { locationObservers -= observer }
    fun registerOffRouteObserver(observer: OffRouteObserver) { offRouteObservers += observer }
    fun unregisterOffRouteObserver(observer: OffRouteObserver) { offRouteObservers -= observer }
    fun registerBannerInstructionsObserver(observer: BannerInstructionsObserver) { bannerInstructionsObservers += observer }
    fun unregisterBannerInstructionsObserver(observer: BannerInstructionsObserver) { bannerInstructionsObservers -= observer }
    fun registerVoiceInstructionsObserver(observer: VoiceInstructionsObserver) { voiceInstructionsObservers += observer }
    fun unregisterVoiceInstructionsObserver(observer: VoiceInstructionsObserver) { voiceInstructionsObservers -= observer }

    fun setNavigationRoutes(routes: List<NavigationRoute>) {
        this.routes = routes
        offRoute = false
        routesObservers.forEach { it.onRoutesChanged(RoutesUpdatedResult(routes)) }
    }

    /**
     * withForegroundService is ignored: no service or notification starts, unlike the Navigation
     * SDK.
     */
    fun startTripSession(withForegroundService: Boolean = true) {
        tripSessionState = TripSessionState.STARTED
        LocationFeed.listeners += locationListener
    }

    fun stopTripSession() {
        tripSessionState = TripSessionState.STOPPED
        LocationFeed.listeners -= locationListener
    }

    fun getTripSessionState() = tripSessionState

    /** The stand-in never reroutes by itself; off-route changes go to the off-route observers. */
    fun setRerouteEnabled(enabled: Boolean) {}

    /**
     * The callback runs before this returns and no request id is given back, unlike the Navigation
     * SDK, which routes asynchronously and returns an id.
     */
    fun requestRoutes(routeOptions: RouteOptions, callback: NavigationRouterCallback) {
        runCatching { MapboxDirections.route(routeOptions) }.fold(
            { (route, waypoints) -> callback.onRoutesReady(listOf(NavigationRoute(route, waypoints)), "offline") },
            { callback.onFailure(listOf(RouterFailure(it.message ?: "No route")), routeOptions) }
        )
    }

    private fun onLocation(raw: Location) {
        val route = routes.firstOrNull()?.directionsRoute
        val line = route?.geometry()?.let { LineString.fromPolyline(it, 6).coordinates() }
        val nearest = line?.let { TurfMisc.nearestPointOnLine(Point.fromLngLat(raw.longitude, raw.latitude), it, UNIT_METERS) }
        val snapped = nearest?.geometry() as Point?
        val off = nearest != null && nearest.getNumberProperty("dist").toDouble() > OFF_ROUTE_METERS
        val matched = snapped?.takeUnless { off }?.let { Location.Builder().latitude(it.latitude()).longitude(it.longitude()).build() }
        locationObservers.forEach {
            it.onNewRawLocation(raw)
            it.onNewLocationMatcherResult(LocationMatcherResult(matched ?: raw))
        }
        if (route == null || line == null || nearest == null || snapped == null) return
        if (off != offRoute) {
            offRoute = off
            offRouteObservers.forEach { it.onOffRouteStateChanged(off) }
        }
        val traveled = TurfMeasurement.length(line.subList(0, nearest.getNumberProperty("index").toInt() + 1) + snapped, UNIT_METERS)
        val remaining = (route.distance() - traveled).coerceAtLeast(0.0)
        val fraction = if (route.distance() > 0) traveled / route.distance() else 1.0
        val legEnds = route.legs().orEmpty().runningFold(0.0) { end, leg -> end + (leg.distance() ?: 0.0) }.drop(1)
        val progress = RouteProgress(
            routes.first(),
            when {
                off -> RouteProgressState.OFF_ROUTE
                remaining <= ARRIVAL_METERS -> RouteProgressState.COMPLETE
                else -> RouteProgressState.TRACKING
            },
            traveled.toFloat(),
            remaining.toFloat(),
            route.duration() * (1 - fraction),
            fraction.toFloat(),
            legEnds.count { it - traveled > ARRIVAL_METERS }
        )
        routeProgressObservers.forEach { it.onRouteProgressChanged(progress) }
    }

    private companion object {
        /** Farther than this from the route is off route. */
        const val OFF_ROUTE_METERS = 50.0

        /** Closer than this to a waypoint has reached it. */
        const val ARRIVAL_METERS = 20.0
    }
}
