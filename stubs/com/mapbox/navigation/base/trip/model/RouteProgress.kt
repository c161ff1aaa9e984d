// Stand-in for the Navigation SDK v3 route progress: how far along the primary route the last
// location lies (distances in metres, durations in seconds), the waypoints still ahead, and the state
// (COMPLETE once the destination is reached).
package com.mapbox.navigation.base.trip.model

import com.mapbox.navigation.base.route.NavigationRoute

enum class RouteProgressState { TRACKING, OFF_ROUTE, COMPLETE }

class RouteProgress(
    val navigationRoute: NavigationRoute,
    val currentState: RouteProgressState,
    val distanceTraveled: Float,
    val distanceRemaining: Float,
    val durationRemaining: Double,
    val fractionTraveled: Float,
    val remainingWaypoints: Int
)
