/*
 * Immutable display state for a route-leg bottom sheet: the distance as a text value plus a unit
 * resource id, the duration and waypoint texts, the leg's two endpoints, and the random-detour
 * visibility and loading state.
 */
package se.talrolor.garraro.ui.planroute

import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.managers.RandomDetourLoadingState
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.utils.getPresentableDistanceUnit

/**
 * Defaults describe an empty sheet, with blank texts, the kilometre unit, no endpoints, the Idle
 * detour state and a visible detour button.
 */
data class RouteLegBottomSheetUiState(
    val isRandomDetourButtonVisible: Boolean = true,
    val distanceValue: String = "",
    val distanceUnitResourceId: Int = getPresentableDistanceUnit(DistanceUnit.KILOMETER),
    val durationText: String = "",
    val legWaypointsText: String = "",
    val randomDetourState: RandomDetourLoadingState = RandomDetourLoadingState.Idle,
    val startWaypoint: WaypointModel?=null,
    val endWaypoint: WaypointModel? = null,
    val isRandomDetour: Boolean = false,
)
