/*
 * Enumerates eight kinds of map button, as plain constants carrying no data beyond name and order.
 */
package se.talrolor.garraro.ui.map

enum class MapButtonType {
    RIDE_SESSION,
    SEARCH,
    REMOVE_FOLLOW_LINE,
    MAP_CONTROLS,
    SAFETY_TRACKING,
    ROAD_TYPE,
    REVERSE_ROUTE,
    SKIP_WAYPOINT
}
