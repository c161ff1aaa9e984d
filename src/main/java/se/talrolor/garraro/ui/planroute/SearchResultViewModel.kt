/*
 * Drives the search result overlay on the map from shared managers. The current result from
 * SearchResultManager, a private screen state and the dropped pin are combined into uiState, which
 * supplies the title, the icon and whether the overlay is hidden. Each bounding box the manager
 * reports after a map move is stored and decides whether the "search here" pill shows.
 * onSearchHere then searches the shown title around that box's centre and passes any hits to
 * setMapSearchResult.
 */
package se.talrolor.garraro.ui.planroute

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mapbox.geojson.BoundingBox
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.dataSources.LocationSearchDataSource
import se.talrolor.garraro.data.managers.DroppedPinManager
import se.talrolor.garraro.data.managers.ExplorerModeManager
import se.talrolor.garraro.data.managers.ExplorerPoiMarker
import se.talrolor.garraro.data.managers.SearchResultManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.MapSearchResult
import se.talrolor.garraro.data.utils.ExplorerPerimeters

class SearchResultViewModel @Inject constructor(
    private val searchResultManager: SearchResultManager,
    private val locationSearchDataSource: LocationSearchDataSource,
    private val explorerModeManager: ExplorerModeManager,
    droppedPinManager: DroppedPinManager
) : ViewModel() {

    val searchResult: StateFlow<MapSearchResult?> = searchResultManager.mapSearchResult

    /**
     * Shared while collected and kept for 5 s after the last collector leaves, so a quick
     * reconfiguration does not restart the upstream flow.
     */
    val explorerMarkers: StateFlow<List<ExplorerPoiMarker>> = explorerModeManager.searchPoiMarkers
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    private val screenState = MutableStateFlow(SearchResultScreenUiState())
    /**
     * Last box reported by the manager. It is null until one arrives, and onSearchHere does
     * nothing while it is null.
     */
    private var movedBoundingBox: BoundingBox? = null

    /**
     * Title and icon follow the result; the overlay hides while a pin is being dropped.
     */
    val uiState: StateFlow<SearchResultScreenUiState> = combine(
        screenState,
        searchResult,
        droppedPinManager.droppedPin
    ) { state, result, droppedPin ->
        val place = (result as? MapSearchResult.PlaceResult)?.place
        // isHidden, title, iconResourceId and iconShadow always come from the inputs, so values
        // for them in screenState are overwritten; only the search and snackbar fields pass
        // through. A PlaceResult with no category gets the search icon, yet iconShadow is true
        // because place is non-null.
        state.copy(
            isHidden = droppedPin != null,
            title = result?.title() ?: "",
            iconResourceId = place?.category?.explorerPoiImageResource ?: R.drawable.search,
            iconShadow = place != null
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), SearchResultScreenUiState())

    init {
        // A list of results can be searched again where the map was moved to.
        viewModelScope.launch {
            searchResultManager.movedBoundingBox.collect { boundingBox ->
                movedBoundingBox = boundingBox
                // The pill shows only for a composite LocationResult; any other result, or none,
                // hides it. The result is read at the moment of the move.
                val isList = (searchResult.value as? MapSearchResult.LocationResult)?.isComposite == true
                screenState.update { it.copy(isSearchVisible = isList, snackBarMessage = null) }
            }
        }
    }

    /**
     * Gives an empty title for the user's own location and for a LocationResult with no entries.
     */
    private fun MapSearchResult.title(): String = when (this) {
        is MapSearchResult.FavoriteResult -> favoriteLocation.name
        is MapSearchResult.LocationResult -> searchLocationResults.firstOrNull()?.name ?: ""
        is MapSearchResult.PlaceResult -> place.name
        is MapSearchResult.SegmentResult -> segment.name
        MapSearchResult.UserLocationResult -> ""
    }

    fun onExplorerMarkerSelected(marker: ExplorerPoiMarker) = explorerModeManager.selectExplorerPoiMarker(marker)

    fun onSearchResultClear() = searchResultManager.clearMapSearchResult()

    /**
     * Searches the shown title again around the centre of the area the map was moved to.
     */
    fun onSearchHere() {
        // With no moved area there is nothing to search around, so the call is ignored.
        val boundingBox = movedBoundingBox ?: return
        // The query is the title currently shown, for a list result the name of its first entry.
        val query = uiState.value.title
        screenState.update { it.copy(isSearching = true, snackBarMessage = null) }
        viewModelScope.launch {
            // Midpoint of the box edges: south 59.0 and north 60.0 give 59.5.
            val center = Coordinate(
                (boundingBox.south() + boundingBox.north()) / 2,
                (boundingBox.west() + boundingBox.east()) / 2
            )
            // A null return counts as a failure and an empty list as no hits.
            val results = locationSearchDataSource.search(query, center)
            screenState.update {
                it.copy(
                    isSearching = false,
                    isSearchVisible = false,
                    snackBarMessage = when {
                        // null gives the generic error, an empty list gives the empty-result
                        // message, and hits give no message; in all three cases the spinner and
                        // the pill are cleared.
                        results == null -> SearchResultFragment.SnackBarMessageType.GENERIC_ERROR
                        results.isEmpty() -> SearchResultFragment.SnackBarMessageType.EMPTY_RESULT
                        else -> null
                    }
                )
            }
            // Only hits replace the current result, passed with true as the first argument; on
            // failure or with no hits the old result stays.
            if (!results.isNullOrEmpty()) {
                searchResultManager.setMapSearchResult(MapSearchResult.LocationResult(true, results))
            }
        }
    }

    fun setupExplorerPerimeters(perimeters: ExplorerPerimeters) = explorerModeManager.setupPerimeters(perimeters)
}
