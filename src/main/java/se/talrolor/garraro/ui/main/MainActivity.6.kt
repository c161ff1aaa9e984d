package se.talrolor.garraro.ui.main

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.asLiveData
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.CameraState
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationOptions
import com.mapbox.maps.plugin.delegates.listeners.OnCameraChangeListener
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.OnRotateListener
import com.mapbox.maps.plugin.gestures.OnScaleListener
import com.mapbox.maps.plugin.gestures.addOnMoveListener
import com.mapbox.maps.plugin.gestures.addOnRotateListener
import com.mapbox.maps.plugin.gestures.addOnScaleListener
import com.mapbox.maps.plugin.gestures.removeOnMoveListener
import com.mapbox.maps.plugin.gestures.removeOnRotateListener
import com.mapbox.maps.plugin.gestures.removeOnScaleListener
import com.mapbox.maps.plugin.locationcomponent.location
import com.mapbox.navigation.core.MapboxNavigation
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.RiderState
import se.talrolor.garraro.data.enums.TrackingState
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.machines.RecenterButtonUIStateAction
import se.talrolor.garraro.data.machines.RiderStateMachine
import se.talrolor.garraro.data.managers.CameraMode
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.model.MapSearchResult
import se.talrolor.garraro.data.utils.BuildTrack
import se.talrolor.garraro.data.utils.animateToUser
import se.talrolor.garraro.data.utils.getCurrentBuildTrack
import se.talrolor.garraro.data.utils.getSizeInDp
import se.talrolor.garraro.data.utils.getUserHashNeighborsAndCenter
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.map.MapViewModel
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.places.PlaceBottomSheetFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener

