/*
 * Builds the place bottom sheet's UI state by combining the repository's selected place, the trip
 * planner's route preview state, and two local flags for expansion and navigation. Action methods
 * turn the selected place into a waypoint and send it to the navigation manager while the
 * navigation flag is set, or to the trip planner otherwise. Callers must keep that flag in step
 * through setIsInNavigation, since nothing else here changes it.
 */
package se.talrolor.garraro.ui.places

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.local.WaypointState
import se.talrolor.garraro.data.managers.NavigationManager
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.model.Place
import se.talrolor.garraro.data.repositories.PlacesRepository

class PlaceBottomSheetViewModel @Inject constructor(
    private val placesRepository: PlacesRepository,
    private val tripPlannerManager: TripPlannerManager,
    private val navigationManager: NavigationManager,
) : ViewModel() {
    val selectedPlace: StateFlow<Place?> = placesRepository.selectedPlace
    val routePreviewState: StateFlow<TripPlannerManager.RoutePreviewState> = tripPlannerManager.routePreviewState

    private val _isExpanded = MutableStateFlow<Boolean>(false)

    /**
     * Drives both the button mode in uiState and which manager receives waypoint actions.
     */
    private val _isInNavigation = MutableStateFlow(false)

    /**
     * WhileSubscribed(5000) keeps the combined flow running for five seconds after the last
     * collector leaves, and PlaceBottomSheetUiState() is shown until the first combined value
     * arrives.
     */
    val uiState: StateFlow<PlaceBottomSheetUiState> = combine(
        selectedPlace,
        routePreviewState,
        _isExpanded,
        _isInNavigation
    ) { place, state, isExpanded, isInNavigation ->
        val buttonsState = when {
            // Navigation wins over the preview state, so a Success preview during navigation still
            // yields NAVIGATION.
            isInNavigation -> PlaceBottomSheetPlanningButtonsState.NAVIGATION
            // Loading is matched by equality and Success by type, because Success is checked as a
            // class rather than a single value.
            state == TripPlannerManager.RoutePreviewState.Loading -> PlaceBottomSheetPlanningButtonsState.PLANNING
            state is TripPlannerManager.RoutePreviewState.Success -> PlaceBottomSheetPlanningButtonsState.PLANNING
            else -> PlaceBottomSheetPlanningButtonsState.DEFAULT
        }

        // With no selected place, the text fields fall back to empty strings and images to an
        // empty list, while category, description and website stay null.
        PlaceBottomSheetUiState(
            placeId = place?.id ?: "",
            name = place?.name ?: "",
            category = place?.category,
            address = place?.address ?: "",
            images = place?.images ?: emptyList(),
            description = place?.description,
            website = place?.website,
            planningButtonsState = buttonsState,
            isExpanded = isExpanded
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = PlaceBottomSheetUiState()
    )

    fun setIsExpanded(isExpanded: Boolean) = _isExpanded.update { isExpanded }
    fun clearSelectedPlace() = placesRepository.setSelected(null)

    /**
     * Returns null when no place is selected, and each caller then returns early, so the action
     * does nothing.
     */
    private fun getPlaceWaypoint() = selectedPlace.value?.let { place ->
        WaypointModel(
            title = place.name,
            location = place.location.toPoint(),
            state = WaypointState.LOADING,
        )
    }

    fun addPlaceAsStop() {
        // During navigation the stop goes to addStopCalculated on the navigation manager instead
        // of the trip planner.
        if (_isInNavigation.value) {
            navigationManager.addStopCalculated(getPlaceWaypoint() ?: return)
        } else {
            tripPlannerManager.addStop(getPlaceWaypoint() ?: return)
        }
    }

    fun setPlaceAsStart() {
        // The start waypoint cannot be replaced during navigation, so this call is ignored then.
        if (_isInNavigation.value) return
        tripPlannerManager.replaceStartWaypoint(getPlaceWaypoint() ?: return)
    }

    fun setPlaceAsEnd() {
        if (_isInNavigation.value) {
            navigationManager.replaceEndWaypoint(getPlaceWaypoint() ?: return)
        } else {
            tripPlannerManager.replaceEndWaypoint(getPlaceWaypoint() ?: return)
        }
    }

    fun setIsInNavigation(inNavigation: Boolean) = _isInNavigation.update { inNavigation }
}
