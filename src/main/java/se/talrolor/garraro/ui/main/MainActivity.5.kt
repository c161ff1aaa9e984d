package se.talrolor.garraro.ui.main

import android.animation.Animator
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.geojson.BoundingBox
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.ScreenCoordinate
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.animation.flyTo
import com.mapbox.maps.toCameraOptions
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.machines.RecenterButtonUIStateAction
import se.talrolor.garraro.data.managers.CameraMode
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.model.MapSearchResult
import se.talrolor.garraro.data.utils.FirestoreViewModel
import se.talrolor.garraro.data.utils.getSizeInDp
import se.talrolor.garraro.data.utils.rotateCamera
import se.talrolor.garraro.ui.activityfeed.ActivityFeedViewModel
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.map.MapCommunicatingFragment
import se.talrolor.garraro.ui.onboarding.MainAdapter
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener
import se.talrolor.garraro.ui.socialfeed.SocialFeedFragment

@AndroidEntryPoint
class MainActivity : AppCompatActivity(), PermissionsListener,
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

    private lateinit var activityViewModel: ActivityFeedViewModel
    private lateinit var firestoreViewModel: FirestoreViewModel

    private var isAnimatingToSearchResult = false
    private var isInNavigationMode = false
    private var isInTrackingMode = false

    private lateinit var mainAdapter: MainAdapter

    private lateinit var mapBoxMap: MapboxMap

    override fun setMapRotation() {
        if (isInNavigationMode) {
            UserCameraManager.changeCameraMode(CameraMode.NONE, this)
        }
        // Leaving navigation mode first stops heading-follow from turning the map back away from
        // north. This eases the bearing to 0 over 1000 ms.
        rotateCamera(mapBoxMap, 1000, 0.0)
        updateCameraModeButton()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Heading-follow is requested only in navigation or tracking mode; otherwise a null mode
        // is passed on.
        val cameraMode = if ((isInNavigationMode || isInTrackingMode)) CameraMode.FOLLOW_WITH_HEADING else null

        // The mode is worked out before this check, but when auto-recenter is blocked, a rotation
        // or resize leaves the camera where the user put it.
        if (shouldBlockAutoRecenter()) return

        // Once the camera has recentered, both state machines and the visible map fragment are
        // told, so the timer, the recenter button and the mode button agree with the camera.
        UserCameraManager.updateCameraOnConfigurationChange(this, cameraMode) {
            autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_RECENTER_USER)
            recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.DID_RECENTER_USER)
            val mapCommunicatingFragment = getCurrentMapCommunicatingFragment()
            mapCommunicatingFragment?.updateCameraMode()
        }
    }

    private fun setupLoadingScreen() {
        binding.loadingScreen.root.setOnTouchListener { _, _ ->
            // To prevent interaction with any UI elements under the loading background, we set an onTouchListener
            // that returns true.
            return@setOnTouchListener true
        }
    }

    private fun initBottomBar() {
        //Set default Map selection and add item selection listener
        binding.bottomBar.selectedItemId = R.id.mapTab
        // Returning false keeps the previous tab selected. During tracking, no tab change is
        // accepted.
        binding.bottomBar.setOnItemSelectedListener {
            //Block fragment change during tracking
            if (trackingStateMachine.isTracking()) {
                return@setOnItemSelectedListener false
            }

            // Tab-to-page mapping: deal 0, route 1, map 2, friends 3, profile 4. This must match
            // the page order in mainAdapter.
            when (it.itemId) {
                R.id.routeTab -> {
                    binding.viewPager.setCurrentItem(1, false)
                }
                R.id.mapTab -> binding.viewPager.setCurrentItem(2, false)
                R.id.friendsTab -> binding.viewPager.setCurrentItem(3, false)
                R.id.profileTab -> binding.viewPager.setCurrentItem(4, false)
                R.id.dealTab -> binding.viewPager.setCurrentItem(0, false)
                else -> {
                    return@setOnItemSelectedListener false
                }

            }
            true
        }

        //Set item reselected handler to scroll the social feed to the top
        binding.bottomBar.setOnItemReselectedListener {
            val currentFragment = currentRootFragment
            if (currentFragment is SocialFeedFragment) {
                currentFragment.scrollToTop()
            }
        }

        setupTabBadges()
    }

    private fun setupTabBadges() {
        addBadgeToTabAt(3)
        addBadgeToTabAt(0)
        // The `!!` throws if either view model emits a null count.
        firestoreViewModel.badgeCount.observe(this) { count ->
            updateTabBadgeAt(3, count!!)
        }
        activityViewModel.badgeCount.observe(this) { count ->
            updateTabBadgeAt(0, count!!)
        }
    }

    override fun getCurrentUserLocationWaypoint(): WaypointModel {
        return WaypointModel(getString(R.string.current_location), getUserPosition())
    }

    private fun getCurrentMapCommunicatingFragment(): MapCommunicatingFragment? {
        // Page 2 is the map root (see the tab mapping). Its childFragmentManager is only read once
        // it is added; before that, null is returned.
        val mapRootFragment =  mainAdapter.fragments[2]
        if (!mapRootFragment.isAdded) {
            return null
        }
        return mapRootFragment.childFragmentManager.fragments.filterIsInstance<MapCommunicatingFragment>().firstOrNull()
    }

    override fun getUserPosition(): Point? {
        return UserCameraManager.getLatestLocation()
    }

    /**
     * Offsets are screen pixels from the current camera center. For example, offsetY = 100 gives
     * the coordinate 100 px below the center.
     */
    override fun getCenterPoint(offsetX: Double, offsetY: Double): Point {
        val center = mapBoxMap.cameraState.center
        val oldCenterPoint = mapBoxMap.pixelForCoordinate(center)
        return mapBoxMap.coordinateForPixel(
            ScreenCoordinate(
                oldCenterPoint.x + offsetX,
                oldCenterPoint.y + offsetY
            )
        )
    }

    override fun getCoordinateForPixel(x: Double, y: Double): Point {
        return mapBoxMap.coordinateForPixel(
            ScreenCoordinate(
                x,
                y
            )
        )
    }

    override fun animateCameraToPoint(
        point: Point,
        padding: EdgeInsets,
        duration: Long,
        onEndCallback: (() -> Unit)?
    ) {
        // Zoom, bearing and pitch stay as they are. Only the center and the padding change.
        val cameraOptions =
            mapBoxMap.cameraState.toCameraOptions().toBuilder()
                .center(point)
                .padding(padding)

        // Camera following is turned off before animating so it cannot pull the camera back to the
        // user mid-animation.
        UserCameraManager.changeCameraMode(CameraMode.NONE, this@MainActivity)
        updateCameraModeButton()

        animateMapEaseTo(
            cameraOptions = cameraOptions.build(),
            duration = duration,
            onAnimationEnd = {
                onEndCallback?.invoke()
                onViewportSettled()
            }
        )
    }

    private fun animateCameraToSearchResultPoint(
        point: Point,
        cameraPadding: EdgeInsets,
        pointBounds: BoundingBox? = null
    ) {
        isAnimatingToSearchResult = true
        // The bounds are fitted flat and north-up only to get a zoom. The camera still centers on
        // `point`, not on the box center.
        val boundedCamera =
            pointBounds?.let {
                mapBoxMap.cameraForCoordinates(
                    listOf(it.southwest(), it.northeast()),
                    CameraOptions.Builder().bearing(0.0).pitch(0.0).padding(cameraPadding).build(),
                    null,
                    null,
                    null
                )
            }
        // Without bounds, or if no camera can be derived, zoom 12.0 is used.
        val zoom =
            boundedCamera?.zoom ?:
            12.0  // fallback zoom when no bounds are given

        val cameraOptions =
            mapBoxMap.cameraState
                .toCameraOptions()
                .toBuilder()
                .center(point)
                .padding(cameraPadding)
                .zoom(zoom)

        UserCameraManager.changeCameraMode(CameraMode.NONE, this)
        updateCameraModeButton()

        mapBoxMap.flyTo(
            cameraOptions.build(),
            MapAnimationOptions.Builder().duration(700).build(),
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // The flag is cleared on both end and cancel. onViewportSettled runs only when the
                // flight completes.
                override fun onAnimationEnd(animation: Animator) {
                    isAnimatingToSearchResult = false
                    onViewportSettled()
                }

                override fun onAnimationCancel(animation: Animator) {
                    isAnimatingToSearchResult = false
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            }
        )
    }

    private fun animateCameraToMapSearchResult(mapSearchResult: MapSearchResult) {
        var centerPoint: Point? = null

        when (mapSearchResult) {
            is MapSearchResult.FavoriteResult -> {
                // A favorite with no waypoint location moves nothing.
                centerPoint = mapSearchResult.favoriteLocation.waypointModel?.location ?: return
            }
            is MapSearchResult.LocationResult -> {
                animateCameraToLocationResult(mapSearchResult)
                return
            }
            is MapSearchResult.PlaceResult -> {
                animateToPlaceSearchResult(mapSearchResult)
                return
            }
            is MapSearchResult.SegmentResult -> {
                // Segment results never move the camera.
                return
            }
            is MapSearchResult.UserLocationResult -> {
                centerPoint = UserCameraManager.getLatestLocation() ?: return
            }
        }

        centerPoint?.let { point ->
            val cameraPadding = EdgeInsets(100.0, 100.0, 400.0, 100.0)
            animateCameraToSearchResultPoint(point, cameraPadding)
        }

    }

    private fun animateCameraToLocationResult(mapSearchResult: MapSearchResult.LocationResult) {
        val landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Sizes are given in dp and converted for the current density. Landscape reserves less
        // room for search and toolbar.
        val searchTotalSpace = getSizeInDp(this, if (landscape) 48 else 240)
        val toolbarTotalSpace = getSizeInDp(this, if (landscape) 96 else 128)
        val sidePadding = getSizeInDp(this, 56).toDouble()
        // The toolbar space goes at the top and the search space at the bottom.
        val cameraPadding = EdgeInsets(
            toolbarTotalSpace.toDouble(),
            sidePadding,
            searchTotalSpace.toDouble(),
            sidePadding
        )

        // A composite result fits every returned location in view, rather than centering on one.
        if (mapSearchResult.isComposite) {
            val pointList = mapSearchResult.searchLocationResults.map {
                it.coordinate.toPoint()
            }
            val cameraOptions = CameraOptions.Builder().padding(cameraPadding).build()
            mapBoxMap.cameraForCoordinates(pointList, cameraOptions, null, null, null)
            {
                // The camera work is posted to the main thread, whichever thread delivers the
                // fitted camera.
                runOnUiThread {
                    UserCameraManager.changeCameraMode(CameraMode.NONE, this@MainActivity)
                    updateCameraModeButton()
                    // This is set just before the animation starts and cleared by both its end and
                    // cancel handlers.
                    isAnimatingToSearchResult = true

                    animateMapEaseTo(
                        cameraOptions = it,
                        duration = 700,
                        onAnimationCancel = {
                            isAnimatingToSearchResult = false
                        },
                        onAnimationEnd = {
                            isAnimatingToSearchResult = false
                            onViewportSettled()
                        }
                    )
                }
            }
        } else {
            // An empty result list leaves the camera unchanged.
            val firstResult = mapSearchResult.searchLocationResults.firstOrNull() ?: return
            animateCameraToSearchResultPoint(
                firstResult.coordinate.toPoint(),
                cameraPadding,
                pointBounds = firstResult.boundingBox
            )
        }
    }

}
