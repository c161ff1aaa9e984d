/*
 * Turns the map's center point into waypoint edits for the dropped-pin screen. Each edit builds a
 * LOADING waypoint from the point, then hands it to the navigation manager in navigation mode or
 * to the trip planner otherwise. Replacing a stop and deleting find the pin's waypoint by its
 * position in the current route settings. The route, pin and map-move state are exposed straight
 * from the managers, and clearing the view model resets the shared pin and selection state.
 */
package se.talrolor.garraro.ui.planroute

import androidx.lifecycle.ViewModel

import com.mapbox.geojson.Point

import javax.inject.Inject

import kotlinx.coroutines.flow.StateFlow

import se.talrolor.garraro.data.extensions.toCoordinateString
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.local.WaypointState
import se.talrolor.garraro.data.managers.DroppedPinManager
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.NavigationManager
import se.talrolor.garraro.data.managers.RouteMapManager
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.model.DroppedPin
import se.talrolor.garraro.data.model.RouteSettings

class DroppedPinViewModel @Inject constructor(
    private val tripPlannerManager: TripPlannerManager,
    private val droppedPinManager: DroppedPinManager,
    private val navigationManager: NavigationManager,
    private val routeMapManager: RouteMapManager,
    private val remoteConfigManager: FirebaseRemoteConfigManager,
) : ViewModel() {
    val routeSettings: StateFlow<RouteSettings> = tripPlannerManager.routeSettings

    val routePreviewState: StateFlow<TripPlannerManager.RoutePreviewState> = tripPlannerManager.routePreviewState

    val droppedPin: StateFlow<DroppedPin?> = droppedPinManager.droppedPin

    val hasMapMoved: StateFlow<Boolean> = droppedPinManager.hasMapMoved

    /**
     * Title and address both hold the point's coordinate string, and the state starts as LOADING.
     */
    private fun getCurrentWaypoint(centerPoint: Point) = WaypointModel(
        title = centerPoint.toCoordinateString(),
        address = centerPoint.toCoordinateString(),
        location = centerPoint,
        state = WaypointState.LOADING,
    )

    /**
     * Unlike the other edits, replacing the start has no navigation branch and always goes to the
     * trip planner.
     */
    fun replaceStartWaypoint(centerPoint: Point) =
        tripPlannerManager.replaceStartWaypoint(getCurrentWaypoint(centerPoint = centerPoint))

    fun setShouldMonitorMapMove() {
        droppedPinManager.toggleShouldMonitorMapMove(shouldMonitor = true)
    }

    fun addStopWaypoint(centerPoint: Point, isInNavigationMode: Boolean) {
        if (isInNavigationMode) navigationManager.addStopCalculated(
            getCurrentWaypoint(centerPoint = centerPoint),
        ) else tripPlannerManager.addStop(getCurrentWaypoint(centerPoint = centerPoint))
    }

    fun replaceEndWaypoint(centerPoint: Point, isInNavigationMode: Boolean) {
        if (isInNavigationMode) navigationManager.replaceEndWaypoint(
            getCurrentWaypoint(centerPoint = centerPoint),
        ) else tripPlannerManager.replaceEndWaypoint(getCurrentWaypoint(centerPoint = centerPoint))
    }

    /**
     * The elvis return exits with no change when there is no dropped pin or it has no waypoint.
     * The index is that waypoint's position in routeSettings' current list.
     */
    fun replaceStopWaypoint(centerPoint: Point, isInNavigationMode: Boolean) {
        if (isInNavigationMode) navigationManager.updateWaypoint(
            waypointModel = getCurrentWaypoint(centerPoint = centerPoint),
            index = routeSettings.value.waypoints.indexOf(element = droppedPin.value?.waypoint ?: return),
        ) else tripPlannerManager.updateWaypoint(
            index = routeSettings.value.waypoints.indexOf(element = droppedPin.value?.waypoint ?: return),
            waypointModel = getCurrentWaypoint(centerPoint = centerPoint),
        )
    }

    /**
     * In navigation mode, nothing is deleted when the next waypoint is already the last one. In
     * either mode, a missing pin or waypoint returns early.
     */
    fun deleteWaypoint(isInNavigationMode: Boolean) {
        if (isInNavigationMode) {
            if (isLastNavigationWaypoint()) return
            navigationManager.deleteWaypoint(
                index = routeSettings.value.waypoints.indexOf(
                    element = droppedPin.value?.waypoint ?: return,
                ),
            )
        } else tripPlannerManager.deleteWaypoint(
            index = routeSettings.value.waypoints.indexOf(element = droppedPin.value?.waypoint ?: return),
        )
    }

    /**
     * True when the next and last waypoint indexes match, e.g. next 3 and last 3, meaning only the
     * final waypoint is left ahead.
     */
    fun isLastNavigationWaypoint() =
        navigationManager.getNextWaypointIndex() == navigationManager.getLastWaypointIndex()

    /**
     * Asks remote config on every read, so the value can change between reads.
     */
    val placesEnabled: Boolean get() = remoteConfigManager.placesEnabled()

    /**
     * Resets the shared manager state before the base cleanup: it deselects the map waypoint,
     * cancels the pin interaction and clears the stored map-move center point.
     */
    override fun onCleared() {
        routeMapManager.deselectWaypoint()
        droppedPinManager.cancelDroppedPinInteraction()
        droppedPinManager.clearMapMoveCenterPoint()
        super.onCleared()
    }
}
