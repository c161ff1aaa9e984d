/*
 * Keeps the segments of the settled viewport and of a search result, merged into one list with
 * search results first, and derives the selected segment from that list by id. Each segment is
 * offered to the map explorer as a point of interest placed at the first coordinate of its
 * polyline and typed by its road surface. Each settled viewport cancels the previous fetch before
 * starting a new one. No method clears the lists or the selection.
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
import se.talrolor.garraro.data.dataSources.SegmentsRemoteDataSource
import se.talrolor.garraro.data.di.ExplorerPoiProvider
import se.talrolor.garraro.data.extensions.visibleBoundingBox
import se.talrolor.garraro.data.managers.ExplorerPoi
import se.talrolor.garraro.data.managers.ExplorerType
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.Segment
import se.talrolor.garraro.data.model.ViewportFetcher

/** The segments of the settled viewport plus those of a search result, and the selected one. */
@Singleton
class SegmentsRepository @Inject constructor(
    private val remoteDataSource: SegmentsRemoteDataSource,
    private val dispatcher: CoroutineDispatcher
) : ExplorerPoiProvider, ViewportFetcher {
    private val viewportSegments = MutableStateFlow<List<Segment>>(emptyList())
    private val searchResultSegments = MutableStateFlow<List<Segment>>(emptyList())
    private val selectedId = MutableStateFlow<String?>(null)
    private var fetchJob: Job? = null

    /**
     * A viewport segment whose id also appears in the search results is dropped, so the search
     * copy wins. For example, search [S1] and viewport [S1, S2] give [S1 (search), S2].
     */
    val segments: StateFlow<List<Segment>> = combine(viewportSegments, searchResultSegments) { viewport, search ->
        search + viewport.filter { segment -> search.none { it.id == segment.id } }
    }.stateIn(CoroutineScope(dispatcher), SharingStarted.Eagerly, emptyList())

    /**
     * Resolves to null while the selected id is not in the merged list; the id is kept until
     * setSelected changes it.
     */
    val selectedSegment: StateFlow<Segment?> = combine(segments, selectedId) { segments, id ->
        segments.firstOrNull { it.id == id }
    }.stateIn(CoroutineScope(dispatcher), SharingStarted.Eagerly, null)

    override val explorerPois = segments.map { segments ->
        segments.map { ExplorerPoi(it.id, Coordinate(it.polyline.coordinates().first()), ExplorerType.Segment(it.roadSurface)) }
    }

    override fun onViewportSettled(mapView: MapView) {
        val boundingBox = mapView.visibleBoundingBox()
        // Cancels the fetch for the previous viewport before starting this one. A null result
        // keeps the current viewport list.
        fetchJob?.cancel()
        fetchJob = CoroutineScope(dispatcher).launch {
            remoteDataSource.getSegments(boundingBox)?.let { viewportSegments.value = it }
        }
    }

    fun setSearchResultSegments(segments: List<Segment>) {
        searchResultSegments.value = segments
    }

    fun setSelected(id: String?) {
        selectedId.value = id
    }

    override fun selectExplorerPoi(id: String, type: ExplorerType) {
        // Explorer types other than Segment leave the selection unchanged.
        if (type is ExplorerType.Segment) setSelected(id)
    }
}
