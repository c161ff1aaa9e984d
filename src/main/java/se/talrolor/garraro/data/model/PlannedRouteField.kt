/*
 * Names the fields of a planned route document and exposes each one through FieldEnum's fieldName.
 */
package se.talrolor.garraro.data.model

/** The keys of a planned route document. */
enum class PlannedRouteField(val field: String) : FieldEnum {
    USER_ID("userId"),
    USER_NAME("userName"),
    NAME("name"),
    START_TIMESTAMP("startTimestamp"),
    END_TIMESTAMP("endTimestamp"),
    REGION("region"),
    DESCRIPTION("description"),
    DISTANCE("distance"),
    DURATION("duration"),
    ROAD_TYPE("roadType"),
    WAYPOINTS("waypoints"),
    IS_FULL_DAY("isFullDay"),
    PLATFORM("platform"),
    CREATED("created"),
    UPDATED("updated"),
    HAS_IMAGE("hasImage"),
    VERSION("version"),
    AVOID("avoid"),
    ROUTING_POINTS("routingPoints"),
    WAYPOINT_INDICES("waypointIndices"),
    USER("user"),
    PRIVACY("privacy");

    /**
     * fieldName returns field, so changing an entry's string changes the key wherever fieldName is
     * used.
     */
    override val fieldName get() = field
}
