package se.talrolor.garraro.ui.main

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.mapbox.android.core.permissions.PermissionsListener
import dagger.hilt.android.AndroidEntryPoint
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelEntryPoints
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.WaypointAddedState
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.RoundTripSettings
import se.talrolor.garraro.ui.common.GarraroAlert
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.map.MapFragment
import se.talrolor.garraro.ui.map.MapRootFragment
import se.talrolor.garraro.ui.map.MapViewModel
import se.talrolor.garraro.ui.map.RideSessionBottomSheetFragment
import se.talrolor.garraro.ui.map.UiState
import se.talrolor.garraro.ui.onboarding.MainAdapter
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.planroute.PreviewRouteFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener

@AndroidEntryPoint
class MainActivity : AppCompatActivity(), PermissionsListener,
    RoutePlaceholderFragment.OnFragmentInteractionListener,
    RoutesRootFragment.OnItemSelectedListener, TabActivityCommunicator,
    MapCommunicator, PhoneCallHandler, HoldsMCImage,
    AddEmergencyContactFragment.OnAddIceFragmentListener,
    ICEListFragment.OnListFragmentInteractionListener, FindFriendListener, HasUpdateCallback,
    SetSubscribeListener, HoldsProfileImage, LifecycleObserver, SearchLocationFragment.MapSearchResultHandler {

    private var isInTrackingMode = false

    internal var isInNavigationMode = false

    private lateinit var mainAdapter: MainAdapter

    private lateinit var mapViewModel: MapViewModel

    // Observing for participant changes
    private var participantObservingJob: Job? = null

    /**
     * Checked in order: navigation wins over tracking, and both win over the map tab's screen. If
     * fragments[2] is not a MapRootFragment, the result is DEFAULT.
     */
    private fun getCurrentAddWaypointState(): WaypointAddedState {
        return when {
            isInNavigationMode -> WaypointAddedState.NAVIGATION
            isInTrackingMode -> WaypointAddedState.TRACKING
            (mainAdapter.fragments[2] as? MapRootFragment)?.showingFragment is PreviewRouteFragment -> {
                WaypointAddedState.PLANNING
            }

            (mainAdapter.fragments[2] as? MapRootFragment)?.showingFragment is MapFragment && ((mainAdapter.fragments[2] as? MapRootFragment)?.showingFragment as? MapFragment)?.currentUiState == UiState.PRE_PLANNING -> {
                WaypointAddedState.PRE_PLANNING
            }

            else -> {
                WaypointAddedState.DEFAULT
            }
        }
    }

    private fun handleRoutePreviewError() {
        val routeSettings = mapViewModel.routeSettings.value
        if (tripPlannerManager.routePreviewType.value == TripPlannerManager.RoutePreviewType.ROUND_TRIP) {
            MixpanelService.Event.RoundTrip.roundTripRequestError(
                this,
                tripPlannerManager.isRecalculatingRoundTrip(),
                tripPlannerManager.roundTripSettings.value ?: RoundTripSettings(routeSettings.waypoints.first(), 0, 0),
                routeSettings.avoidFerries,
                routeSettings.avoidTolls,
                routeSettings.avoidUnpaved
            )
        } else {
            MixpanelService.Event.Routing.routeRequestError(
                this,
                routeSettings.waypoints.mapNotNull { waypoint -> waypoint.location?.let { Coordinate(it) } },
                routeSettings.roadType,
                routeSettings.avoidFerries,
                routeSettings.avoidTolls,
                routeSettings.avoidUnpaved
            )
        }
        GarraroAlert.Builder(this)
            .setIcon(R.drawable.error_triangle)
            .setTitle(getString(R.string.error_calculating_route))
            .setDescription(getString(R.string.error_calculating_route_description))
            .setPrimaryButton()
            .setOnDismiss {
                // Everything is cleared only when the planner cannot go back to its last working
                // settings. Otherwise the earlier route stays.
                if (!tripPlannerManager.resetToLatestCorrectSettings()) {
                    MixpanelEntryPoints.resetSavePlannedRouteEntryPoint()
                    MixpanelEntryPoints.resetSaveRouteEntryPoint()
                    MixpanelEntryPoints.resetStartNavigationEntryPoint()
                    tripPlannerManager.clearPreviewAndSettings()
                    randomDetourManager.clearAllDetours() // Clear all random detours
                    clearRoute()
                }
            }
            .build()
            .show()
    }

    /**
     * Sets up observers for ride session state changes.
     */
    private fun setupRideSessionObservers() {
        lifecycleScope.launch {
            // flowWithLifecycle collects only while the activity is at least STARTED and restarts
            // when it returns. The other collectors here run until lifecycleScope is cancelled.
            mapViewModel.visualRideSessionState
                .flowWithLifecycle(lifecycle)
                .collect(RideSessionStateCollector(this@MainActivity))
        }

        // The ride session state above is observed even when the feature is off. Only the
        // observers below are skipped.
        if (!firebaseRemoteConfigManager.isRideSessionFeatureEnabled()) {
            return
        }

        // Overviewing participants
        lifecycleScope.launch {
            mapViewModel.isOverviewingParticipants
                .collect(RideSessionOverviewCollector(this@MainActivity))
        }

        // Selected Ride Participant
        lifecycleScope.launch {
            mapViewModel.selectedRideParticipant
                .collectLatest(SelectedRideParticipantAction(this@MainActivity, null))
        }

        rideSessionMapManager.setupRideParticipantsObserving(lifecycleScope, lifecycle)
    }


    /**
     * Opens the ride session bottom sheet and deselects any selected map annotation.
     */
    private fun openRideSessionBottomSheetFragment() {
        openBottomSheet(RideSessionBottomSheetFragment.newInstance(), false)
        mapManager.deselectMapAnnotations()
    }

    /**
     * Closes the ride session bottom sheet if it is shown, otherwise opens it.
     */
    override fun onRideSessionButtonPressed() {
        // The button toggles: a second press closes the sheet instead of opening another.
        if (supportFragmentManager.fragments.any { it is RideSessionBottomSheetFragment }) {
            closeBottomSheet()
            return
        }
        openRideSessionBottomSheetFragment()
    }

    /**
     * Collects the Animated Ride Participants from [rideSessionManager].
     */
    private fun startParticipantObserving() {
        // Cancelling first keeps a single collector running, so participants are not handled
        // twice.
        participantObservingJob?.cancel() // Cancel existing job if any

        // This scope is not tied to the activity lifecycle. It stops only through cancel here or
        // in cancelParticipantObserving.
        participantObservingJob = CoroutineScope(Dispatchers.Main).launch {
            // The Ref holders keep state across emissions inside one collector. A restart begins
            // again from false and 0.
            val isAnimatingToOverview = Ref.BooleanRef()
            val latestParticipantsSize = Ref.IntRef()
            rideSessionManager.animatedRideParticipants
                .collect(ParticipantObservingCollector(this, isAnimatingToOverview, this@MainActivity, latestParticipantsSize))
        }
    }

    /**
     * Cancel the job that is responsible for observing the collection of participants.
     */
    private fun cancelParticipantObserving() {
        participantObservingJob?.cancel()
        // Clearing the reference makes a later cancel a no-op.
        participantObservingJob = null
    }

    private fun setupExplorerModeObservers() {
        lifecycleScope.launch {
            explorerModeManager.selectedEdgeIndicator.collect(ExplorerEdgeCollector(this@MainActivity))
        }
    }

}
