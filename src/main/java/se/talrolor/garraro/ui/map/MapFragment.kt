/*
 * Runs the main map screen: it turns the tracking state machine into a UiState flow, lays out the
 * portrait and landscape overlays, buttons and banners to match, and starts, pauses, resumes and
 * ends rides through TrackingServiceManager. While the fragment is started, setupUiStateListeners
 * maps each TrackingState onto uiState; the Compose button columns read that flow directly, and
 * setupUi applies a given state to the view-based widgets. Many widgets come in a portrait and a
 * landscape copy, and setupOrientation swaps the visible map layer and the button margins when the
 * orientation changes. Hazard reporting, hazard warnings, safety tracking and the speed display
 * follow LiveData and flows of the activity-scoped MapViewModel, through observers tied to
 * viewLifecycleOwner that end with the view.
 */
package se.talrolor.garraro.ui.map

import android.animation.ObjectAnimator
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.firebase.firestore.GeoPoint
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.AppsFlyerService
import se.talrolor.garraro.data.Analytics.EntryPoint
import se.talrolor.garraro.data.Analytics.MixpanelEntryPoints
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.Screen
import se.talrolor.garraro.data.Analytics.ScreenState
import se.talrolor.garraro.data.Analytics.WaypointAddedState
import se.talrolor.garraro.data.enums.PremiumPaywall
import se.talrolor.garraro.data.enums.TrackingState
import se.talrolor.garraro.data.extensions.SafeClickListener
import se.talrolor.garraro.data.extensions.applyDefaultSystemBarInsets
import se.talrolor.garraro.data.extensions.applySystemBarInsets
import se.talrolor.garraro.data.extensions.setSafeOnClickListener
import se.talrolor.garraro.data.extensions.symmetricalSafeDrawingPadding
import se.talrolor.garraro.data.extensions.toGeoPoint
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.local.WaypointState
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.machines.RecenterButtonUIState
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.CameraMode
import se.talrolor.garraro.data.managers.FirestoreSubManagers.RidesManager
import se.talrolor.garraro.data.managers.FirestoreSubManagers.SafetyTrackingManager
import se.talrolor.garraro.data.managers.SensorErrorType
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.managers.TrackingService
import se.talrolor.garraro.data.managers.TrackingServiceManager
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.model.CurrentRideTrackingState
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.model.Event
import se.talrolor.garraro.data.model.EventParameterKey
import se.talrolor.garraro.data.model.EventParameterValue
import se.talrolor.garraro.data.model.EventParameters
import se.talrolor.garraro.data.model.EventScreen
import se.talrolor.garraro.data.model.SafetyTrackingModel
import se.talrolor.garraro.data.model.SpeedLimitSign
import se.talrolor.garraro.data.model.SpeedLimitUnit
import se.talrolor.garraro.data.model.SpeedLimitValueType
import se.talrolor.garraro.data.model.getDistanceUnitFromString
import se.talrolor.garraro.data.repositories.CurrentRideRepository
import se.talrolor.garraro.data.repositories.HazardWarningsRepository.HazardUploadStatus
import se.talrolor.garraro.data.services.EventService
import se.talrolor.garraro.data.utils.OrientationUtils
import se.talrolor.garraro.data.utils.convertLengthUnit
import se.talrolor.garraro.data.utils.getDefaultSign
import se.talrolor.garraro.data.utils.getDistanceUnit
import se.talrolor.garraro.data.utils.getExplorerModePerimeters
import se.talrolor.garraro.data.utils.getLocale
import se.talrolor.garraro.data.utils.getSizeInDp
import se.talrolor.garraro.data.utils.isBatteryOptimizationCorrect
import se.talrolor.garraro.data.utils.secondsToElapsedTimeString
import se.talrolor.garraro.data.utils.toFormattedDataString
import se.talrolor.garraro.databinding.MapFragmentBinding
import se.talrolor.garraro.ui.common.GarraroAlert
import se.talrolor.garraro.ui.hazards.DefineHazardFragment
import se.talrolor.garraro.ui.common.LoadingActivityCommunicator
import se.talrolor.garraro.ui.common.PopupDialog
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.ExplorerContainerView
import se.talrolor.garraro.ui.components.ExtendedTouchBox
import se.talrolor.garraro.ui.components.MapButton
import se.talrolor.garraro.ui.components.PrimaryButton
import se.talrolor.garraro.ui.components.RideSessionButton
import se.talrolor.garraro.ui.components.SecondaryButton
import se.talrolor.garraro.ui.components.SecondaryButtonState
import se.talrolor.garraro.ui.components.SpeedDisplay
import se.talrolor.garraro.ui.components.SpeedLimit
import se.talrolor.garraro.ui.components.SpeedLimitDisplayType
import se.talrolor.garraro.ui.components.calculateColumnTouchPadding
import se.talrolor.garraro.ui.map.UiState.*
import se.talrolor.garraro.ui.permission.BatteryOptimizationFragment
import se.talrolor.garraro.ui.planroute.PlanRouteFragment
import se.talrolor.garraro.ui.planroute.PreviewRouteFragment
import se.talrolor.garraro.ui.roundtrip.RoundTripGeneratorFragment
import se.talrolor.garraro.ui.routes.RoutesViewModel
import se.talrolor.garraro.ui.routes.SaveRouteFragment
import se.talrolor.garraro.ui.safetytracking.SafetyTrackingFragment
import timber.log.Timber

/**
 * The fragment's shared state is uiState, which every layout decision reads, plus the lateinit
 * binding and the stored animators. routesViewModel and viewModel are activity-scoped, so other
 * fragments of the same activity that request them get the same instances.
 */
@Suppress("TooManyFunctions")
@AndroidEntryPoint
class MapFragment : Hilt_MapFragment() {

