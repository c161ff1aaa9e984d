package se.talrolor.garraro.data.model

import com.mapbox.geojson.BoundingBox
import com.mapbox.geojson.Point
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.local.WaypointType

/**
 * A pin being placed on the map. waypoint is the waypoint being moved, if any; start and
 * destination are its neighbours on the route.
 */
data class DroppedPin(
    val centerPoint: Point,
    val waypointSource: WaypointSource?,
    val waypointList: List<WaypointModel>? = null,
    val index: Int? = null,
    val waypoint: WaypointModel? = null,
    val waypointType: WaypointType? = null,
    val start: Point? = null,
    val destination: Point? = null,
    val bboxPoint: BoundingBox? = null
) {
    companion object {
        fun createEmptyDroppedPin(centerPoint: Point, bboxPoint: BoundingBox?, source: WaypointSource) =
            DroppedPin(centerPoint, source, bboxPoint = bboxPoint)
    }
}
