/*
 * Holds a planned route as a mutable data class and converts it to and from Firestore map data.
 * getSaveData builds the map written to a document, keyed by PlannedRouteField names. The
 * companion's createWith rebuilds an instance from a document's map and id, returning null when a
 * required value is absent or has the wrong type. getRouteSettings turns the waypoints, road type
 * and avoid options into a RouteSettings.
 */
package se.talrolor.garraro.data.model

import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.GeoPoint
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.local.WaypointModel

/**
 * Every property has a default, so an instance can be built with no arguments. A null
 * routingPoints or waypointIndices means the value is absent.
 */
data class PlannedRoute(
    var id: String? = null,
    var userId: String = "",
    var userName: String? = "",
    var name: String = "",
    var startTimestamp: Timestamp? = null,
    var endTimestamp: Timestamp? = null,
    var region: String = "",
    var description: String = "",
    var distance: Long = 0L,
    var duration: Long = 0L,
    var platform: String? = "android",
    var roadType: RoadType = RoadType.AVOID_HIGHWAY,
    var isFullDay: Boolean = false,

    var waypoints: ArrayList<WaypointModel> = ArrayList(),

    var created: Timestamp? = null,
    var updated: Timestamp? = null,
    var hasImage: Boolean = false,
    var version: Long = 1L,

    var avoid: List<PlannedRouteAvoid> = emptyList(),

    var routingPoints: ArrayList<Coordinate>? = null,
    var waypointIndices: ArrayList<Int>? = null,

    var publicUser: PublicUser? = null,

    var privacy: PlannedRoutePrivacy = PlannedRoutePrivacy.PRIVATE,
) {

    /**
     * Uses the nested public user's username when both exist, otherwise the stored userName;
     * yields null only if neither gives a value.
     */
    val username: String?
        get() = publicUser?.username ?: userName

    /**
     * Each avoid flag is true when the list contains that option, so duplicates in avoid change
     * nothing. The id is passed only when withId is true, otherwise null.
     */
    fun getRouteSettings(withId: Boolean): RouteSettings =
        RouteSettings(
            waypoints,
            roadType,
            avoid.contains(PlannedRouteAvoid.FERRY),
            avoid.contains(PlannedRouteAvoid.TOLL),
            avoid.contains(PlannedRouteAvoid.UNPAVED),
            name,
            if (withId) id else null
        )

    /**
     * The id is not part of the map. Enums are written as their string keys. When isUpdate is
     * true, a null routingPoints or waypointIndices becomes FieldValue.delete(), which removes the
     * stored field on update. When creating, plain null is written instead.
     */
    fun getSaveData(isUpdate: Boolean): HashMap<String, Any?> = hashMapOf(
        PlannedRouteField.USER_ID.fieldName to userId,
        PlannedRouteField.USER_NAME.fieldName to userName,
        PlannedRouteField.NAME.fieldName to name,
        PlannedRouteField.START_TIMESTAMP.fieldName to startTimestamp,
        PlannedRouteField.END_TIMESTAMP.fieldName to endTimestamp,
        PlannedRouteField.REGION.fieldName to region,
        PlannedRouteField.DESCRIPTION.fieldName to description,
        PlannedRouteField.DISTANCE.fieldName to distance,
        PlannedRouteField.DURATION.fieldName to duration,
        PlannedRouteField.ROAD_TYPE.fieldName to roadType.routePlannerKey,
        PlannedRouteField.WAYPOINTS.fieldName to waypoints.map { it.plannedRouteSaveData },
        PlannedRouteField.IS_FULL_DAY.fieldName to isFullDay,
        PlannedRouteField.PLATFORM.fieldName to platform,
        PlannedRouteField.CREATED.fieldName to created,
        PlannedRouteField.UPDATED.fieldName to updated,
        PlannedRouteField.HAS_IMAGE.fieldName to hasImage,
        PlannedRouteField.VERSION.fieldName to version,
        PlannedRouteField.AVOID.fieldName to avoid.map { it.avoidValue },
        PlannedRouteField.ROUTING_POINTS.fieldName to (routingPoints?.map { it.toGeoPoint() }
            ?: if (isUpdate) FieldValue.delete() else null),
        PlannedRouteField.WAYPOINT_INDICES.fieldName to (waypointIndices ?: if (isUpdate) FieldValue.delete() else null),
        PlannedRouteField.USER.fieldName to publicUser?.data,
        PlannedRouteField.PRIVACY.fieldName to privacy.privacyValue
    )

    companion object {

        // Returns null when data or id is null. userId, distance, duration, created and waypoints
        // are required; every other value falls back to a default.
        fun createWith(data: Map<String, Any>?, id: String?): PlannedRoute? {

            if (data == null || id == null) { return null }

            val userId = data[PlannedRouteField.USER_ID.field] as? String ?: return null
            val userName = data[PlannedRouteField.USER_NAME.field] as? String ?: ""
            val name = data[PlannedRouteField.NAME.field] as? String ?: ""
            val startTimestamp = data[PlannedRouteField.START_TIMESTAMP.field] as? Timestamp
            val endTimestamp = data[PlannedRouteField.END_TIMESTAMP.field] as? Timestamp
            val region = data[PlannedRouteField.REGION.field] as? String ?: ""
            val description = data[PlannedRouteField.DESCRIPTION.field] as? String ?: ""
            // The as? Long cast fails for a non-Long number, such as a Double, which makes the
            // whole result null.
            val distance = data[PlannedRouteField.DISTANCE.field] as? Long ?: return null
            val duration = data[PlannedRouteField.DURATION.field] as? Long ?: return null
            val isFullDay = data[PlannedRouteField.IS_FULL_DAY.field] as? Boolean ?: false
            val created = data[PlannedRouteField.CREATED.field] as? Timestamp ?: return null
            // When updated is missing, it takes the created timestamp.
            val updated = data[PlannedRouteField.UPDATED.field] as? Timestamp ?: created
            // Defaults to "" when missing, not to the constructor's "android".
            val platform = data[PlannedRouteField.PLATFORM.field] as? String ?: ""
            val hasImage = data[PlannedRouteField.HAS_IMAGE.field] as? Boolean ?: false
            val version = data[PlannedRouteField.VERSION.field] as? Long ?: 1L

            val roadTypeName = data[PlannedRouteField.ROAD_TYPE.field] as? String ?: ""
            val roadType = RoadType.parseFromRoutePlanner(roadTypeName)

            val waypoints =
                (data[PlannedRouteField.WAYPOINTS.field] as? ArrayList<HashMap<String, Any>>)
                    .let { data ->
                        if (data == null) {
                            // Because let is inline, this return exits createWith itself with
                            // null, not just the lambda.
                            return null
                        }
                        val list = ArrayList<WaypointModel>()
                        data.forEach { map -> list.add(WaypointModel.parsePlannedRouteWaypoint(map)) }
                        list
                    }

            val avoidValues = data[PlannedRouteField.AVOID.field] as? List<String> ?: emptyList()
            // mapNotNull drops any stored string that matches no avoidValue, so unknown options
            // are skipped instead of failing.
            val avoid =
                avoidValues.mapNotNull { avoid -> PlannedRouteAvoid.values().find { it.avoidValue == avoid } }

            val routingPoints =
                (data[PlannedRouteField.ROUTING_POINTS.field] as? List<GeoPoint>)?.map { Coordinate(it) }
                    ?.let { ArrayList(it) }
            val waypointIndices =
                (data[PlannedRouteField.WAYPOINT_INDICES.field] as? List<Number>)?.map { it.toLong().toInt() }
                    ?.let { ArrayList(it) }

            @Suppress("UNCHECKED_CAST")
            val user = PublicUser.parseFromFirebase(data[PlannedRouteField.USER.field] as? Map<String, Any?>)

            val privacyValue = data[PlannedRouteField.PRIVACY.field] as? String ?: ""
            // A missing or unrecognised privacy string falls back to PRIVATE.
            val privacy = PlannedRoutePrivacy.entries.find { it.privacyValue == privacyValue }
                ?: PlannedRoutePrivacy.PRIVATE

            // Arguments are positional and must follow the constructor's parameter order.
            // Reordering the class parameters would silently assign values to the wrong fields.
            return PlannedRoute(
                id,
                userId,
                userName,
                name,
                startTimestamp,
                endTimestamp,
                region,
                description,
                distance,
                duration,
                platform,
                roadType,
                isFullDay,
                waypoints,
                created,
                updated,
                hasImage,
                version,
                avoid,
                routingPoints,
                waypointIndices,
                user,
                privacy
            )
        }
    }
}
