/*
 * Shared base for the map's child screens: it turns map gestures into camera-mode changes and
 * recenter state, fills the hazard banner, opens the crash alarm screens and decides the status
 * bar colour. onActivityCreated casts the activity and parent fragment into the communicators; the
 * resume and pause hooks use them, so it must run first. onResume registers four map listeners and
 * two back stack listeners, and onPause removes them, so they fire only while the fragment is
 * resumed. The Compose fields mapRotation, cameraMode and navigationCameraMode copy
 * UserCameraManager, so MapControlsWithPadding redraws when they change.
 */
package se.talrolor.garraro.ui.map

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.android.gestures.RotateGestureDetector
import com.mapbox.android.gestures.StandardScaleGestureDetector
import com.mapbox.maps.plugin.delegates.listeners.OnCameraChangeListener
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.OnRotateListener
import com.mapbox.maps.plugin.gestures.OnScaleListener
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.hideKeyboard
import se.talrolor.garraro.data.extensions.roundToMultiple
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine
import se.talrolor.garraro.data.machines.RecenterButtonUIStateAction
import se.talrolor.garraro.data.machines.RecenterButtonUIStateMachine
import se.talrolor.garraro.data.machines.TrackingStateMachine
import se.talrolor.garraro.data.managers.CameraMode
import se.talrolor.garraro.data.managers.DroppedPinManager
import se.talrolor.garraro.data.managers.NavigationCameraMode
import se.talrolor.garraro.data.managers.RideMode
import se.talrolor.garraro.data.managers.RideSessionManager
import se.talrolor.garraro.data.managers.SearchResultManager
import se.talrolor.garraro.data.managers.TrackingServiceManager
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.model.CameraAngleSetting
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.model.Hazard
import se.talrolor.garraro.data.model.distanceTo
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.services.RidingOrientationTracker
import se.talrolor.garraro.data.utils.convertShortLengthUnit
import se.talrolor.garraro.data.utils.getPresentableShortDistanceUnit
import se.talrolor.garraro.databinding.ButtonWithIconBinding
import se.talrolor.garraro.ui.alarm.AlarmFragment
import se.talrolor.garraro.ui.alarm.AlarmTriggeredFragment
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.RootFragment
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.components.MapControls
import se.talrolor.garraro.ui.planroute.NavigationFragment
import se.talrolor.garraro.ui.planroute.PreviewRouteFragment
import se.talrolor.garraro.ui.planroute.SearchResultFragment

abstract class MapCommunicatingFragment: Fragment() {

    /**
     * Keeps onStart from setting up the tracking observers twice; only
     * stopListeningToRideServiceUpdates resets it.
     */
    private var isListeningToTrackingService: Boolean = false
    /**
     * Collector of the tracking coordinates, replaced each time listening starts and cancelled
     * when it stops.
     */
    private var coordinatesJob: Job? = null
    /**
     * Pending settle notice after a pan. A new pan or zoom cancels it, so only the last pan
     * reports a settled viewport.
     */
    private var viewportSettledJob: Job? = null

    /**
     * Last rotation read from mapCommunicator, refreshed on rotate gestures, on every camera
     * change and on resume.
     */
    var mapRotation by mutableDoubleStateOf(0.0)
    /**
     * Copy of UserCameraManager.cameraMode, written by updateCameraMode whenever dynamic
     * navigation is off.
     */
    var cameraMode by mutableStateOf(CameraMode.FOLLOW)
    /**
     * Stays null unless the DYNAMIC camera angle is on while navigating; then it copies
     * UserCameraManager.navigationCameraMode.
     */
    var navigationCameraMode by mutableStateOf<NavigationCameraMode?>(null)
    /**
     * May be set before onActivityCreated, which casts the activity only if this is still
     * uninitialized.
     */
    lateinit var activityCommunicator: TabActivityCommunicator
    lateinit var mapCommunicator: MapCommunicator
    /**
     * Typed as RootFragment, but onActivityCreated only ever assigns a MapRootFragment.
     */
    lateinit var mapRootFragment: RootFragment
    /**
     * Scoped to the activity, so the distance unit and alarm flags set here are shared with its
     * other fragments.
     */
    val currentUserViewModel: CurrentUserViewModel by activityViewModels()

