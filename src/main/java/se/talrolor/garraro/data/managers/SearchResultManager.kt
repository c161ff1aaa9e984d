/*
 * setMapSearchResult and clearMapSearchResult replace the result and reset the selection together,
 * and selectResult accepts only ids among the current location results. Observers read the result,
 * the selected id and the derived explorer POIs as flows. Viewport moves reach movedBoundingBox
 * through onViewportMoveEnded, while shouldMonitorMapMove is only a flag set here for callers to
 * check.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.geojson.BoundingBox
import com.mapbox.geojson.Point
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.model.MapSearchResult

/** Holds the search result shown on the map, which of its locations is selected, and "search here" moves. */
@Singleton
class SearchResultManager @Inject constructor(private val dispatcher: CoroutineDispatcher) {
    private val _mapSearchResult = MutableStateFlow<MapSearchResult?>(null)
    val mapSearchResult: StateFlow<MapSearchResult?> = _mapSearchResult.asStateFlow()
    private val _selectedResultId = MutableStateFlow<String?>(null)
    val selectedResultId: StateFlow<String?> = _selectedResultId.asStateFlow()
    val hasSelectedResult = _selectedResultId.map { it != null }
    /**
     * No replay, so boxes emitted while nothing collects are lost, and emit waits until every
     * collector has taken the box.
     */
    private val _movedBoundingBox = MutableSharedFlow<BoundingBox>()
    val movedBoundingBox = _movedBoundingBox.asSharedFlow()
    var shouldMonitorMapMove = false
        private set

    /**
     * Empty when there is no result or it is not a location result.
     */
    private val locationResults
        get() = (mapSearchResult.value as? MapSearchResult.LocationResult)?.searchLocationResults.orEmpty()

    /**
     * Recomputed for each new result; the selection does not affect it.
     */
    val searchExplorerPois = mapSearchResult.map {
        (it as? MapSearchResult.LocationResult)?.searchLocationResults.orEmpty()
            .map { result -> ExplorerPoi(result.id, result.coordinate, ExplorerType.SearchResult) }
    }

    fun setMapSearchResult(result: MapSearchResult) {
        _mapSearchResult.value = result
        // Auto-selects only a lone location: one result is selected, two or none leave the
        // selection null.
        _selectedResultId.value = (result as? MapSearchResult.LocationResult)?.searchLocationResults?.singleOrNull()?.id
    }

    fun clearMapSearchResult() {
        _mapSearchResult.value = null
        _selectedResultId.value = null
        // Also turns off map-move monitoring, which only toggleShouldMonitorMapMove turns back on.
        shouldMonitorMapMove = false
    }

    fun selectResult(id: String?) {
        // An id not among the current location results, like null, clears the selection.
        _selectedResultId.value = id?.takeIf { selected -> locationResults.any { it.id == selected } }
    }

    fun selectExplorerPoi(id: String, type: ExplorerType) {
        if (type is ExplorerType.SearchResult) selectResult(id)
    }

    /**
     * Null when nothing is selected or the selected id is not in the current results.
     */
    fun getSelectedResultPoint(): Point? =
        locationResults.firstOrNull { it.id == _selectedResultId.value }?.coordinate?.toPoint()

    fun toggleShouldMonitorMapMove(shouldMonitor: Boolean) {
        shouldMonitorMapMove = shouldMonitor
    }

    fun onViewportMoveEnded(boundingBox: BoundingBox) {
        // Emitted from a new coroutine so the caller does not wait for collectors; the coroutine
        // is not tied to any lifecycle.
        CoroutineScope(dispatcher).launch { _movedBoundingBox.emit(boundingBox) }
    }
}
