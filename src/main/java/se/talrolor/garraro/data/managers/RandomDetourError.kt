/*
 * Reasons a random detour fails; RandomDetourLoadingState.Error carries one.
 */
package se.talrolor.garraro.data.managers

enum class RandomDetourError {
    GENERAL,
    CONNECTIVITY,
    ROUTE_LEG_TOO_SHORT,
    ROUTE_LEG_TOO_LONG,
}
