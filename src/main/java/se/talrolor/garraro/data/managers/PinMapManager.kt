package se.talrolor.garraro.data.managers

import com.mapbox.geojson.Point
import com.mapbox.maps.QueriedFeature
import javax.inject.Inject
import javax.inject.Singleton
import se.talrolor.garraro.data.model.WaypointSource

@Singleton
class PinMapManager @Inject constructor(
    private val droppedPinManager: DroppedPinManager,
    private val navigationManager: NavigationManager
) {
    fun isCurrentlyInInteractionState() =
        droppedPinManager.droppedPin.value != null

    fun cancelCurrentInteraction() {
        if (isCurrentlyInInteractionState()) {
            droppedPinManager.cancelDroppedPinInteraction()
        }
    }

    /**
     * Used to handle map click events with no queriedFeatures
     *
     * @param pressedPoint Point to put droppedPin
     */
    fun handleMapClick(pressedPoint: Point) {
        // A plain map click toggles: it closes an open pin, or drops a new one.
        if (isCurrentlyInInteractionState()) {
            droppedPinManager.cancelDroppedPinInteraction()
        } else {
            droppedPinManager.initializeDroppedPinInteraction(
                pressedPoint,
                WaypointSource.DROPPED_PIN
            )
        }
    }

    /**
     * Used to handle map long press event's, indicates the user wants to place a DroppedPin on the map
     * at the point specified
     *
     * @param pressedPoint Point to put droppedPin
     */
    fun handleLongPress(pressedPoint: Point) {
        // Unlike a click, a long press never cancels an open pin, so it cannot replace one.
        if (isCurrentlyInInteractionState()) {
            return
        } else {
            droppedPinManager.initializeDroppedPinInteraction(
                pressedPoint,
                WaypointSource.DROPPED_PIN
            )
        }
    }

    /**
     * Used to handle map press event's on a waypoint, indicates the user wants to move a
     * specific waypoint
     *
     * @param queriedFeatures Features to search waypoint id from for [droppedPinManager]
     */
    fun handleMapClick(queriedFeatures: List<QueriedFeature>) {
        // Only the first feature from the waypoint source counts. A click without one does
        // nothing, and an open pin stays as it is.
        queriedFeatures.firstOrNull { it.source == "WAYPOINT_SOURCE_ID" }?.feature?.id()
            ?.let { pressedWaypointId ->
                if (navigationManager.passedWaypoints.value!!.any { it.id.toString() == pressedWaypointId }) {
                    cancelCurrentInteraction()
                } else {
                    droppedPinManager.initializeMoveRoutingPoint(pressedWaypointId)
                }
            }
    }

    /**
     * Used to handle map press event's on a waypoint, indicates the user wants to move a
     * specific waypoint
     *
     * @param id waypoint id that user pressed on map
     */
    fun handleWaypointSelected(id: String) {
        // Unlike the feature click, this path does not check whether the waypoint is passed.
        droppedPinManager.initializeMoveRoutingPoint(id)
    }
}
