/*
 * Builds the state of a bottom sheet for one selected leg of a planned route, plus the actions the
 * sheet can trigger. The selected leg comes from the selected leg id and the route preview. Its
 * start and end waypoints come from its position among the waypoints that have a location. Both
 * are merged with the random detour list and loading state into one StateFlow of UI state. The
 * action methods hand off to RandomDetourManager and TripPlannerManager, and generateRandomDetours
 * does nothing until a successful preview holds the selected leg.
 */
package se.talrolor.garraro.ui.planroute

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.RandomDetour
import se.talrolor.garraro.data.managers.RandomDetourManager
import se.talrolor.garraro.data.managers.RouteSettingsAndPreview
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.model.RouteLeg
import se.talrolor.garraro.data.utils.convertLengthUnit
import se.talrolor.garraro.data.utils.getPresentableDistanceUnit
import se.talrolor.garraro.data.utils.getTimeComponents

class RouteLegBottomSheetViewModel @Inject constructor(
    private val tripPlannerManager: TripPlannerManager,
    private val randomDetourManager: RandomDetourManager,
    private val sharedPrefManager: SharedPrefManager,
    private val remoteConfigManager: FirebaseRemoteConfigManager,
) : ViewModel() {

    /**
     * Emits null when the preview is not a Success or no leg has the selected id (including a null
     * id). distinctUntilChanged drops repeats of an equal leg.
     */
    val selectedRouteLeg: Flow<RouteLeg?> = combine(
        tripPlannerManager.selectedLegId,
        tripPlannerManager.routePreviewState
    ) { legId, previewState ->
        val legs = (previewState as? TripPlannerManager.RoutePreviewState.Success)
            ?.routePreview?.legs ?: emptyList()
        legs.find { it.id == legId }
    }.distinctUntilChanged()

    private val legWaypoints: Flow<Pair<WaypointModel?, WaypointModel?>> = combine(
        tripPlannerManager.selectedLegId,
        tripPlannerManager.routePreviewState,
        tripPlannerManager.routeSettings
    ) { legId, previewState, settings ->
        val legs = (previewState as? TripPlannerManager.RoutePreviewState.Success)
            ?.routePreview?.legs ?: emptyList()
        // Waypoints without a location are dropped so that leg i runs from waypoint i to waypoint
        // i + 1. For example, the second leg (index 1) pairs waypoints[1] with waypoints[2].
        val waypoints = settings.waypoints.filter { it.location != null }
        val legIndex = legs.indexOfFirst { it.id == legId }
        Pair(waypoints.getOrNull(legIndex), waypoints.getOrNull(legIndex + 1))
    }

    val uiState: StateFlow<RouteLegBottomSheetUiState> = combine(
        tripPlannerManager.selectedLegId,
        selectedRouteLeg,
        legWaypoints,
        randomDetourManager.randomDetours,
        randomDetourManager.loadingState,
    ) { legId, selectedLeg, waypoints, randomDetours, loadingState ->
        val distanceUnit = sharedPrefManager.distanceUnit

        // Matches the detour whose legs include the selected leg id. Its distance and duration are
        // totals over all its legs, so legs of 1200 m and 800 m show 2000 m.
        val detour = randomDetours.find { it.detourLegs?.any { leg -> leg.id == legId } == true }
        val distanceMeters =
            detour?.detourLegs?.takeIf { detour?.detourLegs != null }?.sumOf { it.distance }
        val durationSeconds =
            detour?.detourLegs?.takeIf { detour?.detourLegs != null }?.sumOf { it.duration }
        // A detour containing the selected leg replaces the leg's own waypoints
        val (legStartWaypoint, legEndWaypoint) =
            if (detour != null) Pair(detour.startWaypoint, detour.endWaypoint) else waypoints

        // Distance and duration fall back from the detour totals to the selected leg, then to 0.
        RouteLegBottomSheetUiState(
            isRandomDetourButtonVisible = remoteConfigManager.isRandomDetourFeatureEnabled(),
            distanceValue = formatDistanceValue(
                distanceMeters ?: selectedLeg?.distance ?: 0,
                distanceUnit
            ),
            distanceUnitResourceId = getPresentableDistanceUnit(distanceUnit),
            durationText = formatDurationText(durationSeconds ?: selectedLeg?.duration ?: 0),
            legWaypointsText = (legStartWaypoint?.title.orEmpty()) +
                    " — " +
                    (legEndWaypoint?.title.orEmpty()),
            randomDetourState = loadingState,
            startWaypoint = legStartWaypoint,
            endWaypoint = legEndWaypoint,
            isRandomDetour = detour != null,
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = RouteLegBottomSheetUiState()
    )

    val selectedLegId: StateFlow<String?> =
        tripPlannerManager.selectedLegId

    val randomDetours: StateFlow<List<RandomDetour>> =
        randomDetourManager.randomDetours

    /**
     * Uses the longest form whose leading component is present: days with hours, else hours with
     * minutes, else minutes alone.
     */
    private fun formatDurationText(duration: Int): String {
        val durationComponents = duration.getTimeComponents(48)
        return if (durationComponents.days != null) {
            "~${durationComponents.days} d ${durationComponents.hours} h"
        } else {
            if (durationComponents.hours != null) {
                "~${durationComponents.hours} h ${durationComponents.minutes} min"
            } else {
                "~${durationComponents.minutes} min"
            }
        }
    }

    /**
     * %.0f rounds the converted value to a whole number, so 2.6 in the chosen unit shows as "3".
     * Locale.US keeps the output independent of the device locale.
     */
    private fun formatDistanceValue(distance: Int, distanceUnit: DistanceUnit): String {
        val distanceValue = convertLengthUnit(distanceUnit, distance.toDouble())
        return String.format(Locale.US, "%.0f", distanceValue)
    }

    /**
     * Clearing the selected leg makes selectedRouteLeg emit null.
     */
    fun onSheetHidden() {
        randomDetourManager.cancelOngoingJobs()
        tripPlannerManager.selectRouteLeg(null)
    }

    /**
     * Returns without a request when the preview is not a Success, has no route preview, or lacks
     * the selected leg.
     */
    fun generateRandomDetours(startWaypoint: WaypointModel, endWaypoint: WaypointModel) {
        val previewState = tripPlannerManager.routePreviewState.value
        if (previewState !is TripPlannerManager.RoutePreviewState.Success) return
        val routePreview = previewState.routePreview ?: return
        val settings = tripPlannerManager.routeSettings.value
        // Applies the same location filter as legWaypoints, so the settings passed on line up with
        // the preview's legs.
        val filteredSettings = settings.copy(
            waypoints = settings.waypoints.filter { it.location != null }
        )
        val currentPreview = RouteSettingsAndPreview(filteredSettings, routePreview)
        val leg = routePreview.legs.find { it.id == selectedLegId.value } ?: return
        randomDetourManager.requestRandomDetours(currentPreview, leg, startWaypoint, endWaypoint)
    }

    fun rerollRandomDetours() {
        randomDetourManager.rerollDetours()
    }

    fun setCurrentDetour() {
        randomDetourManager.setCurrentDetour()
    }

    fun clearRandomDetourError() {
        randomDetourManager.clearLoadingStateError()
    }
}
