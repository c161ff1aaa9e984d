/*
 * Turns route-settings waypoints into explorer map markers. It drops waypoints without a location
 * (except the last one while idle), recalculating starts and detour stops. It then numbers the
 * remaining waypoints, emitting a marker for each one that has a location and is not the
 * user-position start.
 */
package se.talrolor.garraro.data.managers

import se.talrolor.garraro.data.local.WaypointState
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.RouteSettings

internal fun waypointExplorerPois(
    settings: RouteSettings,
    state: TripPlannerManager.RoutePreviewState,
): List<ExplorerPoi> {
    // While idle the last waypoint is kept even without a location
    val filtered = settings.waypoints
        .filterIndexed { index, waypoint ->
            (state == TripPlannerManager.RoutePreviewState.Idle &&
                    index == settings.waypoints.lastIndex) ||
                    waypoint.location != null
        }
        .filter { waypoint ->
            waypoint.state != WaypointState.NAVIGATION_RECALCULATING_START &&
                    waypoint.state != WaypointState.DETOUR_STOP
        }

    // index and waypointsSize count the filtered list, which still includes a user-position start
    // and an idle last waypoint without a location. Example: filtered [user start, A, B] gives A
    // index 1 and B index 2, with size 3.
    return filtered.mapIndexedNotNull { index, waypoint ->
        if (waypoint.state == WaypointState.USER_POSITION_START) {
            return@mapIndexedNotNull null
        }

        // This only drops the idle last waypoint that has no location, which is still counted in
        // waypointsSize.
        val point = waypoint.location ?: return@mapIndexedNotNull null

        ExplorerPoi(
            markerId = waypoint.id.toString(),
            location = Coordinate(point),
            type = ExplorerType.Waypoint(
                id = waypoint.id.toString(),
                index = index,
                waypointsSize = filtered.size
            )
        )
    }
}
