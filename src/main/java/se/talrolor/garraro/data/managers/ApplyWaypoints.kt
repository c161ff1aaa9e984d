/*
 * Passes the waypoint list unchanged to RouteMapManager.setWaypoints.
 */
package se.talrolor.garraro.data.managers

internal suspend inline fun RouteMapManager.applyWaypoints(waypoints: List<RouteMapManager.WaypointMapData>) {
    setWaypoints(waypoints)
}