@AndroidEntryPoint
class MainActivity :
    Hilt_MainActivity(),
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
    LifecycleObserver, SearchLocationFragment.MapSearchResultHandler {

    private var isInNavigationMode = false
    private var isInTrackingMode = false

    lateinit var mapBoxMap: MapboxMap
    private lateinit var mapViewModel: MapViewModel

    @Inject lateinit var mapboxNavigation: Lazy<MapboxNavigation>
    private lateinit var polygonAnnotationManager: PolygonAnnotationManager
    private var shouldSetWaypointNames = false

    // Listeners registered before the map is ready are kept here
    private val rotateListeners: ArrayList<OnRotateListener> = arrayListOf()
    private val cameraMoveListeners: ArrayList<OnMoveListener> = arrayListOf()
    private val cameraZoomListeners: ArrayList<OnScaleListener> = arrayListOf()
    private val cameraTrackingListeners: ArrayList<OnCameraChangeListener> = arrayListOf()

    private fun animateToPlaceSearchResult(mapSearchResult: MapSearchResult.PlaceResult) {
        // Half the sheet's peek height becomes the bottom padding, which lifts the point above the
        // sheet. A 400 px peek gives 200 before the dp conversion.
        val neededHalf = PlaceBottomSheetFragment.getPeekHeightForOrientation(resources.configuration.orientation) / 2
        animateCameraToSearchResultPoint(
            mapSearchResult.place.location.toPoint(),
            EdgeInsets(0.0, 0.0, getSizeInDp(this, neededHalf), 0.0)
        )
    }

    override fun getCurrentZoomLevel(): Double {
        return mapBoxMap.cameraState.zoom
    }

    override fun setCameraOptions(cameraOptions: CameraOptions) {
        // Camera mode goes to NONE and both recenter state machines are told, so the manual
        // position set below is not treated as following the user.
        UserCameraManager.changeCameraMode(CameraMode.NONE, this)
        updateCameraModeButton()
        mapBoxMap.setCamera(cameraOptions)
        autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.TRANSITION_TO_CAMERA_NONE)
        recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.TRANSITION_TO_CAMERA_NONE)
        onViewportSettled()
    }

    override fun getMainMapCameraState(): CameraState {
        return mapBoxMap.cameraState
    }

    override fun getIsInTrackingOrFollowRouteLine(): Boolean {
        // The value may be null, and null counts as false.
        return isInTrackingMode || mapViewModel.shouldShowRemoveFollowLine.value == true
    }

    override fun getIsInNavigation() = isInNavigationMode

    override fun addUserLocationWaypointAsStart() {
        shouldSetWaypointNames = false
        mapViewModel.addStartWaypointToRoutePreview(
            getCurrentUserLocationWaypoint()
        )
    }

    override fun getUserNeighborsAndCenter(precision: Int): List<String> {
        return getUserHashNeighborsAndCenter(precision)
    }

    /**
     * Distance is measured straight in degrees, not metres, so the pick is approximate away from
     * the equator. With the user at (0,0), a point at (1,1) scores about 1.41 and wins over (3,4)
     * at 5. Returns null when there is no known location or the list is empty.
     */
    private fun getClosestCoordinate(coordinates: ArrayList<Point>): Point? {
        val userLocation = UserCameraManager.latestLocation
        if (userLocation != null) {
            // Nearest coordinate to the user's latest location
            return coordinates.sortedBy {
                Math.hypot(
                    it.longitude() - userLocation.longitude(),
                    it.latitude() - userLocation.latitude()
                )
            }.firstOrNull()
        }
        return null
    }

    override fun setRotationListener(listener: OnRotateListener) {
        // The map may not be created yet, so the listener is held in the pending list instead.
        if (this::mapBoxMap.isInitialized) {
            mapBoxMap.addOnRotateListener(listener)
        } else {
            rotateListeners.add(listener)
        }
    }

    override fun setCameraMoveListener(listener: OnMoveListener) {
        if (this::mapBoxMap.isInitialized) {
            mapBoxMap.addOnMoveListener(listener)
        } else {
            cameraMoveListeners.add(listener)
        }
    }

    override fun setCameraTrackingListener(listener: OnCameraChangeListener) {
        if (this::mapBoxMap.isInitialized) {
            mapBoxMap.addOnCameraChangeListener(listener)
        } else {
            cameraTrackingListeners.add(listener)
        }
    }

    override fun setCameraZoomListener(listener: OnScaleListener) {
        if (this::mapBoxMap.isInitialized) {
            mapBoxMap.addOnScaleListener(
                listener
            )
        } else {
            cameraZoomListeners.add(listener)
        }
    }

    override fun removeCameraZoomListener(listener: OnScaleListener) {
        if (this::mapBoxMap.isInitialized) {
            mapBoxMap.removeOnScaleListener(
                listener
            )
        } else {
            // Before the map exists, removing only drops the listener from the pending list, so it
            // never reaches the map.
            cameraZoomListeners.remove(listener)
        }
    }

    override fun removeCameraMoveListener(listener: OnMoveListener) {
        if (this::mapBoxMap.isInitialized) {
            mapBoxMap.removeOnMoveListener(
                listener
            )
        } else {
            cameraMoveListeners.remove(listener)
        }
    }

    override fun removeRotationListener(listener: OnRotateListener) {
        if (this::mapBoxMap.isInitialized) {
            mapBoxMap.removeOnRotateListener(listener)
        } else {
            rotateListeners.remove(listener)
        }
    }

    override fun removeCameraTrackingListener(listener: OnCameraChangeListener) {
        if (this::mapBoxMap.isInitialized) {
            mapBoxMap.removeOnCameraChangeListener(listener)
        } else {
            cameraTrackingListeners.remove(listener)
        }
    }

    override fun goToUser() {
        animateToUser(mapBoxMap, 1000)
    }

    override fun finishNavigationMode() {
        // MapboxNavigation is only fetched when it was injected. The trip session is stopped
        // before the route is cleared and observers are removed.
        if (this::mapboxNavigation.isInitialized) {
            mapboxNavigation.get()?.stopTripSession()
            clearRoute()
            unregisterMapboxNavigationObservers()
        }
        if (this::mapBoxMap.isInitialized &&
            binding.mapview.location.enabled
        ) {
            UserCameraManager.resetCameraToTrackingModeNone(this)
            UserCameraManager.removeNavigationCamera(this)
        }
    }

    override fun toggleNavigationCamera(active: Boolean) {
        // The navigation camera is only set up when both flags hold. Otherwise it is removed, and
        // while still navigating the plain navigation camera takes its place.
        if (isInNavigationMode && active) {
            UserCameraManager.setupNavigationCamera(this)
        } else {
            UserCameraManager.removeNavigationCamera(this)
            if (isInNavigationMode) {
                UserCameraManager.setCameraForNavigation(this)
            }
        }
        updateCameraModeButton()
    }

    override fun hasDrivableRoute(): Boolean {
        // Only a successful preview counts; loading or failed states report no route.
        return mapViewModel.routePreviewState.value is
            TripPlannerManager.RoutePreviewState.Success
    }

    private fun setupRouteListeners() {
        routeMapManager.observeTripPlannerManager()
        CoroutineScope(Dispatchers.Default).launch {
            mapViewModel.routePreviewState.collectLatest {
                // Collection runs off the main thread, but updating the button touches views, so
                // it switches back to Main.
                withContext(Dispatchers.Main) {
                    updateCameraModeButton()
                }
            }
        }
        mapViewModel.polylineForCamera.asLiveData().observe(this) {
            // The camera is fitted to a new route only while the user is neither navigating nor
            // tracking, so a route update never pulls the camera away from the rider.
            if (isInNavigationMode.not() && isInTrackingMode.not() && it != null) {
                // Precision 6 has to match how the polyline was encoded; decoding it with 5 would
                // scale every coordinate tenfold.
                fitCameraToRoute(ArrayList(LineString.fromPolyline(it, 6).coordinates()))
            }
        }
        if (getCurrentBuildTrack() == BuildTrack.DEBUG ||
            getCurrentBuildTrack() == BuildTrack.FISH
        ) {
            // Hazard polygons are drawn only on the DEBUG and FISH build tracks.
            mapViewModel.hazardPolygons.observe(this) { hazardPolygons ->
                if (!this::polygonAnnotationManager.isInitialized) return@observe
                // Everything is cleared and redrawn so that old polygons vanish and the fill
                // colour follows the rider state at the moment of the update. A null list leaves
                // the map with no polygons.
                polygonAnnotationManager.deleteAll()
                hazardPolygons?.forEach { polygon ->
                    polygonAnnotationManager.create(
                        PolygonAnnotationOptions()
                            .withGeometry(polygon)
                            .withFillColor(
                                when (RiderStateMachine.currentState.value) {
                                    RiderState.STATIONARY -> getColor(R.color.systemGray)
                                    RiderState.RIDING -> getColor(R.color.colorPrimary)
                                }
                            )
                            .withFillOpacity(0.2)
                    )
                }
            }
        }
    }

    private fun canShowTabBar(): Boolean {
        // The tab bar is hidden while navigating, while tracking unless tracking is paused, and
        // while a search result is shown.
        return (!isInNavigationMode && (!isInTrackingMode ||
            trackingStateMachine.currentState.value == TrackingState.PAUSED
        )) && mapViewModel.mapSearchResult.value == null
    }
}
