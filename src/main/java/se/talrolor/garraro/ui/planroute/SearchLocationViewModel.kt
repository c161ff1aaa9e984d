/*
 * Holds the query and the search state as state flows that SearchLocationFragment collects.
 * onQueryChanged stores each query at once and starts a delayed service search, whose job writes
 * the results, the busy flag and the error flag. The place and segment matches are derived
 * separately from the query and the repositories' lists, so they update without waiting for the
 * service.
 */
package se.talrolor.garraro.ui.planroute

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.dataSources.LocationSearchDataSource
import se.talrolor.garraro.data.managers.NavigationManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.Place
import se.talrolor.garraro.data.model.SearchLocationResult
import se.talrolor.garraro.data.model.Segment
import se.talrolor.garraro.data.repositories.CurrentUserRepository
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.repositories.PlacesRepository
import se.talrolor.garraro.data.repositories.SegmentsRepository

/**
 * Searches addresses and places with the locations-search service as the user types, nearest to the
 * given position first. The places and segments already loaded on the map that match by name are
 * offered too, on the map search.
 */
class SearchLocationViewModel @Inject constructor(
    private val currentUserRepository: CurrentUserRepository,
    private val locationSearchDataSource: LocationSearchDataSource,
    private val placesRepository: PlacesRepository,
    private val segmentsRepository: SegmentsRepository,
    private val sharedPrefManager: SharedPrefManager,
    private val mapSettingsRepository: MapSettingsRepository,
    private val navigationManager: NavigationManager,
    private val tripPlannerManager: TripPlannerManager
) : ViewModel() {

    /**
     * Updated on every keystroke before any delay, so the text field always shows what was typed.
     */
    private val _query = MutableStateFlow("")
    val query: StateFlow<String> = _query.asStateFlow()

    private val _searchResults = MutableStateFlow<List<SearchLocationResult>>(emptyList())
    val searchResults: StateFlow<List<SearchLocationResult>> = _searchResults.asStateFlow()

    private val _isSearching = MutableStateFlow(false)
    val isSearching: StateFlow<Boolean> = _isSearching.asStateFlow()

    /** True when the last search failed, as opposed to finding nothing. */
    private val _hasSearchError = MutableStateFlow(false)
    val hasSearchError: StateFlow<Boolean> = _hasSearchError.asStateFlow()

    /**
     * The query is trimmed before matching, and case is ignored. For example, "  lake " matches a
     * place named "Big Lake". A blank query or hidden places give an empty list.
     * WhileSubscribed(5_000) keeps the upstream alive for 5 s after the last collector leaves.
     */
    val matchingPlaces: StateFlow<List<Place>> = combine(
        _query, placesRepository.places, mapSettingsRepository.placesVisible
    ) { query, places, placesVisible ->
        if (query.isBlank() || !placesVisible) emptyList()
        else places.filter { it.name.contains(query.trim(), ignoreCase = true) }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Unlike places, segments are matched without any visibility setting.
     */
    val matchingSegments: StateFlow<List<Segment>> = combine(_query, segmentsRepository.segments) { query, segments ->
        if (query.isBlank()) emptyList()
        else segments.filter { it.name.contains(query.trim(), ignoreCase = true) }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * At most one pending search. Each call replaces it.
     */
    private var searchJob: Job? = null

    /**
     * Waits for a short pause in typing before asking the service; a newer query cancels the older
     * search. Without a user position, results are ranked around the route's first waypoint.
     */
    fun onQueryChanged(query: String, proximity: Coordinate?) {
        _query.value = query
        // A job still in its 300 ms delay is stopped there, so only the latest query reaches the
        // service.
        searchJob?.cancel()
        // A blank query resets all three flags, so neither a spinner nor a no-results message
        // appears.
        if (query.isBlank()) {
            _searchResults.value = emptyList()
            _isSearching.value = false
            _hasSearchError.value = false
            return
        }
        searchJob = viewModelScope.launch {
            // Typing "a", "ab", "abc" less than 300 ms apart sends only "abc" to the service.
            delay(SEARCH_DELAY_MS)
            // Set only after the delay, so isSearching stays false while the job waits.
            _isSearching.value = true
            // Takes the first waypoint that has a location. With none, near is null.
            val near = proximity ?: tripPlannerManager.routeSettings.value.waypoints
                .firstNotNullOfOrNull { it.location }?.let { Coordinate(it) }
            val results = locationSearchDataSource.search(query.trim(), near)
            // A null result means the search failed. An empty list means it found nothing, and
            // orEmpty clears the results in both cases.
            _hasSearchError.value = results == null
            _searchResults.value = results.orEmpty()
            _isSearching.value = false
        }
    }

    private companion object {
        /**
         * Debounce pause in milliseconds.
         */
        const val SEARCH_DELAY_MS = 300L
    }
}