    /**
     * newInstance puts the startTracking flag under START_TRACKING in the arguments bundle.
     * onCreateView reads it back into startTrackingOnStartup, where true both posts a call to
     * start() and keeps the routeSettings observer from replacing the map with the route preview.
     * The default false gives the normal idle map.
     */
    companion object {
        private const val START_TRACKING = "START_TRACKING"
        fun newInstance(startTracking: Boolean = false): MapFragment {
            val fragment = MapFragment()
            val bundle = Bundle().apply {
                putBoolean(START_TRACKING, startTracking)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Assigned in onCreateView. animateAllMapCoveringUI checks isInitialized and returns early
     * while it is still unassigned.
     */
    internal lateinit var binding: MapFragmentBinding
    /**
     * Obtained by casting the host activity in onCreateView; the `as` cast throws
     * ClassCastException when the host does not implement TabActivityCommunicator.
     */
    internal lateinit var tabActivityCommunicator: TabActivityCommunicator

    /**
     * Each animator field holds the last ViewPropertyAnimator built for one container.
     * cancelAllAnimations and startAllAnimations walk the same list of these fields, so a new show
     * or hide run first stops every animator of the previous run. Null entries are skipped.
     */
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
    /**
     * Both jobs are started in onStart by setupUiStateListeners and cancelled in onStop, so the
     * state-to-UI pipeline only runs while the fragment is started, and a restart creates fresh
     * jobs.
     */
    private var trackingStateJob: Job? = null
    private var uiStateJob: Job? = null
    private val routesViewModel: RoutesViewModel by activityViewModels()

    /**
     * Set to true when the tracking service reports a sensor error and back to false when a later
     * start reports none. setupCrashDetectionBanner and the banner click handler use it to choose
     * the deactivated text and the missing-sensors dialog.
     */
    private var hasMissingSensors = false

    /**
     * Read from the START_TRACKING argument and reset to false by end(). While it is true, the
     * routeSettings observer keeps the map showing instead of opening the route preview.
     */
    private var startTrackingOnStartup = false

    /**
     * Activity-scoped, so route settings, hazards and the recenter helpers outlive this fragment
     * being replaced, and other fragments of the same activity share them.
     */
    internal val viewModel: MapViewModel by activityViewModels()

    /**
     * Starts at DEFAULT. As a StateFlow it only passes on changes: emitting the state it already
     * holds does not wake collectors, so onUiStateChanged and the Compose readers see each
     * distinct state once. tryEmit on a MutableStateFlow always succeeds, which is why the
     * non-suspending call is enough inside observers.
     */
    internal val uiState = MutableStateFlow(UiState.DEFAULT)

    /**
     * Holds the last speed-limit sign type and speed unit that SpeedDisplayContainer falls back
     * to, and the current log file name that end() clears for rides that are too short.
     */
    @Inject
    lateinit var sharedPrefManager: SharedPrefManager

    /**
     * Holds the backed-up ride. end() reads its routeId for the save screen, checkForBackupResume
     * decides from its state whether to resume or offer saving, and its isSaving flag keeps the
     * unsaved-route alert from showing while a save is under way.
     */
    @Inject
    lateinit var currentRideRepository: CurrentRideRepository

    /**
     * Builds the view and registers everything that lives as long as the view: hazard,
     * safety-tracking, distance-unit, ride-info, coordinate and tracking-service observers, plus
     * the Compose hosts for the buttons. The observers are tied to viewLifecycleOwner, so they are
     * dropped when the view is destroyed and registered again by the next onCreateView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false because the fragment manager attaches the returned root
        // itself.
        binding = DataBindingUtil.inflate<MapFragmentBinding>(
            inflater,
            R.layout.map_fragment,
            container,
            false
        ).apply {
            // Both root contents take the default system-bar insets, while the tracking buttons
            // pad only for the bottom bar and the top view and hazard container only for the top
            // bar.
            systemBarPaddedContent.applyDefaultSystemBarInsets()
            mapFragmentLandscape.applyDefaultSystemBarInsets()
            trackingButtonsContainer.applySystemBarInsets(
                bottom = true
            )
            topView.applySystemBarInsets(
                top = true
            )
            hazardOuterContainer.applySystemBarInsets(
                top = true
            )
        }
        tabActivityCommunicator = activity as TabActivityCommunicator
        // A missing arguments bundle leaves startTrackingOnStartup false.
        arguments?.let { arguments ->
            startTrackingOnStartup = arguments.getBoolean(START_TRACKING)
        }
        // These calls only register observers and set Compose content; the state-specific
        // visibility of the view-based widgets is set in setupUi.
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
        // Posted to the root's message queue, so the explorer content is set after this method
        // returns and the view has been attached.
        binding.root.post {
            setupExplorerMode()
        }
        // Reacts to route-setting changes only while the tracking machine is IDLE. It first picks
        // PRE_PLANNING or DEFAULT from shouldShowCalculateRoute, then opens the route preview when
        // the last waypoint has a location and at least two waypoints have one. Example: [A
        // located, B empty, C located] has a located last entry and two located points, so the
        // preview opens; [A located, B located, C empty] fails the last-entry test and the map
        // stays.
        viewModel.routeSettings.asLiveData().observe(viewLifecycleOwner) { routeSettings ->
            if (trackingStateMachine.currentState.value == TrackingState.IDLE) {
                uiState.tryEmit(
                    if (viewModel.shouldShowCalculateRoute()) UiState.PRE_PLANNING else UiState.DEFAULT
                )
                if (routeSettings.waypoints.lastOrNull()?.location != null &&
                    routeSettings.waypoints.filter { it.location != null }.size >= 2
                ) {
                    // The preview only replaces the map when the map itself is the fragment on
                    // screen, so a settings change made while another screen shows leaves that
                    // screen in place.
                    if (mapRootFragment.showingFragment is MapFragment) {
                        // With startTrackingOnStartup set, nothing happens here and the map stays
                        // on screen for the ride that is posted below.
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
        // Posted after the observers and insets above are in place, so start() runs only once the
        // view has been attached.
        binding.root.post {
            if (startTrackingOnStartup) {
                start()
            }
        }
        return binding.root
    }

    /**
     * The camera mode is refreshed first, then the state listeners restart. Because onStop cancels
     * them, every return to the started state derives uiState again from the tracking machine's
     * current state.
     */
    override fun onStart() {
        super.onStart()
        updateCameraMode()
        setupUiStateListeners()
    }

    override fun onStop() {
        super.onStop()
        trackingStateJob?.cancel()
        uiStateJob?.cancel()
    }

    /**
     * Two coroutines on Dispatchers.Default: the first maps every TrackingState to a UiState and
     * pushes it into uiState, the second hands each new uiState, with its coroutine scope, to
     * onUiStateChanged. collectLatest cancels the work for a value as soon as a newer one arrives.
     * Both jobs are stored so onStop can cancel them.
     */
    private fun setupUiStateListeners() {
        Timber.tag("TrackingStateMachine").d("start")
        trackingStateJob = CoroutineScope(Dispatchers.Default).launch {
            trackingStateMachine.currentState.collectLatest { state ->
                uiState.tryEmit(
                    when (state) {
                        // IDLE splits by route settings: with a route to calculate the screen
                        // shows PRE_PLANNING, otherwise DEFAULT.
                        TrackingState.IDLE -> if (viewModel.shouldShowCalculateRoute()) UiState.PRE_PLANNING else UiState.DEFAULT
                        // Both tracking variants, with or without auto-pause allowed, produce the
                        // same screen state.
                        TrackingState.TRACKING, TrackingState.TRACKING_ALLOWING_AUTO_PAUSE -> UiState.TRACKING
                        TrackingState.PAUSED -> UiState.PAUSED_TRACKING
                        TrackingState.AUTO_PAUSED -> UiState.AUTO_PAUSED_TRACKING
                    }
                )
            }
        }
        uiStateJob = CoroutineScope(Dispatchers.Default).launch {
            uiState.collectLatest { uiState -> onUiStateChanged(this@MapFragment, uiState, this) }
        }
    }

    /**
     * collectAsStateWithLifecycle recomposes the container whenever edgeMarkers changes, and a tap
     * on a marker goes back to explorerMarkerTapped.
     */
    private fun setupExplorerMode() {
        binding.explorerContainer.setContent {
            ExplorerContainerView(
                edgeMarkers = viewModel.edgeMarkers.collectAsStateWithLifecycle().value,
                { edgeMarker -> viewModel.explorerMarkerTapped(edgeMarker) }
            )
        }
    }

    /**
     * The same composable is hosted in the portrait and the landscape container; only the slide
     * offset and the top padding differ.
     */
    private fun setupMapPillButtons() {
        binding.mapPillButtonContainer.setContent { MapPillLoadingButton(isLandscape = false) }
        binding.mapPillButtonContainerLandscape.setContent { MapPillLoadingButton(isLandscape = true) }
    }

    /**
     * Shows a progress indicator while the route preview is loading. isLoading comes from
     * routePreviewState, the LaunchedEffect copies it into isButtonShowing, and AnimatedVisibility
     * slides the box in and out over 400 ms. rememberSaveable keeps isButtonShowing across
     * configuration changes.
     */
    @Composable
    fun MapPillLoadingButton(isLandscape: Boolean) {
        val density = LocalDensity.current

        val loadingState by viewModel.routePreviewState.collectAsStateWithLifecycle()

        val isLoading = loadingState == TripPlannerManager.RoutePreviewState.Loading
        var isButtonShowing by rememberSaveable { mutableStateOf(false) }

        // In landscape the pill slides in from behind the status bar
        val startOffset = if (isLandscape)
            // The landscape offset is the top system-bar inset in pixels. In portrait it is 0, so
            // the slide covers no distance and the pill appears in place.
            WindowInsets.systemBars.only(WindowInsetsSides.Top).getTop(density)
        else
            0

        LaunchedEffect(isLoading) {
            isButtonShowing = isLoading
        }

        Box(contentAlignment = Alignment.TopStart) {
            // Enter and exit both use the negative offset, so in landscape the pill comes down
            // from above by the status bar's height and leaves the same way. The top padding is 16
            // dp in landscape and 56 dp in portrait.
            AnimatedVisibility(
                visible = isButtonShowing,
                modifier = Modifier.align(Alignment.TopCenter).padding(top = if (isLandscape) 16.dp else 56.dp),
                enter = slideInVertically(animationSpec = tween(durationMillis = 400)) { -startOffset },
                exit =  slideOutVertically(animationSpec = tween(durationMillis = 400)) { -startOffset }
            ) {
                // The indicator is composed only while isLoading is true, so during the exit
                // slide, which begins when isLoading turns false, the animated box holds no
                // indicator.
                if (isLoading) {
                    CircularProgressIndicator()
                }
            }
        }
    }

    //region left buttons

    private fun setupLeftMapButtons() {
        // Recomposes when the UiState, the participant overview flag, the follow-line flag or the
        // user's safety tracking changes, and rebuilds the button list from them.
        binding.leftMapButtons.setContent {
            val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
            val state by uiState.collectAsStateWithLifecycle()
            val isOverviewing by viewModel.isOverviewingParticipants.collectAsStateWithLifecycle()
            val shouldShowRemoveFollowLine by viewModel.shouldShowRemoveFollowLine.observeAsState()
            val currentUserSafetyTracking by currentUserViewModel.currentUserSafetyTracking.observeAsState()

            // List order is top-to-bottom order in the column. Example: portrait while tracking,
            // with ride sessions enabled and a follow line shown, gives [RIDE_SESSION, SEARCH,
            // REMOVE_FOLLOW_LINE]; landscape while tracking gives [RIDE_SESSION, SEARCH], because
            // the follow-line button is left out there.
            val leftButtons = buildList {
                if (viewModel.isRideSessionEnabled()) {
                    add(MapButtonType.RIDE_SESSION)
                }
                // Safety tracking goes on the left only in landscape outside tracking. The right
                // column adds it in exactly the other cases (portrait, or tracking), so the button
                // is placed in one column in every state.
                if (isLandscape && !state.isInTracking) {
                    add(MapButtonType.SAFETY_TRACKING)
                }
                if (state.isInTracking) {
                    add(MapButtonType.SEARCH)
                }
                // The follow-line button is dropped only in landscape while tracking.
                // shouldShowRemoveFollowLine must be exactly true, so a null from the LiveData
                // hides the button.
                if (!isLandscape || !state.isInTracking) {
                    if (shouldShowRemoveFollowLine == true) {
                        add(MapButtonType.REMOVE_FOLLOW_LINE)
                    }
                }
            }

            // The column pads for the left and top edges through symmetricalSafeDrawingPadding;
            // the right column uses the top and right edges.
            val safeDrawingPadding = Modifier.symmetricalSafeDrawingPadding(
                left = true,
                top = true
            )

            Column(
                modifier = safeDrawingPadding,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // Each button gets the base padding (16 dp start, 8 dp end and bottom, 8 dp top in
                // landscape or 16 dp in portrait), adjusted by calculateColumnTouchPadding with
                // the button's index and the list size.
                leftButtons.forEachIndexed { index, buttonType ->
                    val baseTouchablePadding = PaddingValues(
                        start = 16.dp,
                        top = if (isLandscape) 8.dp else 16.dp,
                        bottom = 8.dp,
                        end = 8.dp,
                    )
                    val touchablePadding = calculateColumnTouchPadding(
                        index = index,
                        count = leftButtons.size,
                        paddingValues = baseTouchablePadding
                    )

                    // The when is exhaustive over MapButtonType, so the types this column never
                    // adds keep empty branches.
                    when (buttonType) {
                        MapButtonType.RIDE_SESSION -> {
                            RideSessionButtonContainer(touchablePadding)
                        }

                        // The search, follow-line and safety-tracking buttons slide out to the
                        // left by their own width while participants are being overviewed and
                        // slide back when the overview ends; the ride session button stays in
                        // place.
                        MapButtonType.SEARCH -> {
                            AnimatedVisibility(
                                visible = !isOverviewing,
                                enter = slideInHorizontally(
                                    initialOffsetX = { -it }
                                ),
                                exit = slideOutHorizontally(
                                    targetOffsetX = { -it }
                                )
                            ) {
                                searchButtonContent(touchablePadding, this@MapFragment)
                            }
                        }

                        MapButtonType.REMOVE_FOLLOW_LINE -> {
                            AnimatedVisibility(
                                visible = !isOverviewing,
                                enter = slideInHorizontally(
                                    initialOffsetX = { -it }
                                ),
                                exit = slideOutHorizontally(
                                    targetOffsetX = { -it }
                                )
                            ) {
                                removeFollowLineButtonContent(touchablePadding, this@MapFragment)
                            }
                        }

                        MapButtonType.SAFETY_TRACKING -> {
                            AnimatedVisibility(
                                visible = !isOverviewing,
                                enter = slideInHorizontally(
                                    initialOffsetX = { -it }
                                ),
                                exit = slideOutHorizontally(
                                    targetOffsetX = { -it }
                                )
                            ) {
                                safetyTrackingButtonContent(
                                    fragment = this@MapFragment,
                                    currentUserSafetyTracking = currentUserSafetyTracking,
                                    touchablePadding = touchablePadding
                                )
                            }
                        }

                        MapButtonType.MAP_CONTROLS -> {
                        }

                        MapButtonType.ROAD_TYPE -> {
                        }

                        MapButtonType.REVERSE_ROUTE -> {
                        }

                        MapButtonType.SKIP_WAYPOINT -> {
                        }
                    }
                }

            }
        }
    }

    //endregion

    //region right buttons

    private fun setupRightMapButtons() {
        // Mirrors the left column: it recomposes on UiState and safety-tracking changes and pads
        // for the top and right edges.
        binding.rightMapButtons.setContent {
            val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
            val state by uiState.collectAsStateWithLifecycle()
            val currentUserSafetyTracking by currentUserViewModel.currentUserSafetyTracking.observeAsState()

            // MAP_CONTROLS is always first. Example: portrait idle gives [MAP_CONTROLS,
            // SAFETY_TRACKING]; landscape idle gives [MAP_CONTROLS] alone, because safety tracking
            // sits in the left column there.
            val rightButtons = buildList {
                add(MapButtonType.MAP_CONTROLS)
                if (!isLandscape || state.isInTracking) {
                    add(MapButtonType.SAFETY_TRACKING)
                }
            }

            val safeDrawingPadding = Modifier.symmetricalSafeDrawingPadding(
                top = true,
                right = true
            )

            Column(
                modifier = safeDrawingPadding,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The base padding mirrors the left column: 8 dp start and 16 dp end.
                rightButtons.forEachIndexed { index, buttonType ->
                    val baseTouchablePadding = PaddingValues(
                        start = 8.dp,
                        top = if (isLandscape) 8.dp else 16.dp,
                        bottom = 8.dp,
                        end = 16.dp,
                    )
                    val touchablePadding = calculateColumnTouchPadding(
                        index = index,
                        count = rightButtons.size,
                        paddingValues = baseTouchablePadding
                    )

                    when (buttonType) {
                        MapButtonType.RIDE_SESSION -> {
                        }
                        MapButtonType.SEARCH -> {
                        }
                        MapButtonType.REMOVE_FOLLOW_LINE -> {
                        }
                        // The button is drawn as selected only when the user's safety tracking is
                        // known and enabled; a null value counts as disabled.
                        MapButtonType.SAFETY_TRACKING -> {
                            SafetyTrackingMapButton(
                                currentUserSafetyTracking?.isSafetyTrackingEnabled == true,
                                touchablePadding = touchablePadding
                            )
                        }
                        MapButtonType.MAP_CONTROLS -> {
                            MapControlsWithPadding(touchablePadding)
                        }
                        MapButtonType.ROAD_TYPE -> {
                        }
                        MapButtonType.REVERSE_ROUTE -> {
                        }
                        MapButtonType.SKIP_WAYPOINT -> {
                        }
                    }
                }
            }
        }
    }

    //endregion

    @Composable
    fun SafetyTrackingMapButton(
        isSafetyTrackingEnabled: Boolean,
        touchablePadding: PaddingValues
    ) {
        // The auto-recenter timer is told that an interaction started before the safety tracking
        // screen opens full-screen, and the tap is logged afterwards.
        MapButton(
            onClick = {
                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_START_INTERACTION)
                activityCommunicator.navigateFullscreen(SafetyTrackingFragment.newInstance(), R.animator.slide_up, R.animator.slide_down)
                EventService.logEvent(Event.safetyTrackingIconClicked)
            },
            icon = painterResource(id = R.drawable.toggle_safety_tracking_icon),
            state = if (isSafetyTrackingEnabled) {
                SecondaryButtonState.SELECTED
            } else {
                SecondaryButtonState.DEFAULT
            },
            touchablePadding = touchablePadding
        )
    }

    /**
     * Applies one UiState to the view-based widgets: user tracking on the map, ride info, loading
     * pill, tab bar and hazard buttons, then the top view, ride buttons, search bar, bottom views,
     * recenter button and speed display. setupOrientation runs last and reads uiState.value, not
     * the parameter, for its tracking margins.
     */
    fun setupUi(state: UiState) {
        // Follow the user on the map while tracking
        when (state) {
            // Only TRACKING switches the map to user tracking mode; every other state leaves the
            // camera as it is.
            UiState.TRACKING -> {
                mapCommunicator.setUserTrackingMode()
            }

            else -> {
                /* Do nothing */
            }
        }

        // Set Ride Info Visibility depending on UI State
        binding.rideInfoContainer.visibility = when (state) {
            // Ride distance and time show only in the tracking and paused states.
            UiState.DEFAULT -> View.GONE
            UiState.PRE_PLANNING -> View.GONE
            else -> View.VISIBLE
        }

        // The loading pill is hidden while pre-planning and visible in every other state.
        OrientationUtils.setOnBoth(
            binding.mapPillButtonContainer,
            binding.mapPillButtonContainerLandscape
        ) {
            it.visibility =
                when (state) {
                    UiState.PRE_PLANNING -> View.GONE
                    else -> View.VISIBLE
                }
        }

        // Show the tab bar outside of active tracking, hide it while tracking
        when (state) {
            // In idle, pre-planning and paused states the tab bar is shown, but only when the map
            // is the fragment on screen and no search result is open.
            UiState.DEFAULT, UiState.PRE_PLANNING, UiState.PAUSED_TRACKING -> {
                val isMapFragment = mapRootFragment.showingFragment == this
                if (isMapFragment && viewModel.mapSearchResult.value == null) {
                    activityCommunicator.animateTabBarVisibility(true)
                }
            }

            else -> {
                // Tracking and auto-paused states hide the tab bar after 250 ms. showingFragment
                // is read inside the delayed block, so a navigation during that wait leaves the
                // bar alone.
                Handler(Looper.getMainLooper()).postDelayed({
                    val isMapFragment = mapRootFragment.showingFragment == this
                    if (isMapFragment) { // User hasn't navigated away
                        activityCommunicator.animateTabBarVisibility(false)
                    }
                }, 250)
            }
        }

        // Make sure the "+ Hazard" button is visible at the correct contexts
        if (viewModel.hazardWarningsEnabled.value == true) {
            // This block runs only when hazard warnings are exactly true; otherwise the hazard
            // buttons keep the visibility the hazardWarningsEnabled observer last gave them. In
            // DEFAULT the idle report buttons show unless a follow line is visible, and tracking
            // states swap to the tracking pair.
            when (state) {
                /* Permit adding hazard icon */
                UiState.DEFAULT -> {
                    binding.addHazardContainer.visibility =
                        if (viewModel.isFollowLineVisible()) View.GONE else View.VISIBLE
                    binding.addHazardContainerLandscape.visibility =
                        if (viewModel.isFollowLineVisible()) View.GONE else View.VISIBLE

                    binding.addHazardTrackingContainer.visibility = View.GONE
                    binding.addHazardTrackingContainerLandscape.visibility = View.GONE
                }

                /* Hide adding hazard icon */
                UiState.PRE_PLANNING -> {
                    binding.addHazardContainer.visibility = View.GONE
                    binding.addHazardContainerLandscape.visibility = View.GONE
                    binding.addHazardTrackingContainer.visibility = View.GONE
                    binding.addHazardTrackingContainerLandscape.visibility = View.GONE
                }

                /* Ride Session is being tracked */
                UiState.PAUSED_TRACKING, UiState.TRACKING, UiState.AUTO_PAUSED_TRACKING -> {
                    // Change the add hazard button to the ride session version
                    binding.addHazardContainer.visibility = View.GONE
                    binding.addHazardContainerLandscape.visibility = View.GONE

                    // When in tracking state, and LIVE WARNINGS are enabled. Show the tracking add hazard button
                    binding.addHazardTrackingContainer.visibility = View.VISIBLE
                    binding.addHazardTrackingContainerLandscape.visibility = View.VISIBLE
                }

                else -> {
                    /* Do nothing */
                }
            }
        }

        updateTopView(state)
        setupRideButtons(state)
        setupSearchBar(state)
        setupBottomViews(state)
        setupRecenterButton(state)
        setupSpeedDisplayContainers()
        // Runs after the state-specific visibility above, so the margins it sets use the current
        // tracking flag.
        setupOrientation(resources.configuration.orientation)
    }

    /**
     * setupOrientation fixes the map layer and margins for the current orientation, then
     * checkForBackupResume may restart a backed-up ride or offer to save one.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupOrientation(resources.configuration.orientation)
        checkForBackupResume()
    }

    /**
     * setupOrientation runs at once; the coroutine on the main dispatcher then repositions the
     * left column after 500 ms and recomputes the explorer perimeters 500 ms after that, about a
     * second after the change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupOrientation(newConfig.orientation)

        // Reposition the buttons and perimeters once the new layout has settled
        CoroutineScope(Dispatchers.Main).launch {
            delay(500)
            orientationFixRideSessionButton()
            delay(500)
            setupExplorerPerimeters()
        }
    }

    /**
     * Reapplies the orientation, reports the screen state for analytics (DEFAULT when idle,
     * TRACKING for every other tracking state), names the screen for event logging and updates the
     * status bar colour.
     */
    override fun onResume() {
        super.onResume()
        setupOrientation(resources.configuration.orientation)

        // Make sure to set the correct screen state for analytics
        when (trackingStateMachine.currentState.value) {
            TrackingState.IDLE -> {
                MixpanelService.Screen.track(context, Screen.MAIN_MAP, ScreenState.DEFAULT)
            }

            else -> {
                MixpanelService.Screen.track(context, Screen.MAIN_MAP, ScreenState.TRACKING)
            }
        }

        EventService.setScreenName(EventScreen.rideScreen)
        updateStatusBarColor()
    }

    private fun orientationFixRideSessionButton() {

        // Fix button pos
        if (viewModel.isOverviewingParticipants.value != true) return
        // Translations are zeroed first because View.y includes translationY; reading y with an
        // old translation still applied would compound the shift.
        binding.leftMapButtons.translationX = 0f
        binding.leftMapButtons.translationY = 0f
        val margin =
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                0
            } else {
                getSizeInDp(
                    requireContext(),
                    8
                )
            }
        // Moving by -(y + margin) puts the column's top at -margin and, below, its left edge at 0.
        // Example: a layout y of 120 px and a margin of 16 px give translationY = -136. Landscape
        // uses no margin.
        binding.leftMapButtons.translationY = -binding.leftMapButtons.y - margin
        binding.leftMapButtons.translationX = -binding.leftMapButtons.x
    }

    /**
     * Rebuilds FrameLayout.LayoutParams for the two button columns and shows the map view for the
     * orientation. The copy constructor is chosen by the declared type ViewGroup.LayoutParams, so
     * only width and height carry over; margins and gravity not set here fall back to their
     * defaults, which clears the landscape marginStart on a return to portrait.
     */
    private fun setupOrientation(orientationConfig: Int) {
        when (orientationConfig) {
            Configuration.ORIENTATION_PORTRAIT -> {
                // Setup right map buttons
                val rightMapButtonParams =
                    FrameLayout.LayoutParams(binding.rightMapButtons.layoutParams)
                // Portrait top margin is getSizeInDp of 32 while tracking and 56 otherwise; the
                // left column uses the same pair with the condition written the other way round.
                rightMapButtonParams.topMargin =
                    getSizeInDp(requireContext(), if (uiState.value.isInTracking) 32 else 56)
                rightMapButtonParams.gravity = Gravity.END
                binding.rightMapButtons.layoutParams = rightMapButtonParams

                // Setup left map buttons
                val leftMapButtons = FrameLayout.LayoutParams(binding.leftMapButtons.layoutParams)
                leftMapButtons.topMargin =
                    getSizeInDp(requireContext(), if (!uiState.value.isInTracking) 56 else 32)
                leftMapButtons.gravity = Gravity.START
                binding.leftMapButtons.layoutParams = leftMapButtons

                // Handle map layer change
                binding.mapFragment.visibility = View.VISIBLE
                binding.mapFragmentLandscape.visibility = View.GONE
            }

            // In landscape both columns sit at the top with no top margin.
            Configuration.ORIENTATION_LANDSCAPE -> {
                // Setup right map buttons
                val rightMapButtonParams =
                    FrameLayout.LayoutParams(binding.rightMapButtons.layoutParams)
                rightMapButtonParams.topMargin = 0
                rightMapButtonParams.gravity = Gravity.END
                binding.rightMapButtons.layoutParams = rightMapButtonParams

                // Setup left map buttons
                val leftMapButtons = FrameLayout.LayoutParams(binding.leftMapButtons.layoutParams)
                leftMapButtons.topMargin = 0
                // While tracking, the left column starts getSizeInDp(292) from the start edge;
                // outside tracking it sits at the edge.
                leftMapButtons.marginStart =
                    getSizeInDp(requireContext(), if (uiState.value.isInTracking) 292 else 0)
                leftMapButtons.gravity = Gravity.START
                binding.leftMapButtons.layoutParams = leftMapButtons

                // Handle map layer change
                binding.mapFragmentLandscape.visibility = View.VISIBLE
                binding.mapFragment.visibility = View.GONE
            }
        }
    }

    /**
     * Logs the tap, seeds the waypoint list when it is empty, and pushes the planner with a
     * WaypointAddedState taken from uiState: DEFAULT and PRE_PLANNING map to their namesakes, and
     * every tracking or paused state maps to TRACKING.
     */
    fun navigateToPlanRoute() {
        MixpanelService.Event.RoundTrip.planRouteButtonClicked(context)
        viewModel.setupInitialListIfEmpty()
        mapRootFragment.push(
            PlanRouteFragment.newInstance(
                waypointAddedState =
                    when (uiState.value) {
                        UiState.DEFAULT -> WaypointAddedState.DEFAULT
                        UiState.PRE_PLANNING -> WaypointAddedState.PRE_PLANNING
                        else -> WaypointAddedState.TRACKING
                    },
            ),
            enterAnim = R.anim.slide_in_right,
            exitAnim = R.anim.slide_out_right,
        )
    }

    /**
     * Same seeding as navigateToPlanRoute, then the round-trip generator is pushed with the same
     * slide animations.
     */
    fun navigateToRoundTripGenerator() {
        MixpanelService.Event.RoundTrip.roundTripButtonClicked(context)
        viewModel.setupInitialListIfEmpty()
        mapRootFragment.push(
            RoundTripGeneratorFragment.newInstance(),
            enterAnim = R.anim.slide_in_right,
            exitAnim = R.anim.slide_out_right,
        )
    }

    /**
     * The portrait bottom container and the landscape centre row are Compose hosts that read
     * uiState themselves, so their content follows the state without setupUi touching them.
     */
    private fun setupBottomButtons() {
        binding.bottomContainer.setContent {
            BottomButtons()
        }

        binding.centerButtonsLandscape.setContent {
            BottomButtonsLandscape()
        }
    }

    /**
     * Portrait bottom sheet with a primary action above the plan-route and round-trip buttons,
     * which share the row width equally through weight 1.
     */
    @Composable
    private fun BottomButtons() {
        val uiStateCollected by uiState.collectAsStateWithLifecycle()

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(interactionSource = null, indication = null, enabled = false) {}
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .background(colorResource(id = R.color.colorBackgroundDark))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // PRE_PLANNING calculates the route, DEFAULT goes through the permission checks before
            // starting, and any other state ends the ride. The label is generate_route only in
            // PRE_PLANNING and start_tracking in every other state.
            PrimaryButton(
                onClick = {
                    when (uiStateCollected) {
                        UiState.PRE_PLANNING -> {
                            MixpanelService.Event.RoundTrip.generateRouteClicked(context)
                            calculateRoute()
                        }

                        UiState.DEFAULT -> {
                            MixpanelService.Event.MapScreen.startTrackingTapped(context)
                            checkSettingsAndStart()
                        }

                        else -> end()
                    }
                },
                buttonType = ButtonType.IconAndLabel(
                    titleResourceId = when (uiStateCollected) {
                        UiState.PRE_PLANNING ->  R.string.generate_route
                        else -> R.string.start_tracking
                    },
                    leftImageResourceId = when (uiStateCollected) {
                        UiState.PRE_PLANNING ->  R.drawable.map_icon
                        else -> R.drawable.track_icon
                    },
                ),
                modifier = Modifier.fillMaxWidth(),
                iconColorFilter = ColorFilter.tint(Color.White),
            )

            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                SecondaryButton(
                    onClick = ::navigateToPlanRoute,
                    buttonType = ButtonType.IconAndLabel(
                        titleResourceId = R.string.plan_route,
                        leftImageResourceId = R.drawable.plan_route,
                    ),
                    modifier = Modifier.weight(1f),
                )

                SecondaryButton(
                    onClick = ::navigateToRoundTripGenerator,
                    buttonType = ButtonType.IconAndLabel(
                        titleResourceId = R.string.round_trip,
                        leftImageResourceId = R.drawable.round_trip_icon,
                    ),
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }

    /**
     * While a ride is not IDLE, each coordinate change redraws the whole tracked line from the
     * full list, copied into a new ArrayList of points. When the camera mode is not NONE, the map
     * is also told its viewport has settled.
     */
    private fun listenForCoordinateChanges() {
        viewModel.coordinates.observe(viewLifecycleOwner) { coordinates ->
            val state = trackingStateMachine.currentState.value
            if (state != TrackingState.IDLE) {
                mapCommunicator.drawTrackingRoute(ArrayList(coordinates.map { it.toPoint() }))
                if (UserCameraManager.cameraMode != CameraMode.NONE) {
                    mapCommunicator.onViewportSettled()
                }
            }
        }

        // Hazard pins are drawn only when warnings are exactly true; the hazardWarningsEnabled
        // observer clears them when warnings turn off.
        viewModel.hazards.observe(viewLifecycleOwner) { hazards ->
            if (viewModel.hazardWarningsEnabled.value == true) {
                mapCommunicator.showHazards(hazards)
            }
        }
    }

    /**
     * Landscape counterpart of BottomButtons: plan route, a central primary button and round trip
     * in one row. The same remembered MutableInteractionSource is handed to both the touch box and
     * its content.
     */
    @Composable
    private fun BottomButtonsLandscape() {
        val state = uiState.collectAsStateWithLifecycle()
        val source = remember { MutableInteractionSource() }

        // Starts tracking or calculates the planned route, depending on the current state
        fun onPrimaryButtonClick() {
            // Unlike the portrait button, tracking and paused states do nothing here, so this
            // button never ends a ride.
            when (state.value) {
                UiState.DEFAULT -> checkSettingsAndStart()
                UiState.PRE_PLANNING -> calculateRoute()
                else -> Unit
            }
        }

        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            MapButton(
                onClick = { navigateToPlanRoute() },
                icon = painterResource(R.drawable.plan_route_button_icon),
                touchablePadding = PaddingValues(start = 8.dp, top = 8.dp, end = 4.dp, bottom = 16.dp)
            )
            // The touch box pads 4 dp at the sides, 8 dp on top and 16 dp at the bottom, matching
            // the inner padding of the two map buttons beside it.
            ExtendedTouchBox(
                onClick = { onPrimaryButtonClick() },
                padding = PaddingValues(start = 4.dp, top = 8.dp, end = 4.dp, bottom = 16.dp),
                interactionSource = source,
            ) {
                prepareBottomButtonsLandscapeContent(state, source)
            }
            MapButton(
                onClick = { navigateToRoundTripGenerator() },
                icon = painterResource(R.drawable.round_trip_button_icon),
                touchablePadding = PaddingValues(start = 4.dp, top = 8.dp, end = 8.dp, bottom = 16.dp),
            )
        }
    }

    /**
     * Wires the hazard buttons of both orientations and follows the view model's hazard switches.
     * The idle buttons open the report screen; the tracking ones report where the rider is.
     */
    private fun setupHazardsUI() {
        // 'Add hazard' button
        OrientationUtils.setOnBoth(
            binding.addHazardContainer,
            binding.addHazardContainerLandscape
        ) {
            it.setSafeOnClickListener { showAddHazardView() }
        }

        // 'Add hazard when tracking' button
        OrientationUtils.setOnBoth(
            binding.addHazardTrackingContainer,
            binding.addHazardTrackingContainerLandscape
        ) {
            it.setSafeOnClickListener { showAddHazardTrackingView() }
        }

        // Listen for visible hazard types changes
        viewModel.enabledHazardTypes.asLiveData().observe(viewLifecycleOwner) {
            // Any value other than false, null included, asks the map to refresh hazards for the
            // current viewport when the enabled types change.
            if (viewModel.hazardWarningsEnabled.value != false) {
                mapCommunicator.onViewportSettled()
            }
        }

        // Listen for enabled hazards toggle changes
        viewModel.hazardWarningsEnabled.observe(viewLifecycleOwner) {
            // Turning warnings on draws the cached hazards at once, invalidates the cache and then
            // asks for a viewport refresh. While tracking it starts the warning listener and shows
            // the tracking report buttons; in every other state it starts the interactable hazards
            // job.
            if (it) {
                // Hazard warnings are now displayed

                // Show hazards again if available
                mapCommunicator.showHazards(viewModel.hazards.value ?: listOf())

                // Invalidate cache to force update
                viewModel.invalidateHazardsCache()

                // Should show hazards
                mapCommunicator.onViewportSettled()

                when (uiState.value) {
                    UiState.TRACKING -> {
                        // Listen for hazard warnings
                        listenToShowingHazardWarning()

                        // Show hazard reporting button
                        binding.addHazardTrackingContainer.visibility = View.VISIBLE
                        binding.addHazardTrackingContainerLandscape.visibility = View.VISIBLE
                    }

                    else -> {
                        // Show hazards
                        viewModel.startInteractableHazardsJob()

                        // Outside TRACKING and PRE_PLANNING, that is in DEFAULT and the paused
                        // states, the idle report buttons show unless a follow line is visible.
                        if (uiState.value != UiState.PRE_PLANNING) {
                            // Button to add hazards clickable in pre-tracking state
                            binding.addHazardContainer.visibility =
                                if (viewModel.isFollowLineVisible()) View.GONE else View.VISIBLE
                            binding.addHazardContainerLandscape.visibility =
                                if (!viewModel.isFollowLineVisible()) View.VISIBLE else View.GONE
                        }
                    }
                }
            } else {
                // Hazard warnings are now hidden

                // Remove hazard buttons
                binding.addHazardContainer.visibility = View.GONE
                binding.addHazardContainerLandscape.visibility = View.GONE
                binding.addHazardTrackingContainer.visibility = View.GONE
                binding.addHazardTrackingContainerLandscape.visibility = View.GONE

                // Remove warning pop-up
                binding.hazardWarningContainer.visibility = View.GONE
                binding.hazardWarningContainerLandscape.visibility = View.GONE

                // Stop listening to hazards on the trip
                stopListenToShowingHazardWarning()

                // Hide hazard pins
                mapCommunicator.showHazards(listOf())

                // Stop adding and updating the recent hazards
                viewModel.cancelInteractableHazardsJob()
            }
        }

        // Registered last, after the buttons it restyles have their click handlers.
        listenToHazardUploadStatus()
    }

    private fun listenToHazardUploadStatus() {
        // Restyles the report buttons for each upload status. Loading dims them to alpha 0.5,
        // hides the icon and shows the spinner; only Idle leaves them clickable; Success swaps in
        // the small thumb icon. Nothing changes while warnings are exactly false.
        viewModel.hazardUploadStatus.asLiveData().observe(viewLifecycleOwner) {
            if (viewModel.hazardWarningsEnabled.value == false) return@observe
            val alpha = if (it == HazardUploadStatus.Loading) 0.5f else 1.0f

            val icon = AppCompatResources.getDrawable(
                requireContext(),
                if (it == HazardUploadStatus.Success)
                    R.drawable.thumb_up_filled_white_small
                else
                    R.drawable.add_hazard_icon
            )
            // Only TRACKING restyles the tracking pair; every other state, the paused ones
            // included, restyles the idle pair.
            when (uiState.value) {
                UiState.TRACKING -> {
                    binding.addHazardTrackingContainer.isClickable =
                        it == HazardUploadStatus.Idle
                    binding.addHazardTrackingContainerLandscape.isClickable =
                        it == HazardUploadStatus.Idle

                    binding.addHazardTrackingContainer.alpha = alpha
                    binding.addHazardTrackingContainerLandscape.alpha = alpha

                    binding.addHazardTrackingIcon.setImageDrawable(icon)
                    binding.addHazardTrackingIconLandscape.setImageDrawable(icon)

                    binding.addHazardTrackingIcon.isVisible =
                        it != HazardUploadStatus.Loading
                    binding.addHazardTrackingIconLandscape.isVisible =
                        it != HazardUploadStatus.Loading

                    binding.addHazardTrackingSpinner.isVisible =
                        it == HazardUploadStatus.Loading
                    binding.addHazardTrackingSpinnerLandscape.isVisible =
                        it == HazardUploadStatus.Loading
                }
                else -> {
                    binding.addHazardContainer.isClickable = it == HazardUploadStatus.Idle
                    binding.addHazardContainerLandscape.isClickable =
                        it == HazardUploadStatus.Idle

                    binding.addHazardContainer.alpha = alpha
                    binding.addHazardContainerLandscape.alpha = alpha

                    binding.addHazardIcon.setImageDrawable(icon)
                    binding.addHazardIconLandscape.setImageDrawable(icon)

                    binding.addHazardIcon.isVisible = it != HazardUploadStatus.Loading
                    binding.addHazardIconLandscape.isVisible =
                        it != HazardUploadStatus.Loading

                    binding.addHazardSpinner.isVisible = it == HazardUploadStatus.Loading
                    binding.addHazardSpinnerLandscape.isVisible =
                        it == HazardUploadStatus.Loading
                }
            }

            // An error with a code is cleared right after it is handled. An error without a code
            // stays as the current status, so the button remains dimmed and unclickable.
            // The upload status carries no error code, so a failed upload goes straight back to
            // Idle and the button can be tapped again.
            if (it == HazardUploadStatus.Error) {
                viewModel.resetHazardUploadStatus()
            } else if (it == HazardUploadStatus.Success) {
                // On Success the icon for the current orientation and state plays the thumb
                // animation, and its listener resets the status when the animation ends.
                val isLandscape =
                    resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

                val icon = when (uiState.value) {
                    UiState.TRACKING ->
                        if (isLandscape) binding.addHazardTrackingIconLandscape else binding.addHazardTrackingIcon
                    else ->
                        if (isLandscape) binding.addHazardIconLandscape else binding.addHazardIcon
                }
                val like = AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.thumb_like_slowest
                )
                // The listener holds the fragment so it can reach the binding and the view model
                // when the animation ends.
                like.setAnimationListener(ThumbLikeAnimationListener(icon, this))
                icon.startAnimation(like)
            }
        }
    }

