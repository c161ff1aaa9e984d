package se.talrolor.garraro.ui.common

/** How a route is driven: along the follow line on the map, or with turn-by-turn navigation. */
enum class DriveRouteMode {
    FOLLOW, TBT
}
