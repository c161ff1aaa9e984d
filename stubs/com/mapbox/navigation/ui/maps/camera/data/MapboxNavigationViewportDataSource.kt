// Stand-in for the Navigation SDK v3 viewport data source: evaluate() works out, from the latest
// location, route and progress, the following frame (the location, close up and tilted, in the
// following padding) and the overview frame (the rest of the route and the location, fitted in the
// overview padding), and hands them to the navigation camera.
package com.mapbox.navigation.ui.maps.camera.data

import com.mapbox.common.location.Location
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapboxMap
import com.mapbox.navigation.base.route.NavigationRoute
import com.mapbox.navigation.base.trip.model.RouteProgress
import com.mapbox.turf.TurfConstants.UNIT_METERS
import com.mapbox.turf.TurfMisc

class MapboxNavigationViewportDataSource(private val mapboxMap: MapboxMap) {
    var followingPadding = EdgeInsets(0.0, 0.0, 0.0, 0.0)
    var overviewPadding = EdgeInsets(0.0, 0.0, 0.0, 0.0)
    private var location: Point? = null
    private var route: NavigationRoute? = null
    private var traveled = 0.0
    internal var followingFrame: CameraOptions? = null
    internal var overviewFrame: CameraOptions? = null
    internal var onEvaluated: (() -> Unit)? = null

    fun onLocationChanged(location: Location) {
        this.location = Point.fromLngLat(location.longitude, location.latitude)
    }

    fun onRouteChanged(route: NavigationRoute) {
        this.route = route
        traveled = 0.0
    }

    fun onRouteProgressChanged(routeProgress: RouteProgress) {
        traveled = routeProgress.distanceTraveled.toDouble()
    }

    fun clearRouteData() {
        route = null
        traveled = 0.0
    }

    fun evaluate() {
        followingFrame = location?.let {
            CameraOptions.Builder().center(it).zoom(FOLLOWING_ZOOM).pitch(FOLLOWING_PITCH).padding(followingPadding).build()
        }
        val rest = route?.directionsRoute?.takeIf { traveled < it.distance() }?.geometry()?.let {
            TurfMisc.lineSliceAlong(LineString.fromPolyline(it, 6), traveled, Double.MAX_VALUE, UNIT_METERS).coordinates()
        }.orEmpty()
        overviewFrame = mapboxMap.cameraForCoordinates(
            rest + listOfNotNull(location), CameraOptions.Builder().padding(overviewPadding).pitch(0.0).build(), null, null, null
        )
        onEvaluated?.invoke()
    }

    private companion object {
        const val FOLLOWING_ZOOM = 16.5
        const val FOLLOWING_PITCH = 45.0
    }
}
