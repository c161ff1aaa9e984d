/*
 * Runs the turn-by-turn screen. onCreateView wires every control, then starts navigation, which
 * hands five Mapbox observers to the activity's map and starts recording the ride unless one is
 * already under way. The progress, banner, voice and off-route callbacks feed NavigationViewModel,
 * whose flows the view observes to fill the instruction, the info cards and the skip and recenter
 * buttons; a COMPLETE progress state ends the ride on its own. Most views exist as a portrait and
 * a landscape copy: setupOrientation shows one, and OrientationUtils.setOnBoth updates both. end()
 * tears down tracking and guidance, then either opens the save screen or deletes the ride, and
 * swaps a fresh map fragment in.
 */
package se.talrolor.garraro.ui.planroute

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.AnimationUtils
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.mapbox.common.location.Location
import com.mapbox.navigation.core.trip.session.BannerInstructionsObserver
import com.mapbox.navigation.core.trip.session.LocationMatcherResult
import com.mapbox.navigation.core.trip.session.LocationObserver
import com.mapbox.navigation.core.trip.session.OffRouteObserver
import com.mapbox.navigation.core.trip.session.RouteProgressObserver
import com.mapbox.navigation.core.trip.session.VoiceInstructionsObserver
import com.mapbox.navigation.base.trip.model.RouteProgressState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.EntryPoint
import se.talrolor.garraro.data.Analytics.MixpanelEntryPoints
import se.talrolor.garraro.data.extensions.SafeClickListener
import se.talrolor.garraro.data.extensions.applyDefaultSystemBarInsets
import se.talrolor.garraro.data.extensions.setSafeOnClickListener
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.enums.TrackingState
import se.talrolor.garraro.data.managers.FirestoreSubManagers.RidesManager
import se.talrolor.garraro.data.managers.FirestoreSubManagers.SafetyTrackingManager
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.managers.TrackingServiceManager
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.model.SafetyTrackingModel
import se.talrolor.garraro.data.extensions.toGeoPoint
import se.talrolor.garraro.data.repositories.CurrentRideRepository
import se.talrolor.garraro.data.repositories.HazardWarningsRepository.HazardUploadStatus
import se.talrolor.garraro.data.utils.OrientationUtils
import se.talrolor.garraro.data.utils.convertLengthUnit
import se.talrolor.garraro.data.utils.getArrivalTimeString
import se.talrolor.garraro.data.utils.getExplorerModePerimeters
import se.talrolor.garraro.data.utils.getLocale
import se.talrolor.garraro.data.utils.getPresentableDistanceUnit
import se.talrolor.garraro.data.utils.getTimeComponents
import se.talrolor.garraro.data.utils.toDecimals
import se.talrolor.garraro.databinding.NavigationFragmentBinding
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.components.ExplorerContainerView
import se.talrolor.garraro.ui.components.MapButton
import se.talrolor.garraro.ui.components.SecondaryButtonState
import se.talrolor.garraro.ui.components.calculateColumnTouchPadding
import se.talrolor.garraro.ui.hazards.DefineHazardFragment
import se.talrolor.garraro.ui.map.MapCommunicatingFragment
import se.talrolor.garraro.ui.map.MapCoveringUiAnimationType
import se.talrolor.garraro.ui.map.MapFragment
import se.talrolor.garraro.ui.map.MapViewModel
import se.talrolor.garraro.ui.routes.RoutesViewModel
import se.talrolor.garraro.ui.routes.SaveRouteFragment

/**
 * Turn-by-turn navigation along the previewed route. The ride is recorded like any other, the route
 * follows the rider (skip a waypoint, reroute when off the route), and finishing saves the ride.
 */
@AndroidEntryPoint
class NavigationFragment : Hilt_NavigationFragment() {

    /**
     * Used only by end(): it flags the ride as saving and reads its routeId, or deletes it when
     * the ride is too short.
     */
    @Inject
    lateinit var currentRideRepository: CurrentRideRepository

    /**
     * Used only when a short ride is dropped, to clear the stored log file name.
     */
    @Inject
    lateinit var sharedPrefManager: SharedPrefManager

