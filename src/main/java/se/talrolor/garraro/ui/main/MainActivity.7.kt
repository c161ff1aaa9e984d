package se.talrolor.garraro.ui.main

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.asLiveData
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapboxMap
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.machines.RecenterButtonUIStateAction
import se.talrolor.garraro.data.managers.ExplorerModeManager
import se.talrolor.garraro.data.managers.TripPlannerManager.RoutePreviewState
import se.talrolor.garraro.data.model.DroppedPin
import se.talrolor.garraro.data.model.MapSearchResult
import se.talrolor.garraro.data.utils.getSizeInDp
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.map.MapCoveringUiAnimationType
import se.talrolor.garraro.ui.map.MapFragment
import se.talrolor.garraro.ui.map.MapRootFragment
import se.talrolor.garraro.ui.map.MapViewModel
import se.talrolor.garraro.ui.map.SearchResultBottomSheetFragment
import se.talrolor.garraro.ui.onboarding.MainAdapter
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.planroute.DroppedPinFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.planroute.SearchResultFragment
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener

@AndroidEntryPoint
class MainActivity : TrackableActivity(), PermissionsListener,
    SearchLocationFragment.MapSearchResultHandler,
    RoutePlaceholderFragment.OnFragmentInteractionListener,
    RoutesRootFragment.OnItemSelectedListener,
    TabActivityCommunicator,
    MapCommunicator,
    PhoneCallHandler,
    HoldsMCImage,
    AddEmergencyContactFragment.OnAddIceFragmentListener, ICEListFragment.OnListFragmentInteractionListener,
    FindFriendListener, HasUpdateCallback, SetSubscribeListener, HoldsProfileImage,
    LifecycleObserver {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }
    }

    @Inject
    lateinit var explorerModeManager: ExplorerModeManager
    private lateinit var mainAdapter: MainAdapter
    private lateinit var mapBoxMap: MapboxMap
    private var isInNavigationMode = false
    private var isAnimatingToSearchResult = false

    private fun setupTripPlannerListeners() {
        mapViewModel.droppedPin.asLiveData().observe(this) { pin: DroppedPin? ->
            if (pin != null) {
                // asLiveData redelivers the latest pin to a new observer, for example after a
                // configuration change. Without this check a second DroppedPinFragment would be
                // stacked on top of the first.
                if (supportFragmentManager.fragments.any { it is DroppedPinFragment }) return@observe

                navigateFullscreen(DroppedPinFragment.newInstance(isInNavigationMode, currentAddWaypointState), R.animator.none, R.animator.none)

                // While a search result is shown, the search observer owns the map-covering UI,
                // which it animates with the SEARCH type. The pin observer leaves it alone so the
                // two don't fight.
                if (mapViewModel.mapSearchResult.value == null) {
                    currentMapCommunicatingFragment?.animateAllMapCoveringUI(false, MapCoveringUiAnimationType.DEFAULT)
                }

                animateTabBarVisibility(false)

                // DID_START_INTERACTION here is paired with DID_END_INTERACTION in the else
                // branch, so the auto-recenter timer resumes once the pin is cleared.
                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_START_INTERACTION)
                recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.TRANSITION_TO_CAMERA_NONE)
                explorerModeManager.setMarkersHidden(true)
            } else {
                if (canShowTabBar()) {
                    animateTabBarVisibility(true)
                }

                if (mapViewModel.mapSearchResult.value == null) {
                    currentMapCommunicatingFragment?.animateAllMapCoveringUI(true, MapCoveringUiAnimationType.DEFAULT)
                }

                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_END_INTERACTION)
                explorerModeManager.setMarkersHidden(false)
            }
        }

        mapViewModel.mapSearchResult.asLiveData().observe(this) { mapSearchResult: MapSearchResult? ->
            if (mapSearchResult !is MapSearchResult.PlaceResult) {
                placesRepository.setSearchResultPlaces(emptyList())
            }

            if (mapSearchResult !is MapSearchResult.SegmentResult) {
                segmentsRepository.setSearchResultSegments(emptyList())
            }

            if (mapSearchResult != null) {
                //region hide all map covering ui elements
                if (supportFragmentManager.fragments.any { it is SearchResultFragment }) return@observe

                currentMapCommunicatingFragment?.animateAllMapCoveringUI(false, MapCoveringUiAnimationType.SEARCH)
                //endregion

                navigateFullscreen(SearchResultFragment.newInstance(), R.animator.fade_in, R.animator.fade_out)

                animateTabBarVisibility(false)

                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_START_INTERACTION)
                recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.TRANSITION_TO_CAMERA_NONE)
                explorerModeManager.updateOnMove(mapBoxMap)
            } else {
                //region show all map covering ui elements
                if (canShowTabBar()) {
                    animateTabBarVisibility(true)
                }
                currentMapCommunicatingFragment?.animateAllMapCoveringUI(true, MapCoveringUiAnimationType.SEARCH)
                //endregion

                closeBottomSheet()
                searchResultManager.toggleShouldMonitorMapMove(false)

                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_END_INTERACTION)
            }
        }

        // Only a true value acts. A false value leaves any open bottom sheet in place.
        mapViewModel.hasSelectedSearchResult.asLiveData().observe(this, { hasSelectedSearchResult ->
            if (!hasSelectedSearchResult) return@observe

            if (supportFragmentManager.fragments.none { it is SearchResultBottomSheetFragment }) {
                openBottomSheet(SearchResultBottomSheetFragment.newInstance(), false)
            }

            // The bottom sheet is still opened above, but no second camera animation is started
            // while one toward the result is already running.
            if (isAnimatingToSearchResult) return@observe

            // Bottom padding is 80 in landscape and 180 in portrait, converted with getSizeInDp,
            // so the point stays clear of the bottom sheet. With the 200 ms delay and the 700 ms
            // duration, the camera settles about 900 ms after selection.
            val paddingBottom = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 80 else 180
            val selectedPoint = mapViewModel.selectedSearchResultPoint ?: return@observe

            Handler(Looper.getMainLooper()).postDelayed({
                this@MainActivity.animateCameraToPoint(
                    point = selectedPoint,
                    padding = EdgeInsets(0.0, 0.0, this@MainActivity.getSizeInDp(paddingBottom), 0.0),
                    duration = 700,
                    onEndCallback = null
                )
            }, 200)
        })

        // A null id is ignored, so deselection is not forwarded to the map manager.
        mapViewModel.selectedWaypointId.asLiveData().observe(this, { waypointId: String? ->
            if (waypointId == null) return@observe
            mapManager.handleWaypointSelected(waypointId)
        })

        mapViewModel.routePreviewState.asLiveData().observe(this) { previewState: RoutePreviewState? ->
            clearFollowLine()

            if (previewState is RoutePreviewState.Success) {
                hazardWarningsRepository.getHazardsAroundRoute(previewState.routePreview.polyline, 50)
            } else if (previewState == RoutePreviewState.Error) {
                handleRoutePreviewError()
            } else if (previewState == RoutePreviewState.Loading) {
                // Nothing to do while the route is loading
            } else if (previewState == RoutePreviewState.Idle) {
                hazardWarningsRepository.clearAroundRouteHazards()

                // This assumes the map root sits at index 2 of the adapter. With the safe cast, a
                // different fragment there yields null and the replace is skipped.
                val mapRootFragment = mainAdapter.fragments[2] as? MapRootFragment
                mapRootFragment?.replace(MapFragment.newInstance(), R.animator.fade_in, R.animator.fade_out)
            }
        }

        // Collection pauses whenever the lifecycle drops below STARTED. collectLatest cancels
        // handling of a previous leg id as soon as a newer one arrives.
        lifecycleScope.launch {
            tripPlannerManager.selectedLegId
                .flowWithLifecycle(lifecycle)
                .collectLatest(selectedLegCollector(this@MainActivity))
        }
    }

    private lateinit var mapViewModel: MapViewModel
}