    /**
     * Observes the warning currently to be shown. A null value, or warnings that are exactly
     * false, hides both warning containers and drops the distance observers. A hazard fills the
     * warning, starts following its distance, shows both warning containers and hides a second
     * pair of containers.
     */
    internal fun listenToShowingHazardWarning() {
        viewModel.showingHazardWarning.observe(viewLifecycleOwner) {
            if (it == null || viewModel.hazardWarningsEnabled.value == false) {
                viewModel.distanceToShowingHazard.removeObservers(viewLifecycleOwner)
                OrientationUtils.setOnBoth(
                    binding.hazardWarningContainer,
                    binding.hazardWarningContainerLandscape,
                    { container -> container.isVisible = false }
                )
            } else {
                val hazard = it
                showHazardWarning(binding.root, hazard, viewModel)

                startHazardWarningDistanceListener()

                OrientationUtils.setOnBoth(
                    binding.hazardWarningContainer,
                    binding.hazardWarningContainerLandscape,
                    { container -> container.isVisible = true }
                )

                OrientationUtils.setOnBoth(
                    binding.svedeaContainer,
                    binding.svedeaContainerLandscape,
                    { container -> container.isVisible = false }
                )
            }
        }
    }

    /**
     * Counterpart of listenToShowingHazardWarning: removes both observers, hides the warning
     * containers and clears their click listeners.
     */
    internal fun stopListenToShowingHazardWarning() {
        viewModel.showingHazardWarning.removeObservers(viewLifecycleOwner)
        viewModel.distanceToShowingHazard.removeObservers(viewLifecycleOwner)
        binding.hazardWarningContainer.isVisible = false
        binding.hazardWarningContainerLandscape.isVisible = false
        binding.hazardWarningContainer.setOnClickListener(null)
        binding.hazardWarningContainerLandscape.setOnClickListener(null)
    }