    /**
     * Scoped to this fragment, so its progress, instruction and recenter state go away with it,
     * while the two view models below are shared through the activity.
     */
    val navigationViewModel: NavigationViewModel by viewModels()
    /**
     * end() sets shouldOpenSaveRoute on this shared instance before the save screen opens.
     */
    private val routesViewModel: RoutesViewModel by activityViewModels()
    /**
     * Activity-scoped source of the hazard warning banner, the distance to it and the hazard
     * report upload status.
     */
    private val mapViewModel: MapViewModel by activityViewModels()
    /**
     * Set in onCreateView; animateAllMapCoveringUI checks isInitialized because it can be called
     * before that.
     */
    lateinit var binding: NavigationFragmentBinding

    /**
     * Mutable holders handed to RecenterButtonStateListener, which can read and replace the
     * animator kept in each across state changes, one per orientation's button.
     */
    private val recenterPortraitAnimator = Ref.ObjectRef<ViewPropertyAnimator?>()
    private val recenterLandscapeAnimator = Ref.ObjectRef<ViewPropertyAnimator?>()

    // The figures of the header's cards (top and bottom text) and which one each card shows.
    private var infoCardFigures = emptyList<Pair<String, String>>()
    /**
     * Card i shows infoCardFigures[infoCardIndices[i]]. The left card starts on figure 0 (distance
     * left) and the right card on figure 1 (time left); figure 2 is the arrival.
     */
    private val infoCardIndices = intArrayOf(0, 1)

    // The overlays are shown and hidden at once, so they are never mid-animation.
    override val isAnimatingMapCoveringUI: StateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Runs on every progress update: the camera first, then the view model, which stores the
     * progress and the remaining waypoints.
     */
    private val routeProgressObserver = RouteProgressObserver { routeProgress ->
        UserCameraManager.navigationCameraOnRouteProgress(routeProgress)
        navigationViewModel.onRouteProgress(routeProgress)
        // Reaching the destination runs the same teardown as the End button, straight from this
        // callback.
        if (routeProgress.currentState == RouteProgressState.COMPLETE) end()
    }

    /**
     * distanceAlongGeometry is stored as the distance to the maneuver, and setupRouteInfo shows it
     * next to the text.
     */
    private val bannerInstructionsObserver = BannerInstructionsObserver { bannerInstructions ->
        navigationViewModel.onInstruction(bannerInstructions.primary().text(), bannerInstructions.distanceAlongGeometry())
    }

    /**
     * An instruction without an announcement is skipped, so nothing is spoken.
     */
    private val voiceInstructionsObserver = VoiceInstructionsObserver { voiceInstructions ->
        voiceInstructions.announcement()?.let { navigationViewModel.onVoiceInstruction(it) }
    }

    /**
     * The flag is passed on as it comes; the view model acts only when it is true.
     */
    private val offRouteObserver = OffRouteObserver { navigationViewModel.onOffRoute(it) }

    // The navigation camera follows the location matched to the route.
    private val locationObserver = object : LocationObserver {
        // Raw fixes are ignored; only the matched result drives the camera.
        override fun onNewRawLocation(rawLocation: Location) {}

        override fun onNewLocationMatcherResult(locationMatcherResult: LocationMatcherResult) {
            UserCameraManager.onLocationObserverPing(locationMatcherResult)
        }
    }

    /**
     * Setup runs in this order so that every observer and click handler exists before
     * startNavigation starts the session and the ride.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NavigationFragmentBinding.inflate(inflater, container, false)
        binding.header.applyDefaultSystemBarInsets()
        // Must come before the setup calls that use mapCommunicator; the cast throws
        // ClassCastException if the host activity does not implement MapCommunicator.
        mapCommunicator = activity as MapCommunicator

        setupLeftMapButtons()
        setupRightMapButtons()
        setupExplorerContainer()
        setupRideButtons()
        setupAddHazardButton()
        setupRecenterButton()
        setupInfoCards()
        setupRouteInfo()
        startNavigation()
        return binding.root
    }

    /**
     * Runs on each start, so returning from another screen hides the tab bar again and re-applies
     * the current orientation.
     */
    override fun onStart() {
        super.onStart()
        // The tab bar stays hidden while navigating; the map screen shows it again after the end.
        activityCommunicator.animateTabBarVisibility(false, false)
        // Read from the current resources, since no configuration change may have been delivered
        // yet.
        setupOrientation(resources.configuration.orientation)
    }

