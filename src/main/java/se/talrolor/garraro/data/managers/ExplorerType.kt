/*
 * Describes the kinds of items shown in the explorer as a sealed hierarchy: each subtype carries
 * the data that sets its look and lookup keys. Callers read markerImageId and catchDistanceKey,
 * and both resolve by matching on the concrete subtype. Place and Segment branch further on their
 * enum.
 */
package se.talrolor.garraro.data.managers

import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.PlaceCategory
import se.talrolor.garraro.data.model.RideParticipant
import se.talrolor.garraro.data.model.RoadSurface

/**
 * The prefix is fixed per subtype, not per value, so Place(CAFE) and Place(RESTAURANT) both get
 * "place-".
 */
sealed class ExplorerType(val idPrefix: String) {
    data class Place(val category: PlaceCategory) : ExplorerType("place-")
    data class Segment(val roadSurface: RoadSurface) : ExplorerType("segment-")
    data object SearchResult : ExplorerType("search-")
    data class RideSessionParticipant(val participant: RideParticipant) : ExplorerType("participant-")
    /**
     * Data-class equality compares id, index and waypointsSize together, so the same id at a
     * different index is a different value.
     */
    data class Waypoint(val id: String, val index: Int, val waypointsSize: Int) : ExplorerType("waypoint-")

    val markerImageId: Int
        get() = when (this) {
            is Place -> category.explorerPoiImageResource
            is Segment -> roadSurface.explorerPoiImageResource
            is SearchResult -> R.drawable.explorer_marker_search_result
            is RideSessionParticipant -> R.drawable.helmet_v2
            is Waypoint -> R.color.colorPrimary
        }

    /**
     * Both nested when blocks are exhaustive over their enums, so a new PlaceCategory or
     * RoadSurface entry won't compile until it is mapped; for example, Segment(GRAVEL) gives
     * "segmentGravel".
     */
    val catchDistanceKey: String
        get() = when (this) {
            is Place -> when (category) {
                PlaceCategory.CAFE -> "placeCafe"
                PlaceCategory.RESTAURANT -> "placeRestaurant"
                PlaceCategory.GAS_STATION -> "placeGasStation"
                PlaceCategory.ACCOMMODATION -> "placeAccommodation"
                PlaceCategory.CAMP_SPOT -> "placeCampSpot"
                PlaceCategory.MOTORCYCLE_SHOP -> "placeMotorcycleShop"
                PlaceCategory.TOURIST_ATTRACTION -> "placeTouristAttraction"
                PlaceCategory.SCENIC_SPOT -> "placeScenicSpot"
                PlaceCategory.PIT_STOP -> "placePitStop"
                PlaceCategory.MEETUP_SPOT -> "placeMeetupSpot"
                PlaceCategory.MOTORCYCLE_CLUB -> "placeMotorcycleClub"
                // OTHER returns the same key as SearchResult, RideSessionParticipant and Waypoint.
                PlaceCategory.OTHER -> ""
            }
            is Segment -> when (roadSurface) {
                RoadSurface.GRAVEL -> "segmentGravel"
                RoadSurface.PAVED -> "segmentPaved"
            }
            is SearchResult -> ""
            is RideSessionParticipant -> ""
            is Waypoint -> ""
        }
}
