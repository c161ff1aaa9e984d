package se.talrolor.garraro.ui.map

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.TrackingState
import se.talrolor.garraro.data.extensions.applyDefaultSystemBarInsets
import se.talrolor.garraro.data.extensions.applySystemBarInsets
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.repositories.CurrentRideRepository
import se.talrolor.garraro.databinding.MapFragmentBinding
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.components.ExplorerContainerView
import se.talrolor.garraro.ui.planroute.PreviewRouteFragment
import se.talrolor.garraro.ui.routes.RoutesViewModel
import timber.log.Timber

@Suppress("TooManyFunctions")
@AndroidEntryPoint
class MapFragment : Hilt_MapFragment() {

    companion object {
        private const val START_TRACKING = "START_TRACKING"
        /**
         * The flag goes into the arguments bundle rather than a field, so it is still there when
         * the system recreates the fragment.
         */
        fun newInstance(startTracking: Boolean = false): MapFragment {
            val fragment = MapFragment()
            val bundle = Bundle().apply {
                putBoolean(START_TRACKING, startTracking)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    internal lateinit var binding: MapFragmentBinding
    internal lateinit var tabActivityCommunicator: TabActivityCommunicator

    private var addHazardLandscapeButtonAnimator: ViewPropertyAnimator? = null
    private var bottomStartContainerLandscapeAnimator: ViewPropertyAnimator? = null
    private var circleAnimator: ObjectAnimator? = null
    private var defaultButtonsAnimator: ViewPropertyAnimator? = null
    private var defaultLandscapeButtonsAnimator: ViewPropertyAnimator? = null
    private var iconsContainerAnimator: ViewPropertyAnimator? = null
    private var leftIconsContainerAnimator: ViewPropertyAnimator? = null
    private var rideSessionContainerAnimator: ViewPropertyAnimator? = null
    private var rideSessionContainerLandscapeAnimator: ViewPropertyAnimator? = null
    private var rideSessionTrackingLandscapeAnimator: ViewPropertyAnimator? = null
    private var searchBarAnimator: ViewPropertyAnimator? = null
    private var searchBarLandscapeAnimator: ViewPropertyAnimator? = null
    private var searchIconContainerAnimator: ViewPropertyAnimator? = null
    private var searchIconTrackingContainerAnimator: ViewPropertyAnimator? = null
    private var trackingBottomButtonsLandscapeAnimator: ViewPropertyAnimator? = null
    private var trackingBottomViewAnimator: ViewPropertyAnimator? = null
    private var trackingHeaderLandscapeAnimator: ViewPropertyAnimator? = null
    private var trackingTopContainerAnimator: ViewPropertyAnimator? = null
    private var trackingStateJob: Job? = null
    private var uiStateJob: Job? = null
    private val routesViewModel: RoutesViewModel by activityViewModels()

    private var hasMissingSensors = false

    private var startTrackingOnStartup = false

    internal val viewModel: MapViewModel by activityViewModels()

    internal val uiState = MutableStateFlow(UiState.DEFAULT)

    @Inject
    lateinit var sharedPrefManager: SharedPrefManager

    @Inject
    lateinit var currentRideRepository: CurrentRideRepository

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        binding = DataBindingUtil.inflate<MapFragmentBinding>(
            inflater,
            R.layout.map_fragment,
            container,
            false
        ).apply {
            systemBarPaddedContent.applyDefaultSystemBarInsets()
            mapFragmentLandscape.applyDefaultSystemBarInsets()
            trackingButtonsContainer.applySystemBarInsets(
                includeBottom = true
            )
            // Only the top view and the hazard container take the top inset, and only the tracking
            // buttons take the bottom one.
            topView.applySystemBarInsets(
                includeTop = true
            )
            hazardOuterContainer.applySystemBarInsets(
                includeTop = true
            )
        }
        // The cast requires the host activity to implement TabActivityCommunicator, or it throws
        // ClassCastException while the view is created.
        tabActivityCommunicator = activity as TabActivityCommunicator
        // A fragment built without newInstance has no arguments, so startTrackingOnStartup stays
        // false.
        arguments?.let { arguments ->
            startTrackingOnStartup = arguments.getBoolean(START_TRACKING)
        }
        setupHazardsUI()
        setupSafetyTracking()
        setupBottomButtons()
        setupMapPillButtons()
        setupLeftMapButtons()
        setupRightMapButtons()
        listenForDistanceUnitChanges()
        listenForRideInfo()
        listenForCoordinateChanges()
        listenToTrackingServiceUpdates()
        // Posted so the explorer content is set from the main looper after onCreateView has
        // returned and binding is assigned.
        binding.root.post {
            setupExplorerMode()
        }
        viewModel.routeSettings.asLiveData().observe(viewLifecycleOwner) { routeSettings ->
            if (trackingStateMachine.currentState.value == TrackingState.IDLE) {
                // uiState is a StateFlow, so tryEmit always succeeds, and emitting the value it
                // already holds does not re-run its collector.
                uiState.tryEmit(
                    if (viewModel.shouldShowCalculateRoute()) UiState.PRE_PLANNING else UiState.DEFAULT
                )
                // The preview opens only when the last waypoint has a location and at least two
                // do. For example, [A, null, B] qualifies, but [A, B, null] does not.
                if (routeSettings.waypoints.lastOrNull()?.location != null &&
                    routeSettings.waypoints.filter { it.location != null }.size >= 2
                ) {
                    // The preview replaces the map only while this fragment is the one shown in
                    // mapRootFragment.
                    if (mapRootFragment.showingFragment is MapFragment) {
                        if (startTrackingOnStartup) {
                            // stays on the map when tracking starts on startup
                        } else {
                            mapRootFragment.replace(
                                PreviewRouteFragment(),
                                R.animator.fade_in,
                                R.animator.fade_out
                            )
                        }
                    }
                }
            }
        }
        // Deferred the same way, so start() runs after this method has returned and the view
        // exists.
        binding.root.post {
            if (startTrackingOnStartup) {
                start()
            }
        }
        return binding.root
    }

    /**
     * Both collectors are recreated on every start, so each resume applies the current tracking
     * state and uiState again.
     */
    override fun onStart() {
        super.onStart()
        updateCameraMode()
        setupUiStateListeners()
    }

    /**
     * The scopes are not tied to the lifecycle, so cancelling here is the only thing that stops
     * the collectors while the fragment is stopped.
     */
    override fun onStop() {
        super.onStop()
        trackingStateJob?.cancel()
        uiStateJob?.cancel()
    }

    private fun setupUiStateListeners() {
        Timber.tag("TrackingStateMachine").d("start")
        trackingStateJob = CoroutineScope(Dispatchers.Default).launch {
            // With collectLatest, a newer state cancels a UI update for an older state that is
            // still running.
            trackingStateMachine.currentState.collectLatest { state ->
                withContext(Dispatchers.Main) {
                    when (state) {
                        TrackingState.IDLE -> onIdleState()
                        TrackingState.PLANNING -> onPlanningState()
                        TrackingState.RIDING -> onRidingState()
                        TrackingState.PAUSED -> onPausedState()
                    }
                    // While the hazard reporting frame is open, these visibility changes are
                    // skipped so the state change does not show controls over it.
                    if (!binding.hazardReportingFrame.isVisible) { // exception for a hazard reporting
                        binding.mapPillLayout.isVisible = state.uiState.renderMapPills
                        mapPillLayoutLandscape.isVisible = state.uiState.renderMapPills
                        binding.leftButtons.isVisible = state.uiState.renderMapPills
                        leftButtonsLandscape.isVisible = state.uiState.renderMapPills
                        binding.rightButtons.isVisible = state.uiState.renderMapPills
                        rightButtonsLandscape.isVisible = state.uiState.renderMapPills

                        searchBar.isVisible = state.uiState.renderSearch
                        binding.searchBarMiniCard.isVisible = state.uiState.renderSearch
                        searchBarLandscape.isVisible = state.uiState.renderSearch
                        binding.widgetsGroup.isVisible = state.uiState.renderSearch
                        binding.fullMapButtons.isVisible = state.uiState.renderFullButtons
                        binding.bottomStartContainerLandscape.isVisible = state.uiState.renderFullButtons
                        binding.clearRouteBottomButton.isVisible = state.uiState.renderClearRoute
                        binding.clearRouteBottomButtonLandscape.isVisible = state.uiState.renderClearRoute
                        binding.startTrackingButtonContainer.isVisible = state.uiState.renderStartTracking
                        binding.startTrackingButtonLandscape.isVisible = state.uiState.renderStartTracking
                        binding.stopTrackingButtonLandscape.isVisible = state.uiState.renderStopTracking
                        binding.pauseTrackingButtonLandscape.isVisible = state.uiState.renderPauseTracking
                        binding.resumeTrackingButtonLandscape.isVisible = state.uiState.renderResumeTracking
                        binding.previousHazardButton.isVisible = state.uiState.renderPreviousHazard
                        binding.previousHazardButtonLandscape.isVisible = state.uiState.renderPreviousHazard
                        binding.lockButton.isVisible = state.uiState.renderLock
                        binding.lockButtonLandscape.isVisible = state.uiState.renderLock
                        binding.unlockButton.isVisible = state.uiState.renderUnlock
                        binding.unlockButtonLandscape.isVisible = state.uiState.renderUnlock
                        binding.scanSensorsButton.isVisible = state.uiState.renderScanSensors
                        binding.scanSensorsBottomButtonLandscape.isVisible = state.uiState.renderScanSensors
                    }
                    // The default layout is applied only when the state both renders map pills and
                    // maps to UiState.DEFAULT.
                    if (state.uiState.renderMapPills && state.uiState == UiState.DEFAULT) {
                        setupForDefaultState()
                    }
                }
            }
        }
        uiStateJob = CoroutineScope(Dispatchers.Default).launch {
            // Props are built on the Default dispatcher, and only applying them to views runs on
            // Main.
            uiState.collectLatest { uiState ->
                val props = when (uiState) {
                    UiState.DEFAULT -> defaultProps()
                    // PRE_PLANNING yields no props, but every modifier is still called with the
                    // empty list.
                    UiState.PRE_PLANNING -> listOf()
                    UiState.PLANNING -> planningProps()
                    // A null viewState falls back to the planning-rendered props.
                    UiState.PLANNING_RENDERED -> if (viewModel.viewState?.preferTrackingUI() == true) trackingProps() else planningRenderedProps()
                    UiState.IN_HAZARD_MENU -> onHazardsStateChanged()
                    UiState.CHANGING_CAMERA_MODE -> changingCameraModeProps()
                    UiState.VIEWING_ROUTE_SUMMARY -> viewingRouteOverview()
                    UiState.EXPLORER_MODE_PANEL -> explorerPanelProps()
                }
                withContext(Dispatchers.Main) {
                    uiModifiers.forEach { modifier ->
                        modifier.apply(
                            props = props, state = uiState, mapFragment = this@MapFragment
                        )
                    }
                }
            }
        }
    }

    private fun setupExplorerMode() {
        binding.explorerContainer.setContent {
            ExplorerContainerView(
                edgeMarkers = viewModel.edgeMarkers.collectAsStateWithLifecycle().value,
                { edgeMarker -> viewModel.onEdgeMarkerClicked(edgeMarker) }
            )
        }
    }
}