    /**
     * Picks the layout copy again when the configuration changes while the fragment stays alive.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupOrientation(newConfig.orientation)
    }

    /**
     * Both layouts are inflated; only the one for the orientation is shown and the other is GONE.
     */
    private fun setupOrientation(orientation: Int) {
        val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE
        binding.navigationFragment.visibility = if (isLandscape) View.GONE else View.VISIBLE
        binding.navigationFragmentLandscape.visibility = if (isLandscape) View.VISIBLE else View.GONE
        // Measured after layout, so the perimeters follow the views of this orientation.
        binding.root.post {
            // If the fragment has detached before the posted block runs, context is null and the
            // perimeters are left as they were.
            context?.let {
                navigationViewModel.setupExplorerPerimeters(
                    getExplorerModePerimeters(binding, withAddHazardButton = false, withSpeedometer = false, isLandscape, it)
                )
            }
        }
    }

    /**
     * The ride is recorded from the start, with turn-by-turn guidance on; a ride already running (a
     * restored fragment) only gets the guidance back.
     */
    private fun startNavigation() {
        // Tracking mode is switched on before the session starts on the map.
        mapCommunicator.setIsInTrackingMode(true)
        // The session starts on the previewed route; the route fetched from the rider's position
        // then replaces it.
        mapCommunicator.startNavigation(
            routeProgressObserver,
            bannerInstructionsObserver,
            voiceInstructionsObserver,
            true,
            locationObserver,
            offRouteObserver
        )
        navigationViewModel.startNavigation()
        // The view model ignores a second start, so a re-created view does not start a second
        // timer; when the timer runs out, the camera returns to the rider.
        navigationViewModel.startRecenterManager { recenterUser() }

        // A state other than IDLE means the ride already runs, so it is not announced or started
        // twice.
        if (trackingStateMachine.currentState.value != TrackingState.IDLE) return
        val isSafetyTrackingEnabled = currentUserViewModel.isSafetyTrackingEnabled()
        // Falls back to an empty name while no profile is loaded.
        val fullName = currentUserViewModel.currentUserProfile.value?.fullName ?: ""
        if (isSafetyTrackingEnabled) {
            TrackingServiceManager.setupSafetyTracking(currentUserViewModel.currentUserSafetyTracking.value, fullName)
            // With safety tracking, the ride-start upload waits until beginSafetyTracking returns
            // its id; without it, the upload runs at once with an empty id.
            SafetyTrackingManager.beginSafetyTracking(
                SafetyTrackingModel().apply {
                    userId = AuthManager.currentUser?.uid
                    userName = fullName
                    distanceUnit = currentUserViewModel.distanceUnit
                    // The start coordinate is set only when the rider's position is known.
                    mapCommunicator.getUserPosition()?.let { startCoordinate = it.toGeoPoint() }
                },
                requireContext().getLocale().country
            ) { safetyTrackingId -> uploadRideStarted(fullName, safetyTrackingId) }
        } else {
            uploadRideStarted(fullName, "")
        }
        // A null sensorError means tracking started without a sensor error, and only then is the
        // save-route entry point recorded.
        TrackingServiceManager.startTracking(activity, isSafetyTrackingEnabled, true, false) { sensorError ->
            if (sensorError == null) MixpanelEntryPoints.setSaveRouteEntryPoint(EntryPoint.TRACKING)
        }
    }

    /**
     * Sends the ride-started record; when the rider's position is unknown it returns and no record
     * is sent.
     */
    private fun uploadRideStarted(fullName: String, safetyTrackingId: String) {
        val position = mapCommunicator.getUserPosition() ?: return
        RidesManager.uploadRideStarted(getString(R.string.mapbox_access_token), fullName, true, position, safetyTrackingId)
    }

