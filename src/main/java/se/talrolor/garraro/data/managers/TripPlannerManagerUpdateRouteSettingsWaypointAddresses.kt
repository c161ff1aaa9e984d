/*
 * Resolves titles and addresses for several waypoints in parallel, waits for all of them, then
 * applies the results to the manager's current route settings in a single update. Each waypoint is
 * matched to its result by location.
 */
package se.talrolor.garraro.data.managers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.update
import se.talrolor.garraro.data.local.WaypointModel

private suspend fun CoroutineScope.updateRouteSettingsWaypointAddresses(
    manager: TripPlannerManager,
    waypointsToUpdate: List<WaypointModel>
) {
    val updates = waypointsToUpdate.map { wp ->
        async {
            updateRouteSettingsWaypointAddress(wp.copy())
        }
    }.awaitAll()

    manager._routeSettings.update { current ->
        // Existing waypoints are replaced by copies with the resolved title and address of the matching location
        val updatedWaypoints = current.waypoints.map { wp ->
            val update = updates.firstOrNull { it.location == wp.location }
            // A missing or null result field keeps the existing title or address.
            wp.copy(title = update?.title ?: wp.title, address = update?.address ?: wp.address)
        }

        current.copy(waypoints = updatedWaypoints)
    }
}