    /**
     * Gets MAP_MOVE_STARTED/ENDED, DID_RECENTER_USER, DID_START_INTERACTION and
     * TRANSITION_TO_CAMERA_NONE from the handlers below.
     */
    @Inject
    lateinit var autoRecenterTimerStateMachine: AutoRecenterTimerStateMachine

    /**
     * Gets a move start but no move end; recenters and the switch to NONE reach it as well.
     */
    @Inject
    lateinit var recenterButtonUIStateMachine: RecenterButtonUIStateMachine

    /**
     * Read only in onStart, to decide whether to start listening to the tracking service.
     */
    @Inject
    lateinit var trackingStateMachine: TrackingStateMachine

    /**
     * Receives the visible bounding box after a pan, but only while it monitors map moves.
     */
    @Inject
    lateinit var searchResultManager: SearchResultManager

    @Inject
    lateinit var mapSettingsRepository: MapSettingsRepository


    /**
     * Told every time a pan or zoom gesture begins.
     */
    @Inject
    lateinit var rideSessionManager: RideSessionManager

    /**
     * Notified on every camera change while it monitors map moves.
     */
    @Inject
    lateinit var droppedPinManager: DroppedPinManager


    companion object {
        const val DEFAULT_ANIM_DURATION: Long = 250L
        /**
         * Threshold for the banner. Below it the title shows alone; at or above it the title and
         * the distance show.
         */
        const val MINIMUM_DISPLAYED_HAZARD_DISTANCE = 20
        /**
         * Quiet time after a pan ends before the viewport is reported as settled.
         */
        private const val VIEWPORT_SETTLE_DELAY: Long = 500L
    }

    /**
     * Subclasses show or hide the UI that covers the map; type selects the animation.
     */
    abstract fun animateAllMapCoveringUI(isVisible: Boolean, type: MapCoveringUiAnimationType)
    abstract val isAnimatingMapCoveringUI: StateFlow<Boolean>

    //RIDE BUTTONS