    private fun setupLeftMapButtons() {
        binding.leftMapButtons.setContent {
            // Passed on to SkipWaypointButton.
            val routePreviewState = navigationViewModel.routePreviewState.collectAsStateWithLifecycle()
            // Drives the safety button's selected look, so the look follows the user's setting.
            val currentUserSafety by currentUserViewModel.currentUserSafetyTracking.observeAsState()
            Column {
                val padding = PaddingValues(start = 16.dp, top = 16.dp, end = 8.dp, bottom = 8.dp)
                // Read each progress, so the button follows the waypoints still ahead.
                val routeProgress by navigationViewModel.routeProgress.collectAsStateWithLifecycle()
                // Hidden until the first progress arrives and once no waypoint is left ahead.
                AnimatedVisibility(visible = routeProgress != null && navigationViewModel.hasNextWaypoint()) {
                    // Touch padding for item 0 of this two-item column, so the touch areas of the
                    // stacked buttons follow from one shared padding.
                    SkipWaypointButton(routePreviewState, calculateColumnTouchPadding(0, 2, padding), this@NavigationFragment)
                }
                // Item 1 of the same two-item column.
                MapButton(
                    onClick = SafetyTrackingButtonClick(this@NavigationFragment),
                    icon = painterResource(R.drawable.toggle_safety_tracking_icon),
                    state = if (currentUserSafety?.isSafetyTrackingEnabled == true) SecondaryButtonState.SELECTED else SecondaryButtonState.DEFAULT,
                    touchablePadding = calculateColumnTouchPadding(1, 2, padding)
                )
            }
        }
    }

    private fun setupRightMapButtons() {
        binding.rightMapButtons.setContent {
            MapControlsWithPadding(PaddingValues(start = 8.dp, top = 16.dp, end = 16.dp, bottom = 8.dp))
        }
    }

    /**
     * Markers from the ride session feed the explorer edge indicators; the click lambda does
     * nothing.
     */
    private fun setupExplorerContainer() = binding.explorerContainer.setContent {
        val edgeIndicators by navigationViewModel.rideSessionEdgeIndicators.collectAsStateWithLifecycle()
        ExplorerContainerView(edgeMarkers = edgeIndicators) {}
    }

    private fun setupRecenterButton() {
        // Each recenter state from the view model is handed to the listener, which shows or hides
        // both copies of the button.
        val listener = RecenterButtonStateListener(recenterPortraitAnimator, recenterLandscapeAnimator, this)
        navigationViewModel.recenterButtonUIState.asLiveData().observe(viewLifecycleOwner) { listener(it) }
        OrientationUtils.setOnBoth(binding.recenterButton.root, binding.recenterButtonLandscape.root) {
            // Either copy recenters the camera at once, without waiting for the timer.
            it.setSafeOnClickListener { recenterUser() }
        }
    }

    /**
     * Portrait has Pause and Resume buttons, and a long press on Resume asks to end; landscape has
     * its own Pause, Resume and End views.
     */
    private fun setupRideButtons() {
        setupResumeAndEndRide(binding.resumeRideLandscape, binding.endRideLandscape)
        binding.pauseButton.setSafeOnClickListener { pause() }
        binding.pauseRideLandscape.setSafeOnClickListener { pause() }
        binding.resumeButton.setSafeOnClickListener { resume() }
        binding.resumeRideLandscape.setOnClick(SafeClickListener { resume() })
        binding.endRideLandscape.setOnClick(SafeClickListener { confirmEnd() })
        // Returning true consumes the long press, so no click follows it.
        binding.resumeButton.setOnLongClickListener { confirmEnd(); true }
        // Visibility follows the tracking state; AUTO_PAUSED counts as paused just like PAUSED.
        trackingStateMachine.currentState.asLiveData().observe(viewLifecycleOwner) { state ->
            val isPaused = state == TrackingState.PAUSED || state == TrackingState.AUTO_PAUSED
            binding.pauseButton.visibility = if (isPaused) View.GONE else View.VISIBLE
            binding.resumeButton.visibility = if (isPaused) View.VISIBLE else View.GONE
            // Turned, Pause and the report button show while riding; paused, Resume and End stand in Pause's place.
            binding.pauseRideLandscape.visibility = if (isPaused) View.GONE else View.VISIBLE
            OrientationUtils.setOnBoth(binding.resumeRideLandscape.root, binding.endRideLandscape.root) { it.isVisible = isPaused }
        }
    }

