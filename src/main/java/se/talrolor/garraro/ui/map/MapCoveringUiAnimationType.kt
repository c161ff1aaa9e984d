package se.talrolor.garraro.ui.map

/**
 * Why the map-covering UI slides away: a plain toggle, the search screen over the map, or the ride
 * participants overview.
 */
enum class MapCoveringUiAnimationType {
    DEFAULT, SEARCH, RIDE_PARTICIPANT_OVERVIEW
}
