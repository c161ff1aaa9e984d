/*
 * Links the route-planning screen to the trip planner, exposing its route settings and preview
 * state and passing option changes straight through. Waypoint edits act on a list passed in by the
 * caller, and edits that can change locations first turn DETOUR_STOP marks back to DEFAULT.
 * updateWaypoints compares located waypoints with the stored settings. A difference forces a
 * refetch and drops every random detour; otherwise it does a plain update.
 */
package se.talrolor.garraro.ui.planroute

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.local.WaypointState
import se.talrolor.garraro.data.managers.RandomDetourManager
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.model.RouteSettings
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository

class PlanRouteViewModel @Inject constructor(
    private val tripPlannerManager: TripPlannerManager,
    private val premiumSubscriptionRepository: PremiumSubscriptionRepository,
    private val randomDetourManager: RandomDetourManager
) : ViewModel() {

    val routeSettings: StateFlow<RouteSettings> = tripPlannerManager.routeSettings
    val routePreviewState: StateFlow<TripPlannerManager.RoutePreviewState> =
        tripPlannerManager.routePreviewState

    fun updateAvoidFerries(avoidFerries: Boolean) =
        tripPlannerManager.updateAvoidFerries(avoidFerries)

    fun updateAvoidTolls(avoidTolls: Boolean) =
        tripPlannerManager.updateAvoidTolls(avoidTolls)

    fun updateAvoidUnpaved(avoidUnpaved: Boolean) =
        tripPlannerManager.updateAvoidUnpaved(avoidUnpaved)

    fun updateRoadType(roadType: RoadType) =
        tripPlannerManager.updateRoadType(roadType)

    fun addWaypoint(
        index: Int,
        waypoint: WaypointModel,
        list: MutableList<WaypointModel>
    ) = tripPlannerManager.addWaypointAndUpdateList(index, waypoint, list)

    /**
     * Resets detour marks across the whole list on every call, whatever index is updated.
     */
    fun updateWaypoint(
        index: Int,
        waypoint: WaypointModel,
        list: MutableList<WaypointModel>
    ) {
        resetDetourWaypointStates(list)
        tripPlannerManager.updateWaypointAndUpdateList(index, waypoint, list)
    }

    fun deleteWaypoint(index: Int, list: MutableList<WaypointModel>) {
        val deletedWaypoint = list.getOrNull(index)
        // Removing an empty placeholder leaves detour marks alone; only deleting a located
        // waypoint resets them, and an out-of-range index skips the reset but still reaches the
        // manager.
        if (deletedWaypoint?.location != null)
            resetDetourWaypointStates(list)
        tripPlannerManager.deleteWaypointAndUpdateList(index, false, list)
    }

    /**
     * Returns true only when a refetch was forced. Empty placeholders are ignored on both sides,
     * and located waypoints are compared pairwise by order, so swapping two located stops or
     * adding or removing a location triggers the refetch.
     */
    fun updateWaypoints(waypoints: List<WaypointModel>): Boolean {
        val searchedWaypoints = waypoints.filter { it.location != null }
        val oldWaypointModels =
            routeSettings.value.waypoints.filter { it.location != null }
        val fetchProperties =
            searchedWaypoints
                .mapIndexed { index, waypointModel ->
                    waypointModel.isSameFetchLocation(oldWaypointModels.getOrNull(index))
                }

        // Waypoint locations has changed, so route needs to be updated
        if (fetchProperties.find { isEqual -> !isEqual } != null ||
            searchedWaypoints.size != oldWaypointModels.size
        ) {
            resetDetourWaypointStates(waypoints)
            randomDetourManager.clearAllDetours()
            tripPlannerManager.updateWaypointsAndForceFetch(waypoints)
            return true
        } else {
            tripPlannerManager.updateAndClearEmptyWaypoints(waypoints)
        }
        return false
    }

    /**
     * Changes the models in place, so views showing the same objects see the new state when they
     * rebind.
     */
    private fun resetDetourWaypointStates(waypoints: List<WaypointModel>) {
        waypoints.forEach { waypoint ->
            if (waypoint.state == WaypointState.DETOUR_STOP)
                waypoint.state = WaypointState.DEFAULT
        }
    }

    fun clearPreviewAndSettings() {
        tripPlannerManager.clearPreviewAndSettings()
        randomDetourManager.clearAllDetours()
    }

    fun animateToRoute() = tripPlannerManager.updatePolylineForCamera()

    /**
     * Needs at least two waypoints with a location; empty placeholders don't count.
     */
    fun areWaypointsSearchable(): Boolean =
        routeSettings.value.waypoints.filter { it.location != null }.let { it.size >= 2 }

    /**
     * Reads the repository's value once per call; it does not follow later changes.
     */
    fun isPremium(): Boolean = premiumSubscriptionRepository.isPremium().value
}