    /** Next instruction in the header; distance, time left and arrival at the bottom. */
    private fun setupRouteInfo() {
        // The unit is read once here, so a later change of the setting is not applied to this
        // screen.
        val distanceUnit = currentUserViewModel.distanceUnit
        navigationViewModel.instruction.asLiveData().observe(viewLifecycleOwner) { instruction ->
            val text = instruction?.first ?: navigationViewModel.routeSettings.value.waypoints.lastOrNull()?.title ?: ""
            // The distance is converted to the user's unit with one decimal and followed by the
            // unit's label; before any banner it stays empty.
            val distance = instruction?.second?.let {
                "${convertLengthUnit(distanceUnit, it).toDecimals(1)} ${getString(getPresentableDistanceUnit(distanceUnit))}"
            } ?: ""
            OrientationUtils.setOnBoth(binding.instructionText, binding.instructionTextLandscape) { it.text = text }
            OrientationUtils.setOnBoth(binding.instructionDistanceText, binding.instructionDistanceTextLandscape) { it.text = distance }
        }
        navigationViewModel.routeProgress.asLiveData().observe(viewLifecycleOwner) { routeProgress ->
            routeProgress ?: return@observe
            // The remaining duration is truncated to whole seconds.
            val seconds = routeProgress.durationRemaining.toInt()
            val time = seconds.getTimeComponents()
            // Only the parts that are present are joined: with days null, hours 1 and minutes 5
            // the text reads "1 h 5 min".
            binding.durationValue.text = listOfNotNull(
                time.days?.let { "$it d" }, time.hours?.let { "$it h" }, time.minutes?.let { "$it min" }
            ).joinToString(" ")
            binding.arrivalTime.text = getArrivalTimeString(seconds, requireContext())
            val hoursAndMinutes = seconds.getTimeComponents(null)
            // A 12-hour arrival stands over its AM or PM, a 24-hour one over the word.
            val arrival = binding.arrivalTime.text.split(" ", limit = 2)
            // Three figures, in this order: distance left, time left and arrival. With hours 1 and
            // minutes 5 the time reads "1:05" over "h"; with hours null it reads the minutes over
            // "min".
            infoCardFigures = listOf(
                convertLengthUnit(distanceUnit, routeProgress.distanceRemaining.toDouble()).toDecimals(1) to
                    getString(getPresentableDistanceUnit(distanceUnit)),
                hoursAndMinutes.hours?.let { "$it:%02d".format(hoursAndMinutes.minutes) to "h" } ?: ("${hoursAndMinutes.minutes}" to "min"),
                arrival[0] to (arrival.getOrNull(1) ?: getString(R.string.arrival))
            )
            // Re-rendered on each progress, while each card keeps the figure it was stepped to.
            showInfoCards()
        }
        // The banner shows the hazard ahead and the rider's distance to it, as on the map.
        mapViewModel.showingHazardWarning.observe(viewLifecycleOwner) { hazard ->
            OrientationUtils.setOnBoth(binding.hazardOuterContainer, binding.hazardWarningContainerLandscape) { it.isVisible = hazard != null }
            // Filled only when a hazard is showing; a null hazard just hides both containers.
            hazard?.let { showHazardWarning(binding.root, it, mapViewModel) }
        }
        // The distance updates separately, so the banner follows the rider without being rebuilt.
        mapViewModel.distanceToShowingHazard.observe(viewLifecycleOwner) { showHazardWarningDistance(binding.root, it) }
    }

    // The header's two cards, each with its landscape copy.
    private val infoCards get() = listOf(
        binding.leftInfoBox to binding.leftInfoBoxLandscape,
        binding.rightInfoBox to binding.rightInfoBoxLandscape
    )

