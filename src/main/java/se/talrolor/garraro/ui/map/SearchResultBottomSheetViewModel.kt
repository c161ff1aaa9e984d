/*
 * Finds the selected search result and turns it into a waypoint for the route. Both the flow and
 * the waypoint builder find the entry among the manager's location results by the selected id. The
 * point itself comes separately from getSelectedResultPoint. Each route action takes the
 * navigation flag from its caller and returns without effect when there is no selected point.
 */
package se.talrolor.garraro.ui.map

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.managers.NavigationManager
import se.talrolor.garraro.data.managers.SearchResultManager
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.model.MapSearchResult
import se.talrolor.garraro.data.model.SearchLocationResult

/**
 * The search result picked on the map, and putting it into the route: to the navigated route while
 * navigating, otherwise to the planned one.
 */
@HiltViewModel
class SearchResultBottomSheetViewModel @Inject constructor(
    private val tripPlannerManager: TripPlannerManager,
    private val navigationManager: NavigationManager,
    private val searchResultManager: SearchResultManager
) : ViewModel() {

    /**
     * Null when the current search result is not a location list or when no entry has the selected
     * id. It is recomputed whenever either source emits.
     */
    val selectedResult: Flow<SearchLocationResult?> =
        combine(searchResultManager.mapSearchResult, searchResultManager.selectedResultId) { result, id ->
            (result as? MapSearchResult.LocationResult)?.searchLocationResults?.firstOrNull { it.id == id }
        }

    private fun getSelectedWaypoint(): WaypointModel? {
        val point = searchResultManager.getSelectedResultPoint() ?: return null
        val result = (searchResultManager.mapSearchResult.value as? MapSearchResult.LocationResult)
            ?.searchLocationResults?.firstOrNull { it.id == searchResultManager.selectedResultId.value }
        // Without a matching entry the waypoint still gets the point, with an empty name and
        // location context.
        return WaypointModel(result?.name.orEmpty(), point, result?.locationContext.orEmpty())
    }

    fun addAsStop(isInNavigation: Boolean) {
        val waypoint = getSelectedWaypoint() ?: return
        if (isInNavigation) navigationManager.addStopCalculated(waypoint) else tripPlannerManager.addStop(waypoint)
    }

    /**
     * Always goes to the trip planner, whatever the navigation state.
     */
    fun setAsStart() {
        tripPlannerManager.replaceStartWaypoint(getSelectedWaypoint() ?: return)
    }

    fun setAsEnd(isInNavigation: Boolean) {
        val waypoint = getSelectedWaypoint() ?: return
        if (isInNavigation) navigationManager.replaceEndWaypoint(waypoint) else tripPlannerManager.replaceEndWaypoint(waypoint)
    }

    fun clearSelectedResult() {
        searchResultManager.selectResult(null)
    }
}
