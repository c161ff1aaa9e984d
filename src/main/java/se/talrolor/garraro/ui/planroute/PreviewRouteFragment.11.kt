package se.talrolor.garraro.ui.planroute

import android.content.res.Configuration
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.AppsFlyerService
import se.talrolor.garraro.data.Analytics.EntryPoint
import se.talrolor.garraro.data.Analytics.MixpanelEntryPoints
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.WaypointAddedState
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.utils.getExplorerModePerimeters
import se.talrolor.garraro.databinding.PreviewRouteFragmentBinding
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.components.RideSessionButton
import se.talrolor.garraro.ui.components.ExplorerContainerView
import se.talrolor.garraro.ui.roundtrip.RoundTripGeneratorFragment
import se.talrolor.garraro.ui.routes.PlannedRouteDetailFragment
import se.talrolor.garraro.ui.routes.RouteDetailMode

@AndroidEntryPoint
class PreviewRouteFragment : Hilt_PreviewRouteFragment() {

    private lateinit var binding: PreviewRouteFragmentBinding
    private lateinit var tabActivityCommunicator: TabActivityCommunicator

    /**
     * Empty waypoints are cleared first so the tracked waypointsCount and the navigation screen
     * both see only filled waypoints.
     */
    private fun startNavigation() {
        getViewModel().clearEmptyWaypoints()
        val entryPoint = MixpanelEntryPoints.startNavigationEntryPoint
        MixpanelService.Event.Map.StartNavigation(
            startNavigationEntryPoint = entryPoint,
            center = getMapCommunicator().getUserPosition(),
            waypointsCount = getViewModel().getRouteSettings().value.waypoints.size,
            isSafetyTrackingEnabled = getCurrentUserViewModel().isSafetyTrackingEnabled(),
        ).track(context)
        // The entry point is read into the event above and then reset, so a later navigation start
        // is not attributed to the same source.
        MixpanelEntryPoints.resetStartNavigationEntryPoint()
        AppsFlyerService.Event.startNavigation(context)
        getMapRootFragment().replace(
            fragment = NavigationFragment.newInstance(),
            enter = R.animator.fade_in,
            exit = R.animator.fade_out
        )
    }

    private fun showNavigateViaOrStart() =
        if (getViewModel().isAbleToStartNavigation()) {
            checkSettingsAndStart()
        } else {
            getViewModel().initializeChooseStartingOptions()
        }

    fun deleteRoute() {
        tabActivityCommunicator.closeBottomSheet()
        getActivityCommunicator().popup.showChoiceDialog(
            getString(R.string.Cancel_route_planning),
            getString(R.string.Alert_CancelRoutePlanning),
            getString(R.string.Yes),
            getString(R.string.No)
        ) {
            deleteAndClearRoute()
        }
    }

    /**
     * Resets all three entry points so a route planned afterwards does not inherit this route's
     * analytics source. Pass false to leave the camera as it is.
     */
    private fun deleteAndClearRoute(resetCamera: Boolean = true) {
        MixpanelEntryPoints.resetSavePlannedRouteEntryPoint()
        MixpanelEntryPoints.resetSaveRouteEntryPoint()
        MixpanelEntryPoints.resetStartNavigationEntryPoint()
        getViewModel().clearRoutePreviewAndSettings()

        if (resetCamera) {
            UserCameraManager.resetCameraToTrackingModeNone(requireActivity())
            // Runs after the tracking mode is reset so the camera UI reflects the new mode.
            updateCameraMode()
        }
        // The map route is cleared whether or not the camera was reset.
        getMapCommunicator().clearRoute()
    }

    @Composable
    fun RideSessionButtonContainer(touchablePadding: PaddingValues) {
        val rideSessionState by getViewModel().getVisualRideSessionState().collectAsStateWithLifecycle()
        val participants by getViewModel().getRideSessionParticipants()
            .collectAsStateWithLifecycle(initialValue = listOf())

        RideSessionButton(
            onRideSessionButtonPressed = { getActivityCommunicator().onRideSessionButtonPressed() },
            sessionState = rideSessionState,
            participantsCount = participants.size,
            routePreviewType = null,
            safezoneInsets = touchablePadding
        )
    }

    private fun setupExplorerContainer() = binding.explorerContainer.setContent {
        val edgeIndicators by getViewModel().getRideSessionEdgeIndicators().collectAsStateWithLifecycle()
        ExplorerContainerView(edgeIndicators = edgeIndicators) {}
    }

    private fun handleSaveRoute() {
        // Unsavable routes stop here with an error popup and set no entry point.
        if (getViewModel().isRouteSavable().not()) {
            getActivityCommunicator().showErrorPopup(getString(R.string.cant_save_planned_route_alert))
            return
        }

        val entryPoint = if (getViewModel().isCurrentRouteRoundTrip()) {
            EntryPoint.ROUND_TRIP
        } else {
            EntryPoint.MAP_PREVIEW
        }

        MixpanelEntryPoints.setSavePlannedRouteEntryPoint(entryPoint)

        // A non-null plannedRouteId means the route was saved before, so the detail screen opens
        // in edit mode instead of creating a new route.
        val routeDetailMode = if (getViewModel().getRouteSettings().value.plannedRouteId != null) {
            RouteDetailMode.EDIT_ROUTE
        } else {
            RouteDetailMode.NEW_ROUTE
        }

        getActivityCommunicator().navigateFullscreen(
            PlannedRouteDetailFragment.newInstance(routeDetailMode),
            R.anim.slide_in_right,
            R.anim.slide_out_right
        )
    }

    private fun goBack() {
        getMapRootFragment().replace(
            PlanRouteFragment.newInstance(
                when (getViewModel().getRoutePreviewType().value) {
                    // Any other preview type, including a null value, returns to ordinary
                    // planning.
                    TripPlannerManager.RoutePreviewType.ROUND_TRIP -> WaypointAddedState.ROUND_TRIP_PLANNING
                    else -> WaypointAddedState.PLANNING
                }
            ),
            R.anim.slide_in_right, R.animator.fade_out
        )
    }

    private fun handleBackButtonClicked() {
        tabActivityCommunicator.closeBottomSheet()

        // Round trips go back to the generator instead of the waypoint planner.
        if (getViewModel().isCurrentRouteRoundTrip()) {
            getMapRootFragment().replace(
                RoundTripGeneratorFragment.newInstance(),
                R.anim.slide_in_right,
                R.animator.fade_out
            )
        } else {
            goBack()
        }
    }

    private fun setupExplorerPerimeters() {
        // Perimeters depend on orientation, read from the current configuration at call time.
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val perimeters = getExplorerModePerimeters(
            binding = binding,
            context = requireContext(),
            isLandscape = isLandscape,
        )
        getViewModel().setupExplorerPerimeters(perimeters)
    }

    companion object {
        fun newInstance() = PreviewRouteFragment()
    }
}
