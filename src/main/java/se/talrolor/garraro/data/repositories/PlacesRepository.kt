/*
 * Keeps the places of the settled viewport and of a search result, merged into one list with
 * search results first, and derives the selected place from that list by id. The merged list also
 * feeds the map explorer as points of interest, for places that have a category. Each settled
 * viewport cancels the previous fetch before starting a new one, and clearAllPlaces empties both
 * lists and the selection.
 */
package se.talrolor.garraro.data.repositories

import com.mapbox.maps.MapView
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.dataSources.PlacesRemoteDataSource
import se.talrolor.garraro.data.di.ExplorerPoiProvider
import se.talrolor.garraro.data.extensions.visibleBoundingBox
import se.talrolor.garraro.data.managers.ExplorerPoi
import se.talrolor.garraro.data.managers.ExplorerType
import se.talrolor.garraro.data.model.Place
import se.talrolor.garraro.data.model.ViewportFetcher

/** The places of the settled viewport plus those of a search result, and the selected one. */
@Singleton
class PlacesRepository @Inject constructor(
    private val dispatcher: CoroutineDispatcher,
    private val remoteDataSource: PlacesRemoteDataSource
) : ExplorerPoiProvider, ViewportFetcher {
    private val viewportPlaces = MutableStateFlow<List<Place>>(emptyList())
    private val searchResultPlaces = MutableStateFlow<List<Place>>(emptyList())
    private val selectedId = MutableStateFlow<String?>(null)
    private var fetchJob: Job? = null

    /**
     * A viewport place whose id also appears in the search results is dropped, so the search copy
     * wins. For example, search [A] and viewport [A, B] give [A (search), B].
     */
    val places: StateFlow<List<Place>> = combine(viewportPlaces, searchResultPlaces) { viewport, search ->
        search + viewport.filter { place -> search.none { it.id == place.id } }
    }.stateIn(CoroutineScope(dispatcher), SharingStarted.Eagerly, emptyList())

    val selectedPlace: StateFlow<Place?> = combine(places, selectedId) { places, id ->
        places.firstOrNull { it.id == id }
    }.stateIn(CoroutineScope(dispatcher), SharingStarted.Eagerly, null)

    /**
     * Places without a category are left out of the explorer.
     */
    override val explorerPois = places.map { places ->
        places.mapNotNull { place -> place.category?.let { ExplorerPoi(place.id, place.location, ExplorerType.Place(it)) } }
    }

    override fun onViewportSettled(mapView: MapView) {
        val boundingBox = mapView.visibleBoundingBox()
        // Cancels the fetch for the previous viewport before starting this one. A null result
        // keeps the current viewport list.
        fetchJob?.cancel()
        fetchJob = CoroutineScope(dispatcher).launch {
            remoteDataSource.getPlaces(boundingBox)?.let { viewportPlaces.value = it }
        }
    }

    fun setSearchResultPlaces(places: List<Place>) {
        searchResultPlaces.value = places
    }

    fun clearAllPlaces() {
        // Cancels any pending fetch before emptying the lists.
        fetchJob?.cancel()
        viewportPlaces.value = emptyList()
        searchResultPlaces.value = emptyList()
        selectedId.value = null
    }

    /**
     * Reads the current merged list, so only places in the viewport or the search results are
     * found.
     */
    fun getPlace(id: String): Place? = places.value.firstOrNull { it.id == id }

    suspend fun sendSuggestion(suggestion: PlacesRemoteDataSource.PlaceSuggestion): Boolean =
        remoteDataSource.sendSuggestion(suggestion)

    fun setSelected(id: String?) {
        selectedId.value = id
    }

    override fun selectExplorerPoi(id: String, type: ExplorerType) {
        // Explorer types other than Place leave the selection unchanged.
        if (type is ExplorerType.Place) setSelected(id)
    }
}