    /** The landscape Resume and End buttons of a riding screen: Resume orange on dark, End white on orange. */
    internal fun setupResumeAndEndRide(resumeRide: ButtonWithIconBinding, endRide: ButtonWithIconBinding) {
        resumeRide.setButtonText(resources.getString(R.string.Resume_Session))
        resumeRide.setBackgroundDrawable(
            AppCompatResources.getDrawable(requireContext(), R.drawable.very_rounded_shape_ripple)
        )
        resumeRide.setTextColorResource(R.color.colorPrimary)
        resumeRide.setIconDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.play_icon_orange))

        endRide.setButtonText(resources.getString(R.string.End_Session))
        endRide.setBackgroundDrawable(
            AppCompatResources.getDrawable(requireContext(), R.drawable.very_rounded_shape_orange_ripple)
        )
        endRide.setTextColorResource(R.color.colorWhite)
        endRide.setIconDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.finishflag_icon))
    }

    //HAZARD WARNING

    /**
     * Fills the hazard warning banner under [root], in both orientations, with the hazard's icon and
     * title: the map's and the navigation's layouts name the banner's views alike.
     */
    internal fun showHazardWarning(root: View, hazard: Hazard, viewModel: MapViewModel) {
        // The distance is posted only when at least one coordinate exists; with none, the old
        // value stays. postValue delivers it asynchronously.
        viewModel.coordinates.value?.lastOrNull()?.let { userPos ->
            val distanceToHazard = hazard.coordinate.distanceTo(userPos)
            viewModel.distanceToShowingHazard.postValue(distanceToHazard.toInt())
        }

        // One drawable instance is shared by the portrait and landscape icon views.
        val icon =
            AppCompatResources.getDrawable(
                requireActivity(),
                hazard.type.modalImageResourceId
            )
        listOf(R.id.hazard_warning_icon, R.id.hazard_warning_icon_landscape).forEach { root.findViewById<ImageView>(it).setImageDrawable(icon) }

        val title = getString(hazard.type.titleStringResourceId)
        // Both the title-only views and the title-with-distance views get the title;
        // showHazardWarningDistance chooses which are visible.
        listOf(R.id.hazard_warning_title, R.id.hazard_warning_title_only, R.id.hazard_warning_title_landscape, R.id.hazard_warning_title_only_landscape)
            .forEach { root.findViewById<TextView>(it).text = title }
    }

    /** Close to the hazard the banner shows its title alone; further off, the title and the distance. */
    internal fun showHazardWarningDistance(root: View, distance: Int) {
        // The two view sets use opposite conditions. At 15 only the title-only views show; at 20
        // or more, the distance and title views show instead.
        listOf(R.id.hazard_warning_title_only, R.id.hazard_warning_title_only_landscape)
            .forEach { root.findViewById<View>(it).isVisible = distance < MINIMUM_DISPLAYED_HAZARD_DISTANCE }
        val distanceIds = listOf(R.id.hazard_warning_distance, R.id.hazard_warning_distance_landscape)
        (distanceIds + listOf(R.id.hazard_warning_title, R.id.hazard_warning_title_landscape))
            .forEach { root.findViewById<View>(it).isVisible = distance >= MINIMUM_DISPLAYED_HAZARD_DISTANCE }

        // The distance is first converted to the user's short unit and rounded to a whole number.
        val convertedDistance = currentUserViewModel.distanceUnit.convertShortLengthUnit(distance.toDouble()).roundToInt()
        // The step given to roundToMultiple depends on the unit: 10 for KILOMETER, 50 for MILES.
        val roundedDistance = when (currentUserViewModel.distanceUnit) {
            DistanceUnit.KILOMETER -> convertedDistance.toDouble().roundToMultiple(10).roundToInt()
            DistanceUnit.MILES -> convertedDistance.toDouble().roundToMultiple(50).roundToInt()
        }
        // The unit label follows the number with no space between them.
        val distanceText = "$roundedDistance${getString(currentUserViewModel.distanceUnit.getPresentableShortDistanceUnit())}"
        distanceIds.forEach { root.findViewById<TextView>(it).text = distanceText }
    }

    //MAP ROTATION

    private val onMapRotateListener = object: OnRotateListener {
        override fun onRotate(detector: RotateGestureDetector) {
            updateMapRotation()
        }

        override fun onRotateBegin(detector: RotateGestureDetector) { }

        override fun onRotateEnd(detector: RotateGestureDetector) {
            updateMapRotation()
        }
    }

    private val onCameraMoveListener = object: OnMoveListener {
        override fun onMoveBegin(detector: MoveGestureDetector) {

            // Any pan takes the camera out of following. updateCameraMode then pushes NONE into
            // the Compose state so the camera icon changes.
            UserCameraManager.changeCameraMode(CameraMode.NONE, requireActivity())
            updateCameraMode()

            // Only the state machines depend on shouldBlockAutoRecenter; the settle cancel and the
            // ride session call always run.
            if (!activityCommunicator.shouldBlockAutoRecenter()) {
                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.MAP_MOVE_STARTED)
                recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.MAP_MOVE_STARTED)
            }

            // Stops an earlier pan's settle notice from firing while the map is moving again.
            viewportSettledJob?.cancel()
            rideSessionManager.onMapMoveBegin()
        }

        override fun onMove(detector: MoveGestureDetector): Boolean {
            // Returning false does not consume the gesture, so the map still pans itself.
            return false
        }

        override fun onMoveEnd(detector: MoveGestureDetector) {
            // Only the timer learns that the move ended; the recenter button machine gets no end
            // event.
            if (!activityCommunicator.shouldBlockAutoRecenter()) {
                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.MAP_MOVE_ENDED)
            }

            // The box is computed with the search sheet's insets for the current orientation; a
            // null box skips the update.
            if (searchResultManager.shouldMonitorMapMove) {
                mapCommunicator.getMapBoundingBox(
                    SearchResultFragment.getSearchBoundingBoxInsets(
                        requireContext(),
                        resources.configuration.orientation
                    )
                )?.let { searchResultManager.onViewportMoveEnded(it) }
            }

            // Only a pan starts the settle job; zoom end does not.
            startOnViewportSettledJob()
        }
    }

    /**
     * Zoom begins the same way a pan does, but its end only informs the timer: no search box
     * update and no settle job.
     */
    private val onCameraZoomListener = object: OnScaleListener {
        override fun onScaleBegin(detector: StandardScaleGestureDetector) {
            UserCameraManager.changeCameraMode(CameraMode.NONE, requireActivity())
            updateCameraMode()

            if (!activityCommunicator.shouldBlockAutoRecenter()) {
                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.MAP_MOVE_STARTED)
                recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.MAP_MOVE_STARTED)
            }

            viewportSettledJob?.cancel()
            rideSessionManager.onMapMoveBegin()
        }

        override fun onScale(detector: StandardScaleGestureDetector) { }

        override fun onScaleEnd(detector: StandardScaleGestureDetector) {
            if (!activityCommunicator.shouldBlockAutoRecenter()) {
                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.MAP_MOVE_ENDED)
            }
        }
    }

    /**
     * Fires on every camera change, including animated recenters, so rotation and the dropped pin
     * follow those too.
     */
    private val onCameraTrackingListener = OnCameraChangeListener {
        mapCommunicator.onMapMove()
        updateMapRotation()

        if (droppedPinManager.shouldMonitorMapMove) {
            droppedPinManager.onMapMove()
        }
    }

    /**
     * The status bar is recomputed whenever either fragment manager's back stack changes.
     */
    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        updateStatusBarColor()
    }

    private fun startOnViewportSettledJob() {
        // The scope is not tied to the lifecycle, so onViewportSettled runs off the main thread.
        // The job survives onPause unless a later gesture cancels it.
        viewportSettledJob = CoroutineScope(Dispatchers.Default).launch {
            delay(VIEWPORT_SETTLE_DELAY)
            mapCommunicator.onViewportSettled(true)
        }
    }

    fun recenterUser() {
        // Dynamic angle while navigating recenters through the navigation camera mode; every other
        // case uses the plain camera mode.
        if (mapSettingsRepository.cameraAngleSetting == CameraAngleSetting.DYNAMIC && UserCameraManager.rideMode == RideMode.NAVIGATING) {
            // Any navigation mode other than NONE is already following, so there is nothing to
            // recenter.
            if (UserCameraManager.navigationCameraMode != NavigationCameraMode.NONE) return
            // Camera calls run on the UI thread. With no activity attached, nothing happens.
            activity?.runOnUiThread {
                // The callback sends DID_RECENTER_USER once the recenter finishes.
                // updateCameraMode runs right away without waiting for it.
                UserCameraManager.setNavigationCameraMode(true) {
                    autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_RECENTER_USER)
                    recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.DID_RECENTER_USER)
                }
                updateCameraMode()
            }
        } else {
            if (UserCameraManager.cameraMode != CameraMode.NONE) return
            activity?.runOnUiThread {
                // Ride modes other than tracking and navigating leave the camera alone, but the
                // Compose state is still refreshed.
                when (UserCameraManager.rideMode) {
                    RideMode.TRACKING -> {
                        UserCameraManager.setCameraForTracking(requireActivity()) {
                            autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_RECENTER_USER)
                            recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.DID_RECENTER_USER)
                        }
                    }

                    RideMode.NAVIGATING -> {
                        UserCameraManager.setCameraForNavigation(requireActivity()) {
                            autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_RECENTER_USER)
                            recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.DID_RECENTER_USER)
                        }
                    }

                    else -> {}
                }
                updateCameraMode()
            }
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Orientation changes the landscape darker-colour rule.
        updateStatusBarColor()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The activity must implement MapCommunicator and TabActivityCommunicator, and the parent
        // must be a MapRootFragment; otherwise these casts throw.
        mapCommunicator = activity as MapCommunicator
        mapRootFragment = parentFragment as MapRootFragment
        if (!this::activityCommunicator.isInitialized) {
            activityCommunicator = activity as TabActivityCommunicator
        }
    }

    override fun onPause() {
        super.onPause()

        // Mirrors onResume, so gesture and camera callbacks never reach a paused fragment.
        mapCommunicator.removeRotationListener(onMapRotateListener)
        mapCommunicator.removeCameraTrackingListener(onCameraTrackingListener)
        mapCommunicator.removeCameraMoveListener(onCameraMoveListener)
        mapCommunicator.removeCameraZoomListener(onCameraZoomListener)

        activity?.supportFragmentManager?.removeOnBackStackChangedListener(backStackListener)
        // Removed from both managers because onResume adds it to both.
        parentFragmentManager.removeOnBackStackChangedListener(backStackListener)

        updateStatusBarColor()
    }

    override fun onStart() {
        super.onStart()

        // Picks up a tracking session that is already running when the fragment starts.
        if (trackingStateMachine.isTracking() && !isListeningToTrackingService) {
            listenToTrackingServiceUpdates()
        }
    }

    override fun onResume() {
        super.onResume()

        updateCameraMode()
        updateMapRotation()

        mapCommunicator.setRotationListener(onMapRotateListener)
        mapCommunicator.setCameraTrackingListener(onCameraTrackingListener)
        mapCommunicator.setCameraMoveListener(onCameraMoveListener)
        mapCommunicator.setCameraZoomListener(onCameraZoomListener)

        activity?.supportFragmentManager?.addOnBackStackChangedListener(backStackListener)
        parentFragmentManager.addOnBackStackChangedListener(backStackListener)

        updateStatusBarColor()

    }

    /**
     * Subclasses may extend this. The flag is set first so onStart does not repeat the setup.
     */
    open fun listenToTrackingServiceUpdates() {
        isListeningToTrackingService = true

        // Cancels any previous collector so only one collects at a time.
        coordinatesJob?.cancel()
        // lifecycleScope cancels this collector when the fragment is destroyed.
        coordinatesJob = lifecycleScope.launch {
            TrackingServiceManager.coordinatesFlow.collectLatest {
                if (it.isEmpty()) return@collectLatest
                // Increment the ride orientation tracker every 10 coordinates
                if (it.count() % 10 == 0) {
                    // The check uses the size of the whole list: sizes 10, 20 and 30 increment the
                    // tracker, and 11 to 19 do not.
                    RidingOrientationTracker.incrementTracker(resources.configuration.orientation)
                }
            }
        }

        // Crash Alarm
        TrackingServiceManager.observeIsCrashAlarmRunning(viewLifecycleOwner) {
            // False values are ignored. On the first true value the observer removes itself, so
            // the alarm screen opens only once.
            if (!it) return@observeIsCrashAlarmRunning
            TrackingServiceManager.removeIsCrashAlarmRunningObserver(viewLifecycleOwner)

            // If the crash alarm was already triggered, open the Alarm Triggered Fragment
            if (TrackingServiceManager.isCrashAlarmTriggered) {
                // Read before stopBackgroundCrashAlarm runs, then passed to the triggered screen.
                val sendToSOS = TrackingServiceManager.shouldSendToSOSAlarm()
                TrackingServiceManager.stopBackgroundCrashAlarm(activity)

                activityCommunicator.navigateFullscreen(
                    AlarmTriggeredFragment.newInstance(TrackingServiceManager.userAddress, sendToSOS, true),
                    R.animator.slide_up,
                    R.animator.slide_down
                )
            } else {
                // Flags on the shared view model are set before the alarm screen is created.
                currentUserViewModel.fetchingAddress = true
                currentUserViewModel.shouldNotifyICEAndIsSimulated = false
                // A null passed time becomes -1, the same as the default.
                openAlarmScreen(TrackingServiceManager.crashAlarmPassedTime ?: -1)
                TrackingServiceManager.onCrashAlarmOpen(activity)
            }
        }
    }

    fun stopListeningToRideServiceUpdates() {
        // Resetting the flag lets the next onStart attach the observers again.
        isListeningToTrackingService = false
        TrackingServiceManager.removeAllTrackingObservers(viewLifecycleOwner)
        coordinatesJob?.cancel()
        coordinatesJob = null
    }

    // Navigates to the AlarmFragment
    private fun openAlarmScreen(
        passedTime: Int = -1
    ) {
        this.hideKeyboard()
        // Location accuracy is truncated to an Int, or 0 when no location is known yet.
        val accuracy = TrackingServiceManager.latestLocation?.accuracy?.toInt() ?: 0
        activityCommunicator.navigateFullscreen(
            AlarmFragment.newInstance(accuracy, countdownHasFinished = false, passedTime = passedTime),
            R.animator.slide_up,
            R.animator.slide_down
        )
    }

    fun updateCameraMode() {
        // Same branch rule as recenterUser. Only one of navigationCameraMode and cameraMode is
        // refreshed.
        if (mapSettingsRepository.cameraAngleSetting == CameraAngleSetting.DYNAMIC && UserCameraManager.rideMode == RideMode.NAVIGATING) {
            updateNavigationCameraMode()
        } else {
            navigationCameraMode = null
            cameraMode = UserCameraManager.cameraMode
        }
    }

    private fun updateNavigationCameraMode() {
        navigationCameraMode = UserCameraManager.navigationCameraMode
    }

    private fun updateMapRotation() {
        mapRotation = mapCommunicator.getMapRotation()
    }

    fun checkLocationPermission(context: Context): Boolean {
        val coarsePermission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        val finePermission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        // Either permission is enough; coarse location alone returns true.
        return coarsePermission == PackageManager.PERMISSION_GRANTED || finePermission == PackageManager.PERMISSION_GRANTED
    }

    @Composable
    fun MapControlsWithPadding(touchablePadding: PaddingValues) {
        // Negated so the compass counter-rotates: a map rotation of 30 draws the compass at -30.
        val rotation = mapRotation.toFloat() * -1f

        val cameraModeIcon = when (cameraMode) {
            CameraMode.FOLLOW_WITH_HEADING -> R.drawable.camera_follow_bearing_icon
            CameraMode.FOLLOW -> R.drawable.camera_follow_icon
            CameraMode.NONE -> R.drawable.camera_none_icon
        }

        MapControls(
            onClickSettings = {
                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_START_INTERACTION)
                activityCommunicator.navigateFullscreen(
                    MapSettingsFragment.newInstance(),
                    R.animator.slide_up,
                    R.animator.slide_down)
            },
            onClickCompass = {
                if (UserCameraManager.cameraMode == CameraMode.FOLLOW_WITH_HEADING) {
                    UserCameraManager.changeCameraMode(CameraMode.FOLLOW, requireActivity())
                    updateCameraMode()
                }
                // Recenters the map to 0 rotation
                mapCommunicator.setMapRotation()
            },
            onClickCamera = {
                val nextCameraMode: CameraMode = when (UserCameraManager.cameraMode) {
                    CameraMode.FOLLOW_WITH_HEADING -> CameraMode.NONE
                    CameraMode.FOLLOW -> CameraMode.FOLLOW_WITH_HEADING
                    CameraMode.NONE -> CameraMode.FOLLOW
                }
                UserCameraManager.changeCameraMode(cameraMode = nextCameraMode, activity = requireActivity(), onRecenterEndCallback = {
                    autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_RECENTER_USER)
                    recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.DID_RECENTER_USER)
                })
                updateCameraMode()
                if (nextCameraMode == CameraMode.NONE) {
                    autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.TRANSITION_TO_CAMERA_NONE)
                    recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.TRANSITION_TO_CAMERA_NONE)

                }
            },
            compassRotation = rotation,
            cameraIconResourceId = cameraModeIcon,
            touchablePadding = touchablePadding
        )
    }

    fun updateStatusBarColor() {
        // While any SearchResultFragment is in the activity, the colour is left unchanged.
        if (activity?.supportFragmentManager?.fragments?.any { it is SearchResultFragment } == true) return
        val isCurrentRootFragment = activityCommunicator.currentRootFragment is MapRootFragment
        // True only when the activity's back stack is empty.
        val hasFragmentsInBackStack = activity?.supportFragmentManager?.backStackEntryCount == 0

        // Landscape starts darker and portrait lighter; the rules below may override this.
        var showDarkerColor = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        // Depending if we are tracking, we show a lighter color in the MapFragment, so this statement deals with those cases
        val mapFragment = mapRootFragment.showingFragment
        // On MapFragment, not tracking means darker and tracking keeps the orientation value.
        // Preview and navigation keep the orientation value; any other screen gets lighter.
        if (mapFragment is MapFragment) {
            if (!mapFragment.currentUiState.isInTracking) {
                showDarkerColor = true
            }
        } else if (mapFragment !is PreviewRouteFragment && mapFragment !is NavigationFragment) {
            showDarkerColor = false
        }

        // The darker colour needs all of these: the fragment visible, the map root current, an
        // empty back stack and the darker rule above.
        activityCommunicator.updateStatusBarColor(isVisible && isCurrentRootFragment && hasFragmentsInBackStack && showDarkerColor)
    }

}