    /**
     * Plays the success feedback on a report icon. At the start the icon becomes the large thumb
     * and stops taking clicks, and the view with id thumb_like_container is shown if the layout
     * has one; at the end the add-hazard icon returns, the animation is cleared and that view is
     * hidden.
     */
    private class ThumbLikeAnimationListener(private val icon: ImageView, private val mapFragment: MapFragment) :
        Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
            icon.setImageDrawable(
                AppCompatResources.getDrawable(
                    mapFragment.requireContext(),
                    R.drawable.thumb_up_filled_white,
                ),
            )
            icon.isClickable = false
            mapFragment.binding.root.findViewById<View>(R.id.thumb_like_container)?.isVisible = true
        }

        override fun onAnimationEnd(animation: Animation?) {
            icon.setImageDrawable(
                AppCompatResources.getDrawable(
                    mapFragment.requireContext(),
                    R.drawable.add_hazard_icon,
                ),
            )

            // Resetting the status sends Idle back through listenToHazardUploadStatus, which
            // restores the buttons' alpha and clickability.
            mapFragment.viewModel.resetHazardUploadStatus()
            icon.clearAnimation()
            mapFragment.binding.root.findViewById<View>(R.id.thumb_like_container)?.isVisible = false
        }

        override fun onAnimationRepeat(animation: Animation?) {}
    }

    /**
     * Every distance update is passed, with the root view, to showHazardWarningDistance.
     */
    private fun startHazardWarningDistanceListener() {
        viewModel.distanceToShowingHazard.observe(viewLifecycleOwner) { distance -> showHazardWarningDistance(binding.root, distance) }
    }

    /**
     * Follows the user's safety-tracking settings and ignores null values. During a ride the
     * service receives the settings and the profile name; turning it off ends the session and
     * clears the ride's safety tracking id, and turning it on without a current session id begins
     * a new one. In every non-null case the service's flag is then toggled to match.
     */
    private fun setupSafetyTracking() {
        currentUserViewModel.currentUserSafetyTracking.observe(viewLifecycleOwner) {
            it?.let {
                if (trackingStateMachine.currentState.value != TrackingState.IDLE) {
                    // Initialize safety tracking for current user in the service
                    TrackingServiceManager.setupSafetyTracking(it, currentUserViewModel.currentUserProfile.value?.fullName)

                    if (!it.isSafetyTrackingEnabled) {
                        SafetyTrackingManager.endSafetyTracking { }
                        RidesManager.updateRideSafetyTrackingId("")
                    } else if (it.currentSafetyTrackingId == null && it.isSafetyTrackingEnabled) {
                        // The new session carries the locale's country; a missing profile name
                        // becomes an empty string, and the start coordinate is set only when the
                        // map knows the user's position.
                        val country = requireContext().getLocale().country
                        val userName = currentUserViewModel.currentUserProfile.value?.fullName ?: ""
                        val userId = AuthManager.currentUser?.uid
                        val userPosition = mapCommunicator.getUserPosition()
                        SafetyTrackingManager.beginSafetyTracking(
                            SafetyTrackingModel().apply {
                                this.userId = userId
                                this.userName = userName
                                distanceUnit = currentUserViewModel.distanceUnit
                                userPosition?.let { position -> startCoordinate = position.toGeoPoint() }
                            },
                            country
                        ) { }
                    }
                }

                // Toggle the state of the service's safety tracking
                TrackingServiceManager.toggleSafetyTracking(it.isSafetyTrackingEnabled)
            }
        }
    }

    /**
     * Sets titles, styles, visibility and click actions of the portrait ride buttons and of the
     * landscape pause, resume and end buttons for one UiState. The click listeners are set again
     * on every call because the rideButton1 lambda captures this call's uiState.
     */
    private fun setupRideButtons(uiState: UiState) {
        // Titles: DEFAULT reads start ride, PRE_PLANNING calculate route, the paused states
        // resume, and TRACKING pause.
        binding.rideButton1.setTitle(
            when (uiState) {
                DEFAULT -> getString(R.string.start_ride)
                PRE_PLANNING -> getString(R.string.calculate_route)
                PAUSED_TRACKING, AUTO_PAUSED_TRACKING -> getString(R.string.Resume_Session)
                TRACKING -> getString(R.string.Pause_Session)
                else -> getString(R.string.start_ride)
            }
        )

        binding.rideButton2.setTitle(getString(R.string.End_ride))

        // Apply background drawable to rideButton1
        binding.rideButton1.button.background = when (uiState) {
            // The paused states get the bordered shape with primary-coloured text; the other
            // states get the plain shape with white text.
            DEFAULT, PRE_PLANNING, TRACKING -> AppCompatResources.getDrawable(requireContext(), R.drawable.rounded_shape)
            PAUSED_TRACKING, AUTO_PAUSED_TRACKING ->
                AppCompatResources.getDrawable(requireContext(), R.drawable.rounded_shape_with_border)
            else -> AppCompatResources.getDrawable(requireContext(), R.drawable.rounded_shape)
        }

        // Apply text color to rideButton1
        binding.rideButton1.button.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                when (uiState) {
                    DEFAULT, PRE_PLANNING, TRACKING -> R.color.colorWhite
                    PAUSED_TRACKING, AUTO_PAUSED_TRACKING -> R.color.colorPrimary
                    else -> R.color.colorWhite
                }
            )
        )

        // Show the end button only while paused
        binding.rideButton2.button.isVisible = uiState == PAUSED_TRACKING || uiState == AUTO_PAUSED_TRACKING

        // The landscape centre buttons show only in DEFAULT and PRE_PLANNING, pause only in
        // TRACKING, and resume and end only in the two paused states.
        binding.centerButtonsLandscape.isVisible = uiState == DEFAULT || uiState == PRE_PLANNING
        binding.pauseRideLandscape.isVisible = when (uiState) {
            TRACKING -> true
            else -> false
        }

        binding.resumeRideLandscape.root.isVisible = when (uiState) {
            PAUSED_TRACKING, AUTO_PAUSED_TRACKING -> true
            else -> false
        }

        binding.endRideLandscape.root.isVisible = when (uiState) {
            PAUSED_TRACKING, AUTO_PAUSED_TRACKING -> true
            else -> false
        }

        setupResumeAndEndRide(binding.resumeRideLandscape, binding.endRideLandscape)

        binding.pauseRideLandscape.setSafeOnClickListener { pause() }
        binding.resumeRideLandscape.setOnClick(SafeClickListener {
            EventService.logEvent(Event.resumeAfterPausedRouteClicked)
            start()
        })
        binding.rideButton1.setOnClick(SafeClickListener {
            when (uiState) {
                // PRE_PLANNING also calls start() here, the same as DEFAULT and the paused states.
                DEFAULT, PRE_PLANNING, PAUSED_TRACKING, AUTO_PAUSED_TRACKING -> start()
                TRACKING -> pause()
                else -> start()
            }
        })
        binding.rideButton2.setOnClick(SafeClickListener { end() })
        binding.endRideLandscape.setOnClick(SafeClickListener { end() })
    }

    // Exactly one of the two portrait containers is visible for any state; the landscape riding
    // containers show with the portrait tracking one.
    private fun setupBottomViews(state: UiState) {
        // Manage visibility of containers
        binding.bottomTrackingContainer.isVisible = when (state) {
            DEFAULT, PRE_PLANNING -> false
            else -> true
        }
        binding.bottomStartContainerLandscape.isVisible = binding.bottomTrackingContainer.isVisible
        binding.rideButtonsLandscape.isVisible = binding.bottomTrackingContainer.isVisible
        // The tab bar shows while paused, so Resume and End ride and the landscape speed display sit above it then.
        val tabBarHeight = if (state == PAUSED_TRACKING) resources.getDimensionPixelSize(R.dimen.design_bottom_navigation_height) else 0
        // Example: in PAUSED_TRACKING with a bar height of 168 px, the tracking container and the
        // landscape ride buttons get bottomMargin 168, and a landscape speed display with a
        // leftMargin of 24 px gets 24 + 168 = 192. In AUTO_PAUSED_TRACKING and every other state
        // the bar height counts as 0.
        OrientationUtils.setOnBoth<View>(binding.bottomTrackingContainer, binding.rideButtonsLandscape) {
            it.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = tabBarHeight }
        }
        // The landscape speed display keeps its margin, the same on every side, above the bar.
        binding.bottomStartContainerLandscape.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = leftMargin + tabBarHeight }

        binding.defaultButtonsContainer.isVisible = when (state) {
            DEFAULT, PRE_PLANNING -> true
            else -> false
        }
    }

    /** region: methods  */

        private fun setupRecenterButton(state: UiState) {
                    // on click -> recenter the user
            OrientationUtils.setOnBoth(binding.recenterButton, binding.recenterButtonLandscape) {
                // Both recenter buttons get a click listener to recenterUser on every state
                // change.
                it.root.setSafeOnClickListener { recenterUser() }
            }

            // last state the button was updated with
            var previousState: RecenterButtonUIState? = null
            // In tracking and paused states the recenter manager and state machines start, with
            // recenterUser as the timer callback, and the button is visible unless the LiveData
            // reports HIDDEN. previousState is local to this call, so each new observer applies
            // its first value and then skips repeats. Other states stop the machines and remove
            // every observer of that LiveData for the view's lifecycle.
            when (state) {
                UiState.TRACKING, UiState.PAUSED_TRACKING, UiState.AUTO_PAUSED_TRACKING -> {
                    viewModel.startRecenterManagerAndStateMachines(
                        onTimerFinished = { recenterUser() }
                    )
                    // observe again
                    viewModel.recenterButtonUIStateLiveData.observe(viewLifecycleOwner) { buttonState ->
                        if (buttonState != previousState) {
                            previousState = buttonState
                            OrientationUtils.setOnBoth(binding.recenterButton, binding.recenterButtonLandscape) {
                                it.root.isVisible = buttonState != RecenterButtonUIState.HIDDEN
                            }
                        }
                    }
                }
                else -> {
                    viewModel.stopRecenterManagerAndStateMachines()
                    // remove observers for live data
                    viewModel.recenterButtonUIStateLiveData.removeObservers(viewLifecycleOwner)
                }
            }

        }

        /**
         * Prepares waypoints for route calculation. When the route neither starts at the user's
         * position nor has searchable waypoints, a current_location waypoint at
         * UserCameraManager.latestLocation is added first; empty waypoints are then removed. If
         * this changes routeSettings, the observer in onCreateView sees it and may open the
         * preview.
         */
        internal fun calculateRoute() {
            if (!viewModel.isStartingAtUserPosition() && !viewModel.areWaypointsSearchable()) { // if user isn't already starting at user position
                // add the current location as the first waypoint
                viewModel.addStartWaypoint(
                    WaypointModel(getString(R.string.current_location), UserCameraManager.latestLocation)
                )
            }
            viewModel.clearEmptyWaypoints()
        }

        /**
         * sets up the explorer perimeters after a delay
         * @param durationInMillis the duration after which the explorer perimeters should be set up
         */
        private fun startDelayedExplorerPerimetersSetup(durationInMillis: Long) {
            // A new scope on the main dispatcher, so setupExplorerPerimeters reads and changes
            // views on the main thread after the wait.
            val scope = CoroutineScope(Dispatchers.Main)
            scope.launch {
                delay(durationInMillis)
                setupExplorerPerimeters()
            }
        }

        /**
         * Sets the perimeters based on the state of the fragment
         */
        internal fun setupExplorerPerimeters() {
            // Builds the screen areas covered by UI from the binding, whether hazards and the
            // speedometer are shown, the orientation and the UiState, and hands them to the view
            // model. Without a context, the `?: return` inside the argument list leaves before
            // getExplorerModePerimeters is called.
            val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            // get all perimeters (references)
            val perimeters = getExplorerModePerimeters(
                binding,
                viewModel.hazardWarningsEnabled.value == true,
                mapSettingsRepository.showSpeedometer,
                isLandscape,
                uiState.value,
                context ?: return
            )
            viewModel.setupExplorerPerimeters(perimeters)
        }

        /**
         * Entry point of the start button. Without a context nothing happens, and without location
         * permission a toast asks for it. With permission, battery optimisation that is not
         * correct and allowed to be prompted opens the permission flow; otherwise empty waypoints
         * are cleared and the ride starts at once. When the context cannot be read for the battery
         * check, it counts as correct.
         */
        fun checkSettingsAndStart() {
            context?.let {
                if (checkLocationPermission(it)) {
                    val batteryOptimizationCorrect = this.context?.let { ctx -> ctx.isBatteryOptimizationCorrect() } ?: true

                    if (!batteryOptimizationCorrect && (viewModel.isAllowedToShowBatteryOptimization.value == true)) {
                        // show battery permission fragment
                        openCorrectPermissionFlow()
                    } else {
                        // removes waypoints that have no lat or long or both
                        viewModel.clearEmptyWaypoints()

                        start()
                    }
                } else {
                    Toast.makeText(it, getString(R.string.location_permission_toast), Toast.LENGTH_LONG)
                        .show()
                }
            }
        }

        /**
         * open the battery permission flow and start once it reports that tracking may begin
         */
        private fun openCorrectPermissionFlow() {
            // Shows the battery optimisation screen full-screen, clears the shared answer, then
            // waits for a non-null one. The first answer removes the observer and clears the value
            // again, so the next flow begins from null; true starts the ride and false starts
            // nothing.
            activityCommunicator.navigateFullscreen(
                BatteryOptimizationFragment.newInstance(),
                R.animator.slide_up,
                R.animator.slide_down
            )
            viewModel.updateShouldStartAfterPermissionFlow(null)
            viewModel.shouldStartAfterPermissionFlow.observe(viewLifecycleOwner) { state ->
                if (state != null) {
                    viewModel.shouldStartAfterPermissionFlow.removeObservers(viewLifecycleOwner)
                    viewModel.updateShouldStartAfterPermissionFlow(null)
                    if (state) {
                        start()
                    }
                }
            }
        }

        /**
         * Reports the short ride with the user's position, shows a long toast centred on screen
         * and clears route and view-model state through reset().
         */
        private fun onRouteTooShort() {
            // Mixpanel
            MixpanelService.Event.Map.TooShortRide(
                mapCommunicator.getUserPosition()
            ).track(context)
            val toast =
                Toast.makeText(
                    context?.applicationContext,
                    getString(R.string.Alert_routeTooShort),
                    Toast.LENGTH_LONG
                )
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
            reset()
        }

        /**
         * setContent replaces both search bars' content with a composition built for this state,
         * because SearchBarContainer takes the state as a plain parameter rather than reading the
         * flow.
         */
        private fun setupSearchBar(state: UiState) {
            binding.apply {
                searchBarContainer.setContent {
                    SearchBarContainer(state)
                }
                searchBarContainerLandscape.setContent {
                    SearchBarContainer(state)
                }
            }
        }

        /**
         * Each profile change passes the unit to the tracking service and redraws the ride info
         * with the current metres and seconds, using 0 when the service has none yet. A unit
         * string that does not map falls back to KILOMETER for the display, while the service
         * receives the unmapped result.
         */
        private fun listenForDistanceUnitChanges() {
            currentUserViewModel.currentUserProfile.observe(viewLifecycleOwner) { model ->
                val distanceUnit = model.distanceUnit.getDistanceUnitFromString()
                TrackingServiceManager.updateDistanceUnit(distanceUnit)
                setupRideInfo(
                    TrackingService.metersTraveled.value ?: 0.0,
                    TrackingService.timerInSeconds.value ?: 0L,
                    distanceUnit ?: DistanceUnit.KILOMETER
                )
            }
        }

        /**
         * Collects the visual session state and the participant list, which starts empty, passes
         * the participant count, and forwards a press to the activity.
         */
        @Composable
        fun RideSessionButtonContainer(touchablePadding: PaddingValues) {
            val rideSessionState by viewModel.visualRideSessionState.collectAsStateWithLifecycle()
            val participants by viewModel.rideSessionParticipants.collectAsStateWithLifecycle(initialValue = emptyList())
            RideSessionButton(
                { activityCommunicator.onRideSessionButtonPressed() },
                rideSessionState,
                participants.size,
                touchablePadding = touchablePadding
            )
        }

        /**
         * Called from setupUi, so both speed containers get new content on every state change.
         */
        private fun setupSpeedDisplayContainers() {
            binding.speedViewContainer.setContent {
                SpeedDisplayContainer()
            }
            binding.speedViewContainerLandscape.setContent {
                SpeedDisplayContainer()
            }
        }

        /**
         * Display the speed in a composable
         */
        @Composable
        private fun SpeedDisplayContainer() {
            // Composes the speedometer and speed limit for tracking states. A current limit's unit
            // and sign win over the profile's unit and the stored sign type, and the
            // LaunchedEffects below store what was chosen so later compositions without a limit
            // can fall back to it.
            val trackingState = trackingStateMachine.currentState.collectAsStateWithLifecycle()
            val recenterButtonUIState = viewModel.recenterButtonUIState.collectAsStateWithLifecycle()
            val latestLocation = TrackingServiceManager.latestLocationFlow.collectAsStateWithLifecycle()
            val showSpeedLimit = mapSettingsRepository.showSpeedLimit.collectAsStateWithLifecycle()
            val speedLimit = viewModel.speedLimit.collectAsStateWithLifecycle(initialValue = null)
            // Unit order: the profile's optional unit, else the one derived from the locale; while
            // speed limits are shown, a stored speed unit replaces both.
            var distanceUnit = currentUserViewModel.getOptionalDistanceUnit()
            if (distanceUnit == null) {
                distanceUnit = LocalContext.current.getLocale().getDistanceUnit()
            }
            // Sign order: the sign on the current limit, else the type stored from an earlier
            // limit, else the locale's default sign.
            val latestSpeedLimitDisplayType =
                when (speedLimit.value?.sign) {
                    SpeedLimitSign.MUTCD -> SpeedLimitDisplayType.MUTCD
                    SpeedLimitSign.VIENNA -> SpeedLimitDisplayType.VIENNA
                    null -> {
                        sharedPrefManager.getLatestSpeedLimitDisplayType()
                            ?: getDefaultSign(LocalContext.current.getLocale())
                    }
                }
            // Only while speed limits are shown: KMH maps to KILOMETER and MPH to MILES, while
            // KNOTS or no unit give null and the speed falls back to distanceUnit. Example: an MPH
            // limit with a profile set to kilometres shows the speed in miles.
            val speedLimitDistanceUnit =
                if (showSpeedLimit.value) {
                    val speedLimitDistanceUnit = sharedPrefManager.getLatestSpeedUnit()
                    if (speedLimitDistanceUnit != null) {
                        distanceUnit = speedLimitDistanceUnit
                    }
                    when (speedLimit.value?.unit) {
                        SpeedLimitUnit.KMH -> DistanceUnit.KILOMETER
                        SpeedLimitUnit.MPH -> DistanceUnit.MILES
                        SpeedLimitUnit.KNOTS -> null
                        null -> null
                    }
                } else {
                    null
                }
            // Each change of the chosen unit or sign type is written to shared preferences; a null
            // unit is passed on as well.
            LaunchedEffect(speedLimitDistanceUnit) {
                sharedPrefManager.setLatestSpeedUnit(speedLimitDistanceUnit)
            }
            LaunchedEffect(latestSpeedLimitDisplayType) {
                sharedPrefManager.setLatestSpeedLimitDisplayType(latestSpeedLimitDisplayType)
            }
            // Nothing is composed outside tracking. The display is visible only while the recenter
            // button is hidden, is marked inactive only in PAUSED (auto-pause stays active), and a
            // size change recomputes the explorer perimeters.
            if (uiState.collectAsStateWithLifecycle().value.isInTracking) {
                SpeedDisplay(
                    visible = recenterButtonUIState.value == RecenterButtonUIState.HIDDEN,
                    speedInMps = latestLocation.value?.speed,
                    speedLimit =
                        when (val speedLimitValue = speedLimit.value?.value) {
                            SpeedLimitValueType.None -> SpeedLimit.Unlimited
                            SpeedLimitValueType.Walk -> SpeedLimit.Walking
                            is SpeedLimitValueType.Numeric -> {
                                // A numeric limit is converted to km/h using the limit's own unit,
                                // or KMH when it has none; a missing value gives Number(null).
                                val valueUnit = speedLimit.value?.unit ?: SpeedLimitUnit.KMH
                                SpeedLimit.Number(speedLimitValue.toSpeedLimitInKph(valueUnit))
                            }

                            null -> SpeedLimit.Number(null)
                        },
                    speedUnit = speedLimitDistanceUnit ?: distanceUnit,
                    type =
                        if (viewModel.isSpeedLimitInTrackingEnabled()) {
                            // The sign appears only when both the tracking feature and the user's
                            // speed limit setting are on; otherwise the type is NONE.
                            if (showSpeedLimit.value) {
                                latestSpeedLimitDisplayType
                            } else {
                                SpeedLimitDisplayType.NONE
                            }
                        } else {
                            SpeedLimitDisplayType.NONE
                        },
                    showSpeed = mapSettingsRepository.showSpeedometer,
                    isInactive = trackingState.value == TrackingState.PAUSED,
                    onSizeChanged = { setupExplorerPerimeters() },
                )
            }
        }

        /**
         * Redraws the ride info whenever distance or elapsed time changes, reading the other value
         * from TrackingService with 0 when it is missing; each timer tick also stores the elapsed
         * time in the view model.
         */
        private fun listenForRideInfo() {
            TrackingServiceManager.observeMetersTraveled(viewLifecycleOwner) {
                setupRideInfo(it, TrackingService.timerInSeconds.value ?: 0, TrackingService.distanceUnit)
            }
            TrackingServiceManager.observeTimerInSeconds(viewLifecycleOwner) {
                viewModel.setTimeElapsed(it)
                setupRideInfo(TrackingService.metersTraveled.value ?: 0.0, it, TrackingService.distanceUnit)
            }
        }

        /**
         * Writes distance and time to the portrait and landscape ride info. Portrait shows the
         * number and puts the unit in the bottom text, while landscape joins number and unit in
         * one string. Any unit other than KILOMETER is labelled as miles, and the time label is
         * lowercased with the default locale.
         */
        private fun setupRideInfo(
            totalDistance: Double,
            elapsedSeconds: Long,
            distanceUnit: DistanceUnit,
        ) {
            binding.rideInfo1.setTopTextSecond(
                    convertLengthUnit(distanceUnit, totalDistance).toFormattedDataString(),
            )
            binding.rideInfo1Landscape.setTopTextSecond(
                "${convertLengthUnit(distanceUnit, totalDistance).toFormattedDataString()} " +
                    if (distanceUnit == DistanceUnit.KILOMETER) getString(R.string.km) else getString(R.string.Miles),
            )
            binding.rideInfo3.setTopTextSecond(
                secondsToElapsedTimeString(elapsedSeconds),
            )
            binding.rideInfo3Landscape.setTopTextSecond(
                secondsToElapsedTimeString(elapsedSeconds),
            )

            binding.rideInfo1.setBottomText(
                if (distanceUnit == DistanceUnit.KILOMETER) {
                    getString(
                        R.string.km,
                    )
                } else {
                    getString(R.string.Miles)
                },
            )
            binding.rideInfo3.setBottomText(
                getString(
                    R.string.Time,
                ).lowercase(Locale.getDefault()),
            )
        }

        /**
         * Clears the view model's route state and the drawn route; camera and tracking are left
         * alone.
         */
        fun reset() {
            viewModel.reset()
            mapCommunicator.clearRoute()
        }
    

    /**
     * Starts a ride from IDLE or resumes a paused one. It switches the map to tracking mode,
     * clears hazards the user added, stops the idle hazards job, picks a random detour and
     * registers the ride-info and service listeners again. From IDLE it logs the start, begins
     * safety tracking or uploads the ride start, then starts the service; the paused states resume
     * instead, and in TRACKING the last step does nothing.
     */
    fun start() {
        val fullName = currentUserViewModel.currentUserProfile.value?.fullName ?: ""

        mapCommunicator.setIsInTrackingMode(true)

        viewModel.clearUserAddedHazardIds()

        viewModel.cancelInteractableHazardsJob()

        viewModel.setCurrentRandomDetour()
        // The coordinate and hazard observers from onCreateView last as long as the view, so they
        // are not added again here. The ride info and service observers replace their own.
        listenForRideInfo()
        listenToTrackingServiceUpdates()

        if (trackingStateMachine.currentState.value == TrackingState.IDLE) {
            MixpanelService.Event.Map.startRide(
                context,
                currentUserViewModel.isSafetyTrackingEnabled(),
                viewModel.routeSettings.value.waypoints.filter {
                    // Counts located waypoints other than the user's own start. Example:
                    // [USER_POSITION_START located, A located, B empty] counts 1.
                    it.location != null && it.state != WaypointState.USER_POSITION_START
                }.size,
                viewModel.shouldShowRemoveFollowLine.value ?: false
            )
            MixpanelService.Screen.track(context, Screen.MAIN_MAP, ScreenState.TRACKING)
            AppsFlyerService.Event.startRide(context)
        }

        // Start tracking
        if (currentUserViewModel.isSafetyTrackingEnabled()) {
            // With safety tracking on, the service receives the settings on every start or resume;
            // only from IDLE does a new session begin, and the ride start is uploaded from its
            // callback with the new session id.
            TrackingServiceManager.setupSafetyTracking(
                currentUserViewModel.currentUserSafetyTracking.value,
                currentUserViewModel.currentUserProfile.value?.fullName
            )

            if (trackingStateMachine.currentState.value == TrackingState.IDLE) {
                val firebaseId = AuthManager.currentUser?.uid
                val geoPoint = mapCommunicator.getUserPosition()?.let { point ->
                    GeoPoint(point.latitude(), point.longitude())
                }
                val trackingModel = SafetyTrackingModel()
                trackingModel.userId = firebaseId
                trackingModel.userName = fullName
                trackingModel.distanceUnit = currentUserViewModel.distanceUnit

                if (geoPoint != null) {
                    trackingModel.startCoordinate = geoPoint
                }

                // The position is read again inside the callback; if the map has none at that
                // moment, no ride start is uploaded.
                SafetyTrackingManager.beginSafetyTracking(trackingModel, requireContext().getLocale().country) { safetyTrackingId ->
                    mapCommunicator.getUserPosition()?.let { position ->
                        RidesManager.uploadRideStarted(
                            getString(R.string.mapbox_access_token),
                            fullName,
                            turnByTurn = false,
                            position,
                            safetyTrackingId
                        )
                    }
                }
                EventService.logEvent(Event.startRideWithSafetyTracking)
            }
        } else {
            // Without safety tracking the ride start is uploaded from IDLE with an empty session
            // id, again only when the user's position is known.
            if (trackingStateMachine.currentState.value == TrackingState.IDLE) {
                mapCommunicator.getUserPosition()?.let { position ->
                    RidesManager.uploadRideStarted(
                        getString(R.string.mapbox_access_token),
                        fullName,
                        turnByTurn = false,
                        position,
                        ""
                    )
                }
            }
        }

        // PAUSED and AUTO_PAUSED log a resume with the position and resume the service; IDLE
        // starts fresh; TRACKING matches neither branch.
        if (trackingStateMachine.currentState.value == TrackingState.PAUSED ||
            trackingStateMachine.currentState.value == TrackingState.AUTO_PAUSED) {
            val trackingPoint = mapCommunicator.getUserPosition()
            MixpanelService.Event.Map.ResumeRide(
                trackingPoint,
                currentUserViewModel.isSafetyTrackingEnabled()
            ).track(context)
            resumeTracking()
        } else if (trackingStateMachine.currentState.value == TrackingState.IDLE) {
            startTracking(fromBackupNotification = false)
        }
    }

    /**
     * Turns on explorer mode and the speed limit job, then asks the service to start. The callback
     * receives a sensor error or null: an error sets hasMissingSensors and opens the
     * missing-sensors dialog, while null clears the flag, marks tracking as the save-route entry
     * point and logs the start unless the ride came from a backup.
     */
    private fun startTracking(fromBackupNotification: Boolean) {
        viewModel.setExplorerModeActive(true)
        viewModel.startSpeedLimitJob()
        TrackingServiceManager.startTracking(
            activity,
            currentUserViewModel.isSafetyTrackingEnabled(),
            isTurnByTurnActive = false,
            fromBackupNotification
        ) { sensorError ->
            if (sensorError != null) {
                handleMissingSensors(sensorError)
            } else {
                hasMissingSensors = false
                MixpanelEntryPoints.setSaveRouteEntryPoint(EntryPoint.TRACKING)

                if (!fromBackupNotification) {
                    EventService.logEvent(Event.startRouteClicked)
                }
            }
        }
    }

    /**
     * Restarts the speed limit job that pause() stopped and resumes the service with the current
     * safety-tracking flag.
     */
    private fun resumeTracking() {
        viewModel.startSpeedLimitJob()
        TrackingServiceManager.resumeTracking(
            activity,
            currentUserViewModel.isSafetyTrackingEnabled(),
            isTurnByTurnActive = false
        )
    }

    /**
     * Records the flag, logs which sensors are missing as an event parameter and shows a dialog
     * with a don't-show-again checkbox under the key missingSensors. Continue starts tracking
     * through startTrackingAfterAlert with the same bookkeeping as a start without error; Cancel
     * is given no action here.
     */
    private fun handleMissingSensors(errorType: SensorErrorType) {
        hasMissingSensors = true
        val errorEventParameterValue = when (errorType) {
            SensorErrorType.NO_ACCELEROMETER ->
                EventParameters(hashMapOf(EventParameterKey.type to EventParameterValue.noAccelerometer))
            SensorErrorType.NO_GYROSCOPE ->
                EventParameters(hashMapOf(EventParameterKey.type to EventParameterValue.noGyroscope))
            SensorErrorType.NO_SENSORS ->
                EventParameters(hashMapOf(EventParameterKey.type to EventParameterValue.noGyroscopeAndAccelerometer))
        }

        EventService.logEvent(Event.noSensorsAlertDisplayed, errorEventParameterValue)

        PopupDialog(requireActivity()).showErrorDialogWithShowAgainCheckbox(
            title = getString(R.string.crash_detection_not_available),
            message = getString(R.string.missing_sensors_alert),
            preferenceKey = "missingSensors",
            primaryButtonText = getString(R.string.Continue),
            secondaryButtonText = getString(R.string.Cancel),
            onPrimaryButtonClicked = {
                TrackingServiceManager.startTrackingAfterAlert(
                    activity,
                    currentUserViewModel.isSafetyTrackingEnabled(),
                    isTurnByTurnActive = false
                )
                MixpanelEntryPoints.setSaveRouteEntryPoint(EntryPoint.TRACKING)
                EventService.logEvent(Event.startRouteClicked)
            }
        )
    }

    /**
     * Decides what a tap on the crash detection banner does, in this order: the paywall when the
     * feature is premium and the user is not; map settings opened at crash detection when it is
     * off; the sensor error dialog when sensors are missing; otherwise the permission flow if
     * battery optimisation is not correct, pausing a running ride. Example: a premium user with
     * crash detection on, sensors present and correct battery settings gets nothing.
     */
    private fun onCrashDetectionDeactivatedBannerClicked() {
        if (viewModel.isCrashDetectionPremiumFeature() && currentUserViewModel.isPremium
                .not()
        ) {
            activityCommunicator.navigateToPremium(PremiumPaywall.MAIN_MAP_CRASH_DETECTION_BANNER)
        } else {
            if (viewModel.crashDetectionEnabled.not()) {
                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_START_INTERACTION)
                activityCommunicator.navigateFullscreen(
                    MapSettingsFragment.newInstance(initialAnimationFeature = InitialAnimationFeature.CRASH_DETECTION),
                    R.animator.slide_up,
                    R.animator.slide_down
                )
            } else if (hasMissingSensors) {
                activityCommunicator.popup.showErrorDialog(
                    getString(R.string.missing_sensors_error_alert)
                )
            } else {
                context?.let { context ->
                    // Ask for the battery optimization permission when it is not set correctly
                    if (context.isBatteryOptimizationCorrect()) {
                        return
                    }

                    openCorrectPermissionFlow()

                    if (trackingStateMachine.isTracking()) {
                        pause()
                    }
                }
            }
        }
    }

    /**
     * Shows the tracking top view and landscape header in tracking and paused states and the
     * landscape centre buttons otherwise, then styles the top view per state. The
     * crash-detection-disabled check runs last, so its text overrides what the state set.
     */
    private fun updateTopView(state: UiState) {
        when (state) {
            UiState.DEFAULT, UiState.PRE_PLANNING -> {
                binding.topView.visibility = View.GONE
                binding.trackingLandscapeTopContainer.visibility = View.GONE
                binding.centerButtonsLandscape.visibility = View.VISIBLE
            }
            UiState.PAUSED_TRACKING, UiState.TRACKING, UiState.AUTO_PAUSED_TRACKING -> {
                binding.topView.visibility = View.VISIBLE
                binding.trackingLandscapeTopContainer.visibility = View.VISIBLE
                binding.centerButtonsLandscape.visibility = View.GONE
            }
            else -> {}
        }

        // For each state we declare which
        // specific design we should
        // load on top view
        when (state) {
            UiState.DEFAULT, UiState.PRE_PLANNING -> {
                binding.autoPauseTopBar.visibility = View.GONE
                binding.autoPauseTopBarLandscape.visibility = View.GONE
                binding.autoPauseTopBarDividerLandscape.visibility = View.GONE
            }

            UiState.PAUSED_TRACKING -> {
                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.TRACKING_PAUSED)
                binding.topViewText.text = getString(R.string.Crash_Detection_Paused)

                binding.topViewTextLandscape.text = getString(R.string.Crash_Detection_Paused)

                binding.topViewContainer.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.colorBackgroundDark)
                binding.topViewText.setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))
                binding.topViewIcon.setImageResource(R.drawable.garraro)

                binding.topViewContainerLandscape.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.colorBackgroundDark)
                binding.topViewTextLandscape.setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))

                binding.bottomView.background = AppCompatResources.getDrawable(requireContext(), R.drawable.top_rounded_card)
                binding.bottomView.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.colorBackgroundDark)
            }

            // TRACKING builds the crash detection banner and hides the auto-pause bars;
            // AUTO_PAUSED below shows them, pauses the recenter timer and uses plain dark
            // backgrounds.
            UiState.TRACKING -> {
                setupCrashDetectionBanner()
                binding.autoPauseTopBar.visibility = View.GONE
                binding.autoPauseTopBarLandscape.visibility = View.GONE
                binding.autoPauseTopBarDividerLandscape.visibility = View.GONE
                binding.topViewLandscapeLeft.background = AppCompatResources.getDrawable(requireContext(), R.drawable.bottom_left_info_navigation)
                binding.topViewLandscapeRight.background = AppCompatResources.getDrawable(requireContext(), R.drawable.bottom_right_info_navigation)

                binding.bottomView.background = AppCompatResources.getDrawable(requireContext(), R.drawable.top_rounded_card)
                binding.bottomView.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.colorBackgroundDark)
            }
            UiState.AUTO_PAUSED_TRACKING -> {
                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.TRACKING_PAUSED)
                setupCrashDetectionBanner()
                binding.autoPauseTopBar.visibility = View.VISIBLE
                binding.autoPauseTopBarLandscape.visibility = View.VISIBLE
                binding.autoPauseTopBarDividerLandscape.visibility = View.VISIBLE
                binding.topViewLandscapeLeft.background = AppCompatResources.getDrawable(requireContext(), R.color.colorBackgroundDark)
                binding.topViewLandscapeRight.background = AppCompatResources.getDrawable(requireContext(), R.color.colorBackgroundDark)
                binding.bottomView.background = AppCompatResources.getDrawable(requireContext(), R.color.colorBackgroundDark)
            }
            else -> {}
        }

        if (!viewModel.crashDetectionEnabled) {
            binding.topViewText.text = getString(R.string.crash_detection_disabled)
            binding.topViewTextLandscape.text = getString(R.string.crash_detection_disabled)

            binding.topViewContainer.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.colorBackgroundDark)
            binding.topViewText.setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))
            binding.topViewIcon.setImageResource(R.drawable.garraro)

            binding.topViewContainerLandscape.backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.colorBackgroundDark)
            binding.topViewTextLandscape.setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))
        }

        binding.topView.applySystemBarInsets(
            top = true
        )
    }

    /**
     * Picks the banner text from sensor and battery state: missing sensors first, then battery
     * optimisation that is not correct, else the on text in the primary colour. Without a context
     * the battery settings count as correct. Both banners end with a click listener to
     * onCrashDetectionDeactivatedBannerClicked, because the listeners set last replace the null
     * ones set earlier.
     */
    private fun setupCrashDetectionBanner() {
        val context = context
        val batteryOptimal = context?.isBatteryOptimizationCorrect() ?: true

        binding.apply {
            if (!batteryOptimal || hasMissingSensors) {
                // Update text
                val infoText = if (hasMissingSensors) {
                    getString(R.string.crash_detection_deactivated)
                } else {
                    getString(R.string.crash_detection_not_optimal)
                }
                topViewText.text = infoText
                topViewTextLandscape.text = infoText

                topViewContainer.backgroundTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.colorBackgroundDark)
                topViewText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.textColor
                    )
                )
                topViewIcon.setImageResource(R.drawable.garraro)

                topViewContainerLandscape.backgroundTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.colorBackgroundDark)
                topViewTextLandscape.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.textColor
                    )
                )
                topViewIconLandscape.setImageResource(R.drawable.garraro)

                topViewContainer.background = AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.bottom_rounded_card_ripple
                )

                topViewContainerLandscape.background = AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.top_rounded_card
                )
            } else {
                // Update text
                topViewText.text = getString(R.string.Crash_Detection_On)
                topViewTextLandscape.text = getString(R.string.Crash_Detection_On)
                topViewContainer.background = AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.bottom_rounded_card
                )
                topViewContainer.setOnClickListener(null)

                topViewContainerLandscape.background = AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.top_rounded_card
                )
                topViewContainerLandscape.setOnClickListener(null)

                // Update background and text color
                topViewContainer.backgroundTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.colorPrimary)
                topViewText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorWhite
                    )
                )
                topViewIcon.setImageResource(R.drawable.garraro)

                topViewContainerLandscape.backgroundTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.colorPrimary)
                topViewTextLandscape.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorWhite
                    )
                )
                topViewIconLandscape.setImageResource(R.drawable.garraro)
            }

            topViewContainer.setOnClickListener {
                onCrashDetectionDeactivatedBannerClicked()
            }

            topViewContainerLandscape.setOnClickListener {
                onCrashDetectionDeactivatedBannerClicked()
            }
        }
    }

    /**
     * Adds the file-failure alert to what the superclass listens to.
     */
    override fun listenToTrackingServiceUpdates() {
        super.listenToTrackingServiceUpdates()
        listenToIsTrackingFileFailed()
    }

    /**
     * Exposes the view model's flag, which animateAllMapCoveringUI sets to true at the start of a
     * run and to false when the right column's animation ends.
     */
    override val isAnimatingMapCoveringUI: StateFlow<Boolean>
        get() = viewModel.isAnimatingMapCoveringUI

    /**
     * Shows or hides the UI covering the map, sliding each container off its edge or back to zero
     * translation over 250 ms. SEARCH fades the search bar outside tracking, and
     * RIDE_PARTICIPANT_OVERVIEW moves the left column to the top-left corner instead of off
     * screen. Tracking-only containers move only in tracking states; outside them the search bar
     * and default buttons also toggle their visibility.
     */
    override fun animateAllMapCoveringUI(
        isVisible: Boolean,
        type: MapCoveringUiAnimationType,
    ) {
        if (!::binding.isInitialized) return
        val binding = binding

        // ViewPropertyAnimator does not run end actions of cancelled animations, so after
        // cancelling, only the new run's right-column end action clears the animating flag.
        cancelAllAnimations()

        viewModel.updateIsAnimatingMapCoveringUI(true)
        searchBarAnimator = binding.searchBarContainer.animate().setDuration(250)
        searchBarLandscapeAnimator = binding.searchBarContainerLandscape.animate().setDuration(250)

        // Otherwise hiding slides the bar up by its height plus its y, which puts its bottom edge
        // at the parent's top when it starts untranslated. Example: height 60 and y 40 give
        // translationY -100.
        if (type == MapCoveringUiAnimationType.SEARCH && uiState.value.isInTracking.not()) {
            searchBarAnimator?.alpha(if (isVisible) 1f else 0f)
            searchBarLandscapeAnimator?.alpha(if (isVisible) 1f else 0f)
        } else {
            searchBarAnimator?.translationY(
                if (isVisible) {
                    0f
                } else {
                    -binding.searchBarContainer.height.toFloat() - binding.searchBarContainer.y
                }
            )
            searchBarLandscapeAnimator?.translationY(
                if (isVisible) {
                    0f
                } else {
                    -binding.searchBarContainerLandscape.height.toFloat() - binding.searchBarContainerLandscape.y
                }
            )
        }

        // In participant overview the column moves to the top-left corner as in
        // orientationFixRideSessionButton; otherwise it slides left by its width plus its x, so
        // its right edge reaches 0.
        leftIconsContainerAnimator = binding.leftMapButtons.animate().setDuration(250)
        if (type == MapCoveringUiAnimationType.RIDE_PARTICIPANT_OVERVIEW) {
            val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            val offset = if (isLandscape) 0 else getSizeInDp(requireContext(), 8)
            leftIconsContainerAnimator?.translationY(
                if (isVisible) {
                    0f
                } else {
                    -binding.leftMapButtons.y - offset
                }
            )
            leftIconsContainerAnimator?.translationX(
                if (isVisible) {
                    0f
                } else {
                    -binding.leftMapButtons.x
                }
            )
        } else {
            leftIconsContainerAnimator?.translationX(
                if (isVisible) {
                    0f
                } else {
                    -binding.leftMapButtons.width.toFloat() - binding.leftMapButtons.x
                }
            )
        }

        // The right column slides right by its own width, is made visible at the start and gone
        // after a hide. Its end action clears the animating flag and, after a show, recomputes the
        // explorer perimeters 300 ms later.
        iconsContainerAnimator = binding.rightMapButtons.animate()
            .translationX(if (isVisible) 0f else binding.rightMapButtons.width.toFloat())
            .setDuration(250)
            .withStartAction {
                binding.rightMapButtons.visibility = View.VISIBLE
            }
            .withEndAction {
                viewModel.updateIsAnimatingMapCoveringUI(false)
                binding.rightMapButtons.visibility = if (isVisible.not()) View.GONE else View.VISIBLE
                if (isVisible) {
                    startDelayedExplorerPerimetersSetup(300L)
                }
            }
        // When showing, the default buttons, landscape centre buttons and landscape hazard button
        // wait 250 ms so they enter after the rest; a hide starts them at once. Each moves down by
        // its own height.
        defaultButtonsAnimator = binding.defaultButtonsContainer
            .animate()
            .translationY(if (isVisible) 0f else binding.defaultButtonsContainer.height.toFloat())
            .setDuration(250).setStartDelay(if (isVisible) 250 else 0).withStartAction {
                binding.defaultButtonsContainer.visibility = View.VISIBLE
            }.withEndAction {
                binding.defaultButtonsContainer.visibility =
                    if (isVisible) View.VISIBLE else View.GONE
            }
        defaultLandscapeButtonsAnimator = binding.centerButtonsLandscape
            .animate()
            .translationY(if (isVisible) 0f else binding.centerButtonsLandscape.height.toFloat())
            .setDuration(250).setStartDelay(if (isVisible) 250 else 0)
        addHazardLandscapeButtonAnimator = binding.addHazardContainerLandscape
            .animate()
            .translationY(if (isVisible) 0f else binding.addHazardContainerLandscape.height.toFloat())
            .setDuration(250).setStartDelay(if (isVisible) 250 else 0)

        // Tracking-only containers: the top view moves up by its height, the bottom container,
        // landscape ride buttons and speed display move down by theirs, and the landscape header
        // slides left by its width plus its x.
        if (uiState.value != UiState.DEFAULT && uiState.value != UiState.PRE_PLANNING) {
            trackingTopContainerAnimator = binding.topViewContainer.animate()
                .translationY(if (isVisible) 0f else -binding.topViewContainer.height.toFloat()).setDuration(250)
            trackingBottomViewAnimator = binding.bottomTrackingContainer.animate()
                .translationY(if (isVisible) 0f else binding.bottomTrackingContainer.height.toFloat()).setDuration(250)

            trackingHeaderLandscapeAnimator = binding.trackingLandscapeTopContainer
                .animate()
                .translationX(
                    if (isVisible) {
                        0f
                    } else {
                        -binding.trackingLandscapeTopContainer.width.toFloat() - binding.trackingLandscapeTopContainer.x
                    }
                )
                .setDuration(250)

            trackingBottomButtonsLandscapeAnimator = binding.rideButtonsLandscape
                .animate()
                .translationY(
                    if (isVisible) {
                        0f
                    } else {
                        binding.rideButtonsLandscape.height.toFloat()
                    }
                )
                .setDuration(250)

            bottomStartContainerLandscapeAnimator = binding.bottomStartContainerLandscape
                .animate()
                .translationY(
                    if (isVisible) {
                        0f
                    } else {
                        binding.bottomStartContainerLandscape.height.toFloat()
                    }
                )
                .setDuration(250)
        } else {
            // Outside tracking the search-bar and default-button animators get start and end
            // actions: the view is made visible before moving and gone after a hide.
            // withStartAction and withEndAction replace any earlier action on the same animator.
            searchBarAnimator = searchBarAnimator?.withStartAction {
                binding.searchBarContainer.visibility = View.VISIBLE
            }?.withEndAction {
                binding.searchBarContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
            }

            searchBarLandscapeAnimator = searchBarLandscapeAnimator?.withStartAction {
                binding.searchBarContainerLandscape.visibility = View.VISIBLE
            }?.withEndAction {
                binding.searchBarContainerLandscape.visibility =
                    if (isVisible) View.VISIBLE else View.GONE
            }

            defaultButtonsAnimator = defaultButtonsAnimator?.withStartAction {
                binding.defaultButtonsContainer.visibility = View.VISIBLE
            }?.withEndAction {
                binding.defaultButtonsContainer.visibility =
                    if (isVisible) View.VISIBLE else View.GONE
            }

            defaultLandscapeButtonsAnimator = defaultLandscapeButtonsAnimator?.withStartAction {
                binding.centerButtonsLandscape.visibility = View.VISIBLE
            }?.withEndAction {
                binding.centerButtonsLandscape.visibility = if (isVisible) View.VISIBLE else View.GONE
            }
        }
        // start() begins every stored animator now instead of on the next frame.
        startAllAnimations()
    }

    /**
     * Same list in the same order as startAllAnimations; animators never built stay null and are
     * skipped.
     */
    private fun cancelAllAnimations() {
        listOf(
            searchBarAnimator,
            searchBarLandscapeAnimator,
            iconsContainerAnimator,
            defaultButtonsAnimator,
            defaultLandscapeButtonsAnimator,
            addHazardLandscapeButtonAnimator,
            rideSessionContainerAnimator,
            rideSessionContainerLandscapeAnimator,
            rideSessionTrackingLandscapeAnimator,
            trackingTopContainerAnimator,
            trackingBottomViewAnimator,
            trackingHeaderLandscapeAnimator,
            trackingBottomButtonsLandscapeAnimator,
            leftIconsContainerAnimator,
            searchIconContainerAnimator,
            searchIconTrackingContainerAnimator,
            bottomStartContainerLandscapeAnimator
        ).forEach { it?.cancel() }
    }

    private fun startAllAnimations() {
        listOf(
            searchBarAnimator,
            searchBarLandscapeAnimator,
            iconsContainerAnimator,
            defaultButtonsAnimator,
            defaultLandscapeButtonsAnimator,
            addHazardLandscapeButtonAnimator,
            rideSessionContainerAnimator,
            rideSessionContainerLandscapeAnimator,
            rideSessionTrackingLandscapeAnimator,
            trackingTopContainerAnimator,
            trackingBottomViewAnimator,
            trackingHeaderLandscapeAnimator,
            trackingBottomButtonsLandscapeAnimator,
            leftIconsContainerAnimator,
            searchIconContainerAnimator,
            searchIconTrackingContainerAnimator,
            bottomStartContainerLandscapeAnimator
        ).forEach { it?.start() }
    }

    /**
     * hasShownError is captured by the observer, so a failure shows the alert once and further
     * reports are ignored until it is dismissed. The alert logs the failure with the current
     * ride's route id, empty when there is none, and offers to continue or to end the ride.
     */
    private fun listenToIsTrackingFileFailed() {
        var hasShownError = false
        TrackingServiceManager.observeIsTrackingFileFailed(viewLifecycleOwner) { isFailed ->
            if (isFailed && hasShownError.not()) {
                hasShownError = true
                MixpanelService.Event.RouteUpload.errorCreatingRouteFile(context, currentRideRepository.currentRide?.routeId.orEmpty())
                GarraroAlert.Builder(requireActivity())
                    .setTitle(getString(R.string.warning))
                    .setDescription(getString(R.string.unable_to_save_tracking_data_error_description))
                    .setIcon(R.drawable.error_triangle)
                    .setPrimaryButton(
                        text = getString(R.string.yes_continue)
                    )
                    .setSecondaryButton(
                        text = getString(R.string.End_ride),
                        textColorRes = R.color.colorAlarm,
                        onClick = endRideAlertAction()
                    )
                    .setOnDismiss { hasShownError = false }
                    .setCancelOnOutsideClick(false)
                    .build().show()
            }
        }
    }

    // Resumes a ride restored from backup, or offers to save a ride that ended without being saved.
    fun checkForBackupResume() {
        // Does nothing during a ride or without a backed-up ride.
        if (trackingStateMachine.isTracking()) return

        val backupRide = currentRideRepository.currentRide ?: return

        // DRIVING and PAUSED backups both restart tracking marked as coming from the backup,
        // provided location permission is granted; ENDED offers to save unless a save is already
        // running.
        when (backupRide.state) {
            CurrentRideTrackingState.DRIVING,
            CurrentRideTrackingState.PAUSED -> {
                if (!checkLocationPermission(context ?: return)) return
                startTracking(fromBackupNotification = true)
            }
            CurrentRideTrackingState.ENDED -> {
                if (!currentRideRepository.isSaving) showUnsavedRouteAlert(backupRide.routeId)
            }
            else -> {}
        }
    }

    /**
     * Without an activity nothing is shown. Outside taps do not dismiss the alert; Delete removes
     * the backup and resets the save-route entry point.
     */
    private fun showUnsavedRouteAlert(routeId: String) {
        val activity = activity ?: return
        GarraroAlert.Builder(activity)
            .setTitle(getString(R.string.unsaved_route))
            .setDescription(getString(R.string.unsaved_route_alert_description))
            .setPrimaryButton(getString(R.string.save)) {
                MixpanelService.Event.RouteUpload.unsavedRouteAlertAnswered(context, true)
                // Set before the save screen opens, so checkForBackupResume does not show this
                // alert again meanwhile.
                currentRideRepository.isSaving = true
                (activity as? TabActivityCommunicator)?.navigateFullscreen(SaveRouteFragment.newInstance(routeId), R.animator.slide_up, R.animator.slide_down)
            }
            .setSecondaryButton(getString(R.string.Delete), R.color.colorAlarm) {
                MixpanelService.Event.RouteUpload.unsavedRouteAlertAnswered(context, false)
                currentRideRepository.deleteCurrentRide()
                MixpanelEntryPoints.resetSaveRouteEntryPoint()
            }
            .setCancelOnOutsideClick(false)
            .build()
            .show()
    }

    /**
     * Logs the pause with the user's position, pauses the service, hides the hazard warning shown
     * now and stops the speed limit job, which resumeTracking restarts.
     */
    private fun pause() {
        MixpanelService.Event.Map.PauseRide(mapCommunicator.getUserPosition(), currentUserViewModel.isSafetyTrackingEnabled()).track(context)
        TrackingServiceManager.pauseTracking(activity)
        viewModel.showingHazardWarning.value?.let { viewModel.hideShowingHazardWarning(it.id) }
        viewModel.stopSpeedLimitJob()
        EventService.logEvent(Event.pauseRouteClicked)
    }

    /**
     * Ends the ride: clears the startup flag, stops the service listeners, ends tracking, leaves
     * tracking mode, clears the route and the view model's ride state, and logs the end with
     * distance and point count before saving or discarding.
     */
    fun end() {
        startTrackingOnStartup = false
        stopListeningToRideServiceUpdates()
        TrackingServiceManager.endTracking(activity)

        mapCommunicator.setIsInTrackingMode(false)
        mapCommunicator.clearRoute()

        viewModel.clearPreviewAndSettings()
        viewModel.clearHazardsAfterTracking()
        viewModel.clearRandomDetours()
        viewModel.clearSpeedLimit()
        viewModel.setExplorerModeActive(false)

        MixpanelService.Event.Map.endRide(context, mapCommunicator.getUserPosition(), currentUserViewModel.isSafetyTrackingEnabled(), TrackingService.metersTraveled.value ?: 0.0, TrackingService.coordinatesFlow.value.size)
        EventService.logEvent(Event.endRouteClicked)
        if (currentUserViewModel.isSafetyTrackingEnabled()) {
            EventService.logEvent(Event.endRideWithSafetyTracking)
        }

        // A long enough ride shows loading, marks the repository as saving, uploads the crash
        // detection log, sets the flag on routesViewModel, resets and opens the save screen with
        // the backup's route id. The cast requires the communicator to also implement
        // LoadingActivityCommunicator and throws otherwise.
        if (viewModel.isRideLongEnough()) {
            (activityCommunicator as LoadingActivityCommunicator).setLoading(true)
            currentRideRepository.isSaving = true
            TrackingServiceManager.uploadAndClearCrashDetectionLogFile(activity)
            routesViewModel.shouldOpenSaveRoute = true
            reset()
            val backupId = currentRideRepository.currentRide?.routeId
            activityCommunicator.navigateFullscreen(SaveRouteFragment.newInstance(backupId), R.animator.slide_up, R.animator.slide_down)
        } else {
            // A ride that is too short reports the default screen, clears the stored log file
            // name, resets the camera, deletes the backup and shows the toast, which also calls
            // reset().
            MixpanelService.Screen.track(context, Screen.MAIN_MAP, ScreenState.DEFAULT)
            sharedPrefManager.clearCurrentLogFileName()
            resetCamera()
            currentRideRepository.deleteCurrentRide()
            onRouteTooShort()
        }
    }

    /**
     * The camera is reset to tracking mode none first, then updateCameraMode applies the result.
     */
    private fun resetCamera() {
        UserCameraManager.resetCameraToTrackingModeNone(requireActivity())
        updateCameraMode()
    }

    /**
     * Read-only access to uiState's current value.
     */
    val currentUiState: UiState
        get() = uiState.value

    /**
     * Passes this state and the fragment to SearchBarContent and invokes what it returns as the
     * composable body.
     */
    @Composable
    private fun SearchBarContainer(state: UiState) = SearchBarContent(state, this)()

    /** Opens the hazard report: the rider picks a type, then places it on the map. */
    private fun showAddHazardView() {
        autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_START_INTERACTION)
        activityCommunicator.navigateFullscreen(DefineHazardFragment.newInstance(), R.animator.slide_up, R.animator.slide_down)
    }

    /** Reports a hazard where the rider is; a stationary rider defines it by hand. */
    private fun showAddHazardTrackingView() {
        // The callback's flag decides whether the define screen opens; with false nothing more
        // happens here.
        viewModel.addHazard { shouldShowDefine ->
            if (shouldShowDefine) showAddHazardView()
        }
    }

    /**
     * Used as the End ride action of the file-failure alert.
     */
    private fun endRideAlertAction(): () -> Unit = { end() }
}
