package se.talrolor.garraro.ui.planroute

/**
 * LIST_SEARCH picks one waypoint for a list (itinerary or round-trip start) and hands it back to the
 * parent; MAP_SEARCH searches the map and hands the result to the activity.
 */
enum class SearchLocationMode {
    LIST_SEARCH,
    MAP_SEARCH
}