    /** Each card's arrows step it through the figures of the route left. */
    private fun setupInfoCards() = infoCards.forEachIndexed { index, (card, cardLandscape) ->
        OrientationUtils.setOnBoth(card, cardLandscape) {
            // Each arrow steps its own card, so both cards can end up on the same figure.
            it.onLeft = View.OnClickListener { stepInfoCard(index, -1) }
            it.onRight = View.OnClickListener { stepInfoCard(index, 1) }
        }
    }

    /** Each card shows the figure it has stepped to. */
    private fun showInfoCards() = infoCards.forEachIndexed { index, (card, cardLandscape) ->
        val figure = infoCardFigures.getOrNull(infoCardIndices[index])
        OrientationUtils.setOnBoth(card, cardLandscape) {
            // Before the first progress there are no figures, so both texts are cleared.
            it.topText = figure?.first
            it.bottomText = figure?.second
        }
    }

    /**
     * Moves one card by step and wraps around. With 3 figures, index 0 and step -1 give
     * (-1).mod(3) = 2, the arrival, because Kotlin's mod never returns a negative number, unlike
     * %.
     */
    private fun stepInfoCard(index: Int, step: Int) {
        // Without figures there is nothing to step to, and this check also avoids a mod by zero.
        if (infoCardFigures.isEmpty()) return
        infoCardIndices[index] = (infoCardIndices[index] + step).mod(infoCardFigures.size)
        showInfoCards()
    }

    /**
     * Reports a hazard where the rider is, as the map's tracking button does: stored at once while
     * moving, defined by hand when standing still. The button follows the upload status.
     */
    private fun setupAddHazardButton() {
        OrientationUtils.setOnBoth(binding.addHazardContainer, binding.addHazardContainerLandscape) {
            it.setSafeOnClickListener {
                // The callback receives true when the hazard has to be defined by hand, which
                // opens DefineHazardFragment full screen.
                mapViewModel.addHazard { shouldShowDefine ->
                    if (shouldShowDefine) {
                        activityCommunicator.navigateFullscreen(DefineHazardFragment.newInstance(), R.animator.slide_up, R.animator.slide_down)
                    }
                }
            }
        }
        mapViewModel.hazardUploadStatus.asLiveData().observe(viewLifecycleOwner) { status ->
            OrientationUtils.setOnBoth(binding.addHazardContainer, binding.addHazardContainerLandscape) {
                // Only Idle accepts taps, so a second report cannot start while one is loading or
                // while the thumb shows.
                it.isClickable = status == HazardUploadStatus.Idle
                // Dimmed to half opacity while loading, next to the spinner that replaces the
                // icon.
                it.alpha = if (status == HazardUploadStatus.Loading) 0.5f else 1.0f
            }
            OrientationUtils.setOnBoth(binding.addHazardIcon, binding.addHazardIconLandscape) {
                // The thumb icon shows only on Success; every other status shows the add icon.
                it.setImageResource(
                    if (status == HazardUploadStatus.Success) R.drawable.thumb_up_filled_white_small else R.drawable.add_hazard_icon
                )
                it.isVisible = status != HazardUploadStatus.Loading
            }
            OrientationUtils.setOnBoth(binding.addHazardSpinner, binding.addHazardSpinnerLandscape) {
                it.isVisible = status == HazardUploadStatus.Loading
            }
            // The thumb shows as long as the map's thumb animation runs, repeat included, then the button is free again.
            when (status) {
                // An error unlocks the button at once by going back to Idle.
                HazardUploadStatus.Error -> mapViewModel.resetHazardUploadStatus()
                // The animation is loaded only to read its timing. For example, a 500 ms animation
                // with repeatCount 1 gives a 1000 ms delay before the status is reset.
                HazardUploadStatus.Success -> AnimationUtils.loadAnimation(requireContext(), R.anim.thumb_like_slowest).let { thumb ->
                    binding.root.postDelayed({ mapViewModel.resetHazardUploadStatus() }, thumb.duration * (thumb.repeatCount + 1))
                }
                else -> {}
            }
        }
    }

