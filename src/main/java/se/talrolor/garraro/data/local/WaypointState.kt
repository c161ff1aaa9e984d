/*
 * The states a waypoint can take; a new WaypointModel starts in DEFAULT.
 */
package se.talrolor.garraro.data.local

enum class WaypointState {
    DEFAULT, LOADING, USER_POSITION_START, DETOUR_STOP, NAVIGATION_RECALCULATING_START
}
