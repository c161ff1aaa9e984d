/*
 * Builds waypoint marker data for the route map from passed virtual waypoints and the settings'
 * waypoints, then de-duplicates the list and filters it by state.
 */
package se.talrolor.garraro.data.managers

import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.local.WaypointState
import se.talrolor.garraro.data.model.RouteSettings

object WaypointsDataCollector {

    fun collect(
        previewState: TripPlannerManager.RoutePreviewState,
        settings: RouteSettings,
        virtualWaypoints: List<WaypointModel>,
        detoursToLoad: List<RandomDetour>,
    ): List<RouteMapManager.WaypointMapData> {
        // Since && binds tighter than ||, a settings waypoint is kept if it has a location, or if
        // it is last and the preview is Idle. With three waypoints and a last one without a
        // location, Idle keeps all three and other states keep two. Virtual waypoints come first,
        // so distinctBy keeps their copy when ids clash.
        return (virtualWaypoints + settings.waypoints.filterIndexed { i, w ->
            previewState == TripPlannerManager.RoutePreviewState.Idle &&
                    i == settings.waypoints.lastIndex || w.location != null
        }
                ).distinctBy { it.id }
            .filterNot { it.state == WaypointState.NAVIGATION_RECALCULATING_START }
            .filterNot {
                // Detour stops are hidden only while detours are still to be loaded.
                detoursToLoad.isNotEmpty() &&
                        it.state == WaypointState.DETOUR_STOP
            }
            .map { f ->
                RouteMapManager.WaypointMapData(
                    id = f.id.toString(),
                    location = f.location,
                    isHidden = f.state == WaypointState.USER_POSITION_START,
                    isPassed = virtualWaypoints.any { it.id == f.id },
                    isLoading = previewState != TripPlannerManager.RoutePreviewState.Idle &&
                            f.state == WaypointState.LOADING,
                )
            }
    }
}
