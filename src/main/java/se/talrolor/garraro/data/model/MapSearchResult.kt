/*
 * The five results a search can resolve to; because the class is sealed, an exhaustive when must
 * handle every subclass, including any new one.
 */
package se.talrolor.garraro.data.model

/** What a map search picked. */
sealed class MapSearchResult {
    data class FavoriteResult(val favoriteLocation: FavoriteLocation) : MapSearchResult()
    data class LocationResult(val isComposite: Boolean, val searchLocationResults: List<SearchLocationResult>) : MapSearchResult()
    data class PlaceResult(val place: Place) : MapSearchResult()
    data class SegmentResult(val segment: Segment) : MapSearchResult()
    data object UserLocationResult : MapSearchResult()
}