    /**
     * Public because SkipWaypointButton gets this fragment to call it.
     */
    fun onSkipWaypointClicked() {
        // Counts as an interaction for the auto-recenter timer, the same way map gestures are
        // reported to it.
        autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_START_INTERACTION)
        navigationViewModel.skipNextWaypoint()
    }

    private fun pause() {
        // The tracking service pauses first, then guidance on the map.
        TrackingServiceManager.pauseTracking(activity)
        mapCommunicator.pauseNavigation()
    }

    private fun resume() {
        // Resumes with the current safety tracking setting, then resumes guidance.
        TrackingServiceManager.resumeTracking(activity, currentUserViewModel.isSafetyTrackingEnabled(), true)
        mapCommunicator.resumeNavigation()
    }

    private fun confirmEnd() {
        // end() runs only from the dialog's choice callback.
        activityCommunicator.popup.showChoiceDialog(
            getString(R.string.end_navigation),
            getString(R.string.end_navigation_description),
            getString(R.string.Yes),
            getString(R.string.No)
        ) { end() }
    }

    /**
     * Ends guidance and the ride. A long enough ride opens the save screen; a short one is dropped
     * and the map shows again.
     */
    fun end() {
        // Steps run in this order: stop the updates, end tracking, leave navigation and tracking
        // mode, clear the route, then decide what happens to the ride.
        stopListeningToRideServiceUpdates()
        TrackingServiceManager.endTracking(activity)
        mapCommunicator.finishNavigationMode()
        mapCommunicator.setIsInNavigationMode(false)
        mapCommunicator.setIsInTrackingMode(false)
        mapCommunicator.clearRoute()
        // The setting is checked at the end; the empty callback ignores the result.
        if (currentUserViewModel.isSafetyTrackingEnabled()) SafetyTrackingManager.endSafetyTracking { }

        // Long enough means more than 10 seconds and more than 10 recorded coordinates.
        if (navigationViewModel.isRideLongEnough()) {
            // The repository is flagged as saving before the save screen opens.
            currentRideRepository.isSaving = true
            TrackingServiceManager.uploadAndClearCrashDetectionLogFile(activity)
            routesViewModel.shouldOpenSaveRoute = true
            navigationViewModel.endNavigation()
            // The routeId may be null when no current ride is held.
            activityCommunicator.navigateFullscreen(
                SaveRouteFragment.newInstance(currentRideRepository.currentRide?.routeId),
                R.animator.slide_up,
                R.animator.slide_down
            )
        } else {
            // A short ride leaves nothing behind: its log file name and the ride itself are
            // removed.
            sharedPrefManager.clearCurrentLogFileName()
            currentRideRepository.deleteCurrentRide()
            navigationViewModel.endNavigation()
        }
        // Runs after both branches, so the camera stops following the route either way.
        UserCameraManager.resetCameraToTrackingModeNone(requireActivity())
        // This fragment is replaced by a fresh MapFragment in both branches; after a long ride,
        // the save screen was already opened above it.
        mapRootFragment.replace(MapFragment(), R.animator.fade_in, R.animator.fade_out)
    }

    /**
     * The animation type is ignored: the overlays switch at once, which matches
     * isAnimatingMapCoveringUI always being false.
     */
    override fun animateAllMapCoveringUI(isVisible: Boolean, type: MapCoveringUiAnimationType) {
        if (!::binding.isInitialized) return
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        // Header, side buttons and bottom bar are toggled together.
        listOf(binding.header, binding.leftMapButtons, binding.rightMapButtons, binding.outerBottomContainer)
            .forEach { it.visibility = visibility }
    }

    override fun onDestroyView() {
        // Stops the timer before the view goes, so it cannot call recenterUser without a view; the
        // flag resets, so the next onCreateView starts it again.
        navigationViewModel.stopRecenterManager()
        super.onDestroyView()
    }

    companion object {
        /**
         * Takes no arguments, so the fragment needs no saved state to be re-created.
         */
        fun newInstance() = NavigationFragment()
    }
}
