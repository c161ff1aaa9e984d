package se.talrolor.garraro.ui.main

import android.content.res.Configuration
import android.view.View
import androidx.lifecycle.LifecycleObserver
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.bindgen.Expected
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.plugin.gestures.OnScaleListener
import com.mapbox.maps.plugin.gestures.addOnScaleListener
import com.mapbox.navigation.core.MapboxNavigation
import com.mapbox.navigation.core.trip.session.BannerInstructionsObserver
import com.mapbox.navigation.core.trip.session.LocationObserver
import com.mapbox.navigation.core.trip.session.OffRouteObserver
import com.mapbox.navigation.core.trip.session.RouteProgressObserver
import com.mapbox.navigation.core.trip.session.VoiceInstructionsObserver
import com.mapbox.navigation.ui.maps.route.arrow.api.MapboxRouteArrowView
import com.mapbox.navigation.ui.maps.route.arrow.model.ClearArrowsValue
import com.mapbox.navigation.ui.maps.route.arrow.model.InvalidPointError
import com.mapbox.navigation.ui.maps.route.arrow.model.RouteArrowOptions
import com.mapbox.navigation.ui.maps.route.arrow.model.UpdateManeuverArrowValue
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.talrolor.garraro.data.enums.TrackingState
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.machines.RecenterButtonUIStateAction
import se.talrolor.garraro.data.managers.CameraMode
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.model.CameraAngleSetting
import se.talrolor.garraro.data.model.Segment
import se.talrolor.garraro.data.utils.getRoadLabelLayerId
import se.talrolor.garraro.data.utils.getSizeInDp
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.RootFragment
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.map.MapRootFragment
import se.talrolor.garraro.ui.map.MapViewModel
import se.talrolor.garraro.ui.onboarding.MainAdapter
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.planroute.NavigationFragment
import se.talrolor.garraro.ui.planroute.PreviewRouteFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(),
    PermissionsListener,
    RoutePlaceholderFragment.OnFragmentInteractionListener,
    RoutesRootFragment.OnItemSelectedListener,
    TabActivityCommunicator,
    MapCommunicator,
    PhoneCallHandler,
    HoldsMCImage,
    AddEmergencyContactFragment.OnAddIceFragmentListener,
    ICEListFragment.OnListFragmentInteractionListener,
    FindFriendListener,
    HasUpdateCallback,
    SetSubscribeListener,
    HoldsProfileImage,
    LifecycleObserver,
    SearchLocationFragment.MapSearchResultHandler {

    internal lateinit var mapBoxMap: MapboxMap
    private lateinit var mapViewModel: MapViewModel
    private lateinit var mainAdapter: MainAdapter

    // Navigation SDK
    private var routeArrowView: MapboxRouteArrowView? = null

    internal var isInNavigationMode: Boolean = false
    private var isInTrackingMode: Boolean = false
    private var tabBarHeight: Int? = null
    
    private var routeProgressObserver: RouteProgressObserver? = null
    private var bannerInstructionObserver: BannerInstructionsObserver? = null
    private var voiceInstructionsObserver: VoiceInstructionsObserver? = null
    private var navigationLocationObserver: LocationObserver? = null
    private var offRouteObserver: OffRouteObserver? = null

    @Inject
    lateinit var mapboxNavigation: Lazy<MapboxNavigation>

    private val cameraZoomListeners: ArrayList<OnScaleListener> = arrayListOf()

    /**
     * Each call adds every stored listener to the map again.
     */
    private fun setCameraZoomListeners() {
        cameraZoomListeners.forEach {
            mapBoxMap.addOnScaleListener(it)
        }
    }

    internal fun updateCameraModeButton() {
        currentMapCommunicatingFragment?.updateCameraMode()
    }

    private fun centerCameraForNavigation() {
        // While tracking is paused, the camera is not moved and the recenter state machines are
        // not notified.
        if (trackingStateMachine.currentState.value == TrackingState.PAUSED)
            return

        when (mapSettingsRepository.getCameraAngleSetting()) {
            CameraAngleSetting.CLASSIC -> {
                UserCameraManager.setCameraForNavigation(this) {
                    autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_RECENTER_USER)
                    recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.DID_RECENTER_USER)
                }
            }

            CameraAngleSetting.DYNAMIC -> {
                UserCameraManager.setNavigationCameraMode(true) {
                    autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_RECENTER_USER)
                    recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.DID_RECENTER_USER)
                }
            }

            else -> Unit
        }

        // let the navigation screen, if shown, refresh its camera mode button
        (mainAdapter.fragments[2] as RootFragment).showingFragment.let { fragment ->
            if (fragment is NavigationFragment) {
                fragment.updateCameraMode()
            }
        }
    }

    private fun unregisterMapboxNavigationObservers() {
        // `mapboxNavigation` is an injected lateinit. This check keeps a call made before
        // injection from throwing. Each observer field is nulled after removal, so a second call
        // only repeats the routes-observer removal.
        if (::mapboxNavigation.isInitialized) {
            routeProgressObserver?.let {
                mapboxNavigation.get()?.unregisterRouteProgressObserver(it)
                routeProgressObserver = null
            }
            bannerInstructionObserver?.let {
                mapboxNavigation.get()?.unregisterBannerInstructionsObserver(it)
                bannerInstructionObserver = null
            }
            voiceInstructionsObserver?.let {
                mapboxNavigation.get()?.unregisterVoiceInstructionsObserver(it)
                voiceInstructionsObserver = null
            }
            navigationLocationObserver?.let {
                mapboxNavigation.get()?.unregisterLocationObserver(it)
                navigationLocationObserver = null
            }
            offRouteObserver?.let {
                mapboxNavigation.get()?.unregisterOffRouteObserver(it)
                offRouteObserver = null
            }
            mapboxNavigation.get()?.unregisterRoutesObserver(UserCameraManager.navigationCameraRoutesObserver)
        }
    }

    override fun startNavigation(
        routeProgressObserver: RouteProgressObserver,
        bannerInstructionObserver: BannerInstructionsObserver,
        voiceInstructionsObserver: VoiceInstructionsObserver,
        adjustCamera: Boolean,
        locationObserver: LocationObserver,
        offRouteObserver: OffRouteObserver,
    ) {
        // Any exception here is swallowed, which can leave the setup partly applied.
        try {
            if (adjustCamera) {
                when (mapSettingsRepository.getCameraAngleSetting()) {
                    CameraAngleSetting.CLASSIC -> {
                        UserCameraManager.setCameraForNavigation(this)
                    }

                    CameraAngleSetting.DYNAMIC -> {
                        UserCameraManager.setupNavigationCamera(this)
                    }

                    else -> Unit
                }
            }

            // Maneuver arrows are drawn above the road-label layer of the current style.
            val options =
                RouteArrowOptions.Builder(this)
                    .withAboveLayerId(getRoadLabelLayerId(mapBoxMap.getStyleDeprecated()))
                    .build()
            routeArrowView = MapboxRouteArrowView(options)

            // This is set before registration, so it stays true if a later step throws.
            isInNavigationMode = true

            // Old observers must be unregistered before the fields below are overwritten.
            // Otherwise the previous instances would stay registered with no reference left to
            // remove them.
            unregisterMapboxNavigationObservers()
            this.routeProgressObserver = routeProgressObserver
            this.bannerInstructionObserver = bannerInstructionObserver
            this.voiceInstructionsObserver = voiceInstructionsObserver
            this.offRouteObserver = offRouteObserver
            // The listener is wrapped in a new delegating object, and only that wrapper is
            // registered and stored. The instance passed in is never registered directly, so
            // unregistering always uses the stored wrapper.
            this.navigationLocationObserver = object : LocationObserver by locationObserver {}

            val currentRoute = (mapViewModel.routePreviewState.value as? TripPlannerManager.RoutePreviewState.Success)?.routePreview?.navigationRoute
            // Without a successful route preview, nothing is registered and no trip session
            // starts. The mode flag and the stored observers are still set.
            if (currentRoute != null) {
                mapboxNavigation.get()?.let {

                    it.setNavigationRoutes(listOf(currentRoute))
                    // Rerouting is turned off for the session started below.
                    it.setRerouteEnabled(false)
                    it.registerRouteProgressObserver(routeProgressObserver)
                    it.registerBannerInstructionsObserver(bannerInstructionObserver)
                    it.registerVoiceInstructionsObserver(voiceInstructionsObserver)
                    it.registerOffRouteObserver(offRouteObserver)
                    it.registerRoutesObserver(UserCameraManager.navigationCameraRoutesObserver)
                    // The `!!` cannot fail, since the field was assigned above in this call.
                    it.registerLocationObserver(this.navigationLocationObserver!!)
                    it.startTripSession(withForegroundService = false)
                }
            }
        } catch (e: Exception) {
            // a failed navigation start is ignored
        }
    }

    override fun updateRouteArrowOnRouteProgress(routeArrow: Expected<InvalidPointError, UpdateManeuverArrowValue>) {
        mapBoxMap.getStyleDeprecated()?.let {
            routeArrowView?.renderManeuverUpdate(it, routeArrow)
        }
    }

    override fun clearRouteArrows(clearValue: ClearArrowsValue) {
        mapBoxMap.getStyleDeprecated()?.let {
            routeArrowView?.render(it, clearValue)
        }
    }

    override fun setUserTrackingMode() {
        isInTrackingMode = true
        // Tracking mode is flagged even when auto-recenter is blocked. The camera button is still
        // refreshed so it reflects the mode.
        if (shouldBlockAutoRecenter()) {
            updateCameraModeButton()
            return
        }

        UserCameraManager.setCameraForTracking(this) {
            autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_RECENTER_USER)
            recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.DID_RECENTER_USER)
        }
        updateCameraModeButton()
    }

    override fun animateTabBarVisibility(visible: Boolean, withDelay: Boolean) {
        with(binding.bottomBar) {
            val animationDuration = 250L

            // The bar height is cached on the first call and reused as the off-screen offset. If
            // the bar had no height yet, the offset is 0 and the slide has no distance.
            if (tabBarHeight == null) tabBarHeight = height

            // Nothing is animated when the bar is already in the requested state, so repeated
            // calls are no-ops.
            if (visible && visibility != View.VISIBLE) {
                // The bar is placed one bar-height below its resting spot before it is made
                // visible, then slides up to 0.
                translationY = tabBarHeight?.toFloat() ?: 0f
                visibility = View.VISIBLE
                animate()
                    .translationY(0f)
                    .setDuration(if (withDelay) 120L else animationDuration)
                    .start()
            } else if (!visible && visibility == View.VISIBLE) {
                animate()
                    .translationY(tabBarHeight?.toFloat() ?: 0f)
                    .setDuration(animationDuration)
                    .setStartDelay(if (withDelay) 200L else 0)
                    .withEndAction {
                        // Visibility is set to GONE only after the slide ends, so the bar stays
                        // drawn while moving.
                        this.visibility = View.GONE
                    }
                    .start()
            }
        }
    }


    private fun fitCameraToSegment(segment: Segment) {
        val segmentPoints = segment.polyline.coordinates()
        // This and `paddingForModal` only affect landscape. They widen the left inset to
        // `getSizeInDp(this, 340)` when a route preview is showing, else 150.
        val desiredPadding =
            if ((mainAdapter.fragments[2] as? MapRootFragment)?.showingFragment is PreviewRouteFragment) getSizeInDp(this, 340) else 150.0
        val paddingForModal =
            if ((mainAdapter.fragments[2] as? MapRootFragment)?.showingFragment is PreviewRouteFragment) 80.0 else 140.0

        // For orientations other than portrait or landscape, the camera is left unchanged.
        val padding: EdgeInsets = when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                // Mapbox `EdgeInsets` take top, left, bottom, right. Portrait uses fixed values
                // regardless of the shown fragment.
                EdgeInsets(550.0, 200.0, 750.0, 300.0)
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                EdgeInsets(paddingForModal, desiredPadding, 500.0, 150.0)
            }

            else -> {
                return
            }
        }

        val initialCameraOptions = CameraOptions.Builder().padding(padding).build()
        // The fitted camera arrives in a callback, and its result is applied through
        // `runOnUiThread`.
        mapBoxMap.cameraForCoordinates(segmentPoints, initialCameraOptions, null, null, null) { cameraOptions ->
            runOnUiThread {
                // The camera mode is dropped to NONE before the 700 ms ease. The mode button is
                // refreshed both before and after the animation.
                UserCameraManager.changeCameraMode(CameraMode.NONE, this)
                this.updateCameraModeButton()
                animateMapEaseTo(cameraOptions, 700) {
                    updateCameraModeButton()
                }
            }
        }
    }

}
