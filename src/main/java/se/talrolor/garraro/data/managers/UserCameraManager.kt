package se.talrolor.garraro.data.managers

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.common.location.Location
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.ImageHolder
import com.mapbox.maps.MapView
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.plugin.LocationPuck2D
import com.mapbox.maps.plugin.PuckBearing
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.animation.camera
import com.mapbox.maps.plugin.animation.easeTo
import com.mapbox.maps.plugin.animation.flyTo
import com.mapbox.maps.plugin.locationcomponent.LocationProvider
import com.mapbox.maps.plugin.locationcomponent.location
import com.mapbox.navigation.base.route.NavigationRoute
import com.mapbox.navigation.base.trip.model.RouteProgress
import com.mapbox.navigation.core.directions.session.RoutesObserver
import com.mapbox.navigation.core.trip.session.LocationMatcherResult
import com.mapbox.navigation.ui.maps.camera.NavigationCamera
import com.mapbox.navigation.ui.maps.camera.data.MapboxNavigationViewportDataSource
import com.mapbox.navigation.ui.maps.camera.transition.TransitionEndListener
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import se.talrolor.garraro.R
import se.talrolor.garraro.data.utils.getScreenSize

/**
 * Manages the user location puck on the map, including camera logic and animations.
 */
@SuppressLint("StaticFieldLeak")
object UserCameraManager {

    private const val DEFAULT_ZOOM = 9.5
    private const val TRACKING_ZOOM = 16.0
    private const val TRACKING_PITCH = 45.0

    /**
     * Tracks which puck is shown so the setters can skip redundant replacements.
     */
    private var hasArrowIcon = false

    var latestBearing: Double? = null

    var latestLocation: Point? = null
    private val _latestLocationFlow = MutableStateFlow<Point?>(null)
    val latestLocationFlow: StateFlow<Point?> = _latestLocationFlow.asStateFlow()

    var cameraMode = CameraMode.FOLLOW
    var navigationCameraMode = NavigationCameraMode.FOLLOW
    var rideMode = RideMode.NONE

    private var latestNavigationCameraRoute: NavigationRoute? = null
    // Route Progress is passed directly to onRouteProgressChanged()

    private var mapView: MapView? = null

    private var viewportDataSource: MapboxNavigationViewportDataSource? = null
    private var navigationCamera: NavigationCamera? = null

    /**
     * Enables and configures the location component for the given [mapView].
     * Sets user puck, bearing, pulsing, and location listeners.
     */
    fun enableLocationComponent(activity: Activity, mapView: MapView, permissionsManager: PermissionsManager, locationProvider: LocationProvider? = null) {
        this.mapView = mapView
        if (PermissionsManager.areLocationPermissionsGranted(activity)) {
            val locationComponentPlugin = mapView.location
            if (locationProvider != null) {
                locationComponentPlugin.setLocationProvider(locationProvider)
            }
            locationComponentPlugin.updateSettings {
                enabled = true
                puckBearingEnabled = true
                puckBearing = PuckBearing.COURSE
                pulsingEnabled = true
                pulsingColor = activity.getColor(R.color.colorPrimary)
                locationPuck = LocationPuck2D(
                    topImage = ImageHolder.from(R.drawable.ic_location_indicator)
                )
            }
            // The puck set above is the circle, so the flag is reset to let setArrowUserPuck
            // replace it later.
            hasArrowIcon = false
            locationComponentPlugin.addOnIndicatorPositionChangedListener { point ->
                latestLocation = point
                _latestLocationFlow.update { point }

                // Recentering is skipped while a user gesture or animation runs, so the camera
                // does not fight the user or an ongoing easeTo/flyTo.
                if (cameraMode != CameraMode.NONE && !mapView.mapboxMap.isUserAnimationInProgress()) {
                    mapView.mapboxMap.setCamera(
                        CameraOptions.Builder()
                            .center(point)
                            .build()
                    )
                }
            }
            locationComponentPlugin.addOnIndicatorBearingChangedListener { bearing ->
                latestBearing = bearing

                // The map is rotated to the puck bearing only in FOLLOW_WITH_HEADING; other modes
                // keep the user's bearing.
                if (cameraMode == CameraMode.FOLLOW_WITH_HEADING && !mapView.mapboxMap.isUserAnimationInProgress()) {
                    mapView.mapboxMap.setCamera(
                        CameraOptions.Builder()
                            .bearing(bearing)
                            .build()
                    )
                }
            }
        } else {
            // Without permission no listeners are added, so latestLocation and latestBearing stay
            // null until this is called again after granting.
            permissionsManager.requestLocationPermissions(activity)
        }
    }

    /* ------------------------------ Navigation Camera ---------------------------------- */

    /**
     * Listener for navigation route changes.
     * Updates viewport data source to reflect new or cleared navigation routes.
     */
    val navigationCameraRoutesObserver = RoutesObserver { result ->
        if (result.navigationRoutes.isNotEmpty()) {
            // Only the first (primary) route is used for framing.
            latestNavigationCameraRoute = result.navigationRoutes.first()
            viewportDataSource?.onRouteChanged(result.navigationRoutes.first())
            viewportDataSource?.evaluate()
        } else {
            latestNavigationCameraRoute = null
            viewportDataSource?.clearRouteData()
            viewportDataSource?.evaluate()
        }
    }

    /**
     * Sets up navigation camera components for route following and overview.
     * Adjusts padding, transitions, and user puck icon based on ride mode.
     */
    fun setupNavigationCamera(activity: Activity) {
        // Setup runs only once; removeNavigationCamera must null both fields before a later call
        // can rebuild the navigation camera.
        if (viewportDataSource != null && navigationCamera != null) return
        // Without a stored map view (enableLocationComponent never called) nothing is built and
        // rideMode is left unchanged.
        mapView?.let { mapView ->
            viewportDataSource = MapboxNavigationViewportDataSource(mapView.mapboxMap)
            // Seeds the viewport with the last puck position, or 0.0/0.0 when no position has been
            // seen yet.
            viewportDataSource?.onLocationChanged(
                Location.Builder()
                    .longitude(latestLocation?.longitude() ?: 0.0)
                    .latitude(latestLocation?.latitude() ?: 0.0)
                    .build()
            )

            // Replays a route that the routes observer received before this camera existed, so the
            // first frame already covers it.
            latestNavigationCameraRoute?.let { viewportDataSource?.onRouteChanged(it) }
            viewportDataSource?.evaluate()

            // viewportDataSource was assigned just above, so the non-null assertion holds here.
            navigationCamera = NavigationCamera(
                mapView.mapboxMap,
                mapView.camera,
                viewportDataSource!!
            )

            // Padding values are in dp and scaled to pixels, e.g. portrait follow top 220 at
            // density 2.0 gives 440 px.
            viewportDataSource?.followingPadding = getCorrectFollowPaddingForNavigationCamera(activity)
            viewportDataSource?.overviewPadding = getCorrectOverviewPaddingForNavigationCamera(activity)

            setArrowUserPuck(activity)

            navigationCameraMode = NavigationCameraMode.FOLLOW
            navigationCamera?.requestNavigationCameraToFollowing()
            rideMode = RideMode.NAVIGATING
        }
    }

    /**
     * Removes and resets navigation camera and viewport data source.
     */
    fun removeNavigationCamera(activity: Activity) {
        // Route data is cleared before the reference is dropped, so the old source keeps no route.
        viewportDataSource?.clearRouteData()
        viewportDataSource = null
        navigationCamera?.resetFrame()
        navigationCamera = null
        // While navigating, the map falls back to the heading-following camera with navigation
        // padding instead of staying on the last navigation frame.
        if (rideMode == RideMode.NAVIGATING) {
            setCameraForNavigation(activity)
        }
    }

    /**
     * Sets navigation camera to follow or overview mode.
     * Optionally invokes a callback after the camera transition completes.
     */
    fun setNavigationCameraMode(follow: Boolean, onRecenterEndCallback: (() -> Unit)? = null) {
        // Without a navigation camera this is a no-op and the callback never runs.
        if (navigationCamera != null) {
            if (follow) {
                navigationCameraMode = NavigationCameraMode.FOLLOW
                navigationCamera!!.requestNavigationCameraToFollowing(
                    transitionEndListener = TransitionEndListener { wasCanceled ->
                        if (wasCanceled) return@TransitionEndListener
                        onRecenterEndCallback?.invoke()
                    }
                )
            } else {
                navigationCameraMode = NavigationCameraMode.OVERVIEW
                navigationCamera!!.requestNavigationCameraToOverview()
            }
        }
    }

    /* ------------------------------ Tracking Camera ---------------------------------- */

    /**
     * Changes the current camera mode for tracking (e.g., none, follow, follow with heading).
     * Animates camera position for map centering and applies padding based on current ride mode.
     * Switches user puck image accordingly.
     */
    fun changeCameraMode(
        cameraMode: CameraMode,
        activity: Activity,
        onRecenterEndCallback: (() -> Unit)? = null
    ) {
        // A recenter needs both a location and a bearing; if either is still null the mode is
        // stored without animating and the callback never fires.
        if (cameraMode != CameraMode.NONE && latestLocation != null && latestBearing != null) {
            mapView?.mapboxMap?.let { mapboxMap ->
                mapboxMap.easeTo(
                    CameraOptions.Builder()
                        .center(latestLocation!!)
                        .bearing(
                            when (cameraMode) {
                                // A null bearing leaves the current map bearing unchanged in plain
                                // FOLLOW.
                                CameraMode.FOLLOW_WITH_HEADING -> latestBearing!!
                                else -> null
                            }
                        )
                        .padding(getCorrectPaddingForTrackingMode(rideMode, activity))
                        .build(),
                    MapAnimationOptions.Builder().duration(350L).build(),
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationEnd(animation: Animator) {
                            onRecenterEndCallback?.invoke()
                        }
                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    }
                )
            }
        }
        // Switching to NONE also idles the navigation camera so it stops moving the map.
        if (cameraMode == CameraMode.NONE) {
            navigationCameraMode = NavigationCameraMode.NONE
            navigationCamera?.requestNavigationCameraToIdle()
        }
        this.cameraMode = cameraMode
        // While the navigation camera exists the puck is not swapped, so navigation keeps the
        // arrow.
        if (viewportDataSource == null) {
            setCorrectUserPuck(activity)
        }
    }

    /**
     * Resets camera to default tracking mode: clears bearing, sets zoom and removes padding.
     * Updates user puck to default circle image.
     */
    fun resetCameraToTrackingModeNone(activity: Activity) {
        cameraMode = CameraMode.FOLLOW
        // Zero padding, pitch 0, bearing 0 (north up) and zoom 9.5 over 700 ms.
        updatePadding(activity, EdgeInsets(0.0, 0.0, 0.0, 0.0), 0.0, DEFAULT_ZOOM, CameraMode.FOLLOW, 0.0, duration = 700L)
        rideMode = RideMode.NONE
        // setUserCircle only acts when rideMode is NONE, so rideMode must be reset first.
        setUserCircle(activity)
    }

    /**
     * Sets camera for tracking mode: adjusts padding, applies pitch and zoom, and changes user puck.
     */
    fun setCameraForTracking(activity: Activity, onRecenterEndCallback: (() -> Unit)? = null) {
        val padding = getCorrectPaddingForTrackingMode(RideMode.TRACKING, activity)
        // updatePadding also selects the arrow through FOLLOW_WITH_HEADING; the hasArrowIcon check
        // makes the second call a no-op.
        setArrowUserPuck(activity)
        updatePadding(activity, padding, TRACKING_PITCH, TRACKING_ZOOM, CameraMode.FOLLOW_WITH_HEADING, latestBearing, 350L, onEndCallback = onRecenterEndCallback)
        // rideMode is updated only after the animation starts, so the padding above is computed
        // from the explicit TRACKING argument, not from this field.
        rideMode = RideMode.TRACKING
    }

    /**
     * Sets camera for navigation mode: applies padding, applies pitch and zoom, and changes user puck.
     */
    fun setCameraForNavigation(activity: Activity, onRecenterEndCallback: (() -> Unit)? = null) {
        val padding = getCorrectPaddingForTrackingMode(RideMode.NAVIGATING, activity)
        setArrowUserPuck(activity)
        updatePadding(activity, padding, TRACKING_PITCH, TRACKING_ZOOM, CameraMode.FOLLOW_WITH_HEADING, latestBearing, 350L, onEndCallback = onRecenterEndCallback)
        rideMode = RideMode.NAVIGATING
    }

    /**
     * Recalculates padding on configuration change (e.g., rotation), then updates camera padding and navigation paddings.
     */
    fun updateCameraOnConfigurationChange(
        activity: Activity,
        cameraMode: CameraMode? = null,
        onRecenterEndCallback: (() -> Unit)? = null
    ) {
        // Pitch, zoom and bearing are omitted, so the camera keeps them and only padding (and
        // center, if a mode is given) changes.
        updatePadding(activity, getCorrectPaddingForTrackingMode(rideMode, activity), withCameraMode = cameraMode, onEndCallback = onRecenterEndCallback)

        viewportDataSource?.let {
            it.followingPadding = getCorrectFollowPaddingForNavigationCamera(activity)
            it.overviewPadding = getCorrectOverviewPaddingForNavigationCamera(activity)
        }
    }

    /**
     * Returns edge inset padding for the navigation follow mode camera
     * depending on screen orientation.
     */
    private fun getCorrectFollowPaddingForNavigationCamera(activity: Activity): EdgeInsets {
        val isLandscape =
            activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val density = activity.resources.displayMetrics.density
        return if (isLandscape) {
            EdgeInsets(50.0 * density, 200.0 * density, 70.0 * density, 50.0 * density)
        } else {
            EdgeInsets(220.0 * density, 150.0 * density, 160.0 * density, 90.0 * density)
        }
    }

    /**
     * Returns edge inset padding for the navigation overview mode camera
     * based on screen orientation.
     */
    private fun getCorrectOverviewPaddingForNavigationCamera(activity: Activity): EdgeInsets {
        val isLandscape =
            activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val density = activity.resources.displayMetrics.density
        return if (isLandscape) {
            EdgeInsets(50.0 * density, 300.0 * density, 50.0 * density, 90.0 * density)
        } else {
            EdgeInsets(240.0 * density, 150.0 * density, 90.0 * density, 80.0 * density)
        }
    }

    /**
     * Returns edge inset padding for tracking mode basen on [rideMode]
     * based on screen orientation and size.
     */
    private fun getCorrectPaddingForTrackingMode(rideMode: RideMode, activity: Activity): EdgeInsets {
        val isLandscape =
            activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Factors are fractions of the screen size; e.g. portrait NAVIGATING on a 2000 px tall
        // screen gives 1000 px top padding, pushing the puck into the lower half.
        val (heightFactor, widthFactor) = when(rideMode) {
            RideMode.TRACKING -> if (isLandscape) 0.3 to 0.1 else 0.2 to 0.0
            RideMode.NAVIGATING -> if (isLandscape) 0.4 to 0.3 else 0.5 to 0.0
            else -> 0.0 to 0.0
        }
        // EdgeInsets order is top, left, bottom, right, so only top and left padding are ever set
        // here.
        return EdgeInsets(
            getScreenSize(activity).heightPixels * heightFactor,
            getScreenSize(activity).widthPixels * widthFactor,
            0.0,
            0.0
        )
    }

    /**
     * Animate or update camera with defined padding, optional pitch, zoom, bearing, and camera mode.
     * Optionally invokes callbacks on animation end or cancel.
     */
    private fun updatePadding(
        activity: Activity,
        padding: EdgeInsets,
        pitch: Double? = null,
        zoom: Double? = null,
        withCameraMode: CameraMode? = null,
        bearing: Double? = null,
        duration: Long? = null,
        onCancelCallback: (() -> Unit)? = null,
        onEndCallback: (() -> Unit)? = null,
    ) {
        val cameraOptions = CameraOptions.Builder()
            .padding(padding)
        pitch?.let { cameraOptions.pitch(it) }
        zoom?.let { cameraOptions.zoom(it) }
        bearing?.let { cameraOptions.bearing(it) }

        // The center and camera mode are applied only when a mode is given and a location exists;
        // otherwise cameraMode stays as it was.
        if (withCameraMode != null && latestLocation != null) {

            cameraOptions.center(latestLocation !!)
            cameraMode = withCameraMode
            setCorrectUserPuck(activity)
        }

        val mapAnimationOptions = MapAnimationOptions.Builder()
        duration?.let { mapAnimationOptions.duration(it) }

        // With no map view no animation starts and neither callback is invoked.
        mapView?.mapboxMap?.flyTo(
            cameraOptions.build(),
            mapAnimationOptions.build(),
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    onEndCallback?.invoke()
                }
                override fun onAnimationCancel(animation: Animator) {
                    onCancelCallback?.invoke()
                }
                override fun onAnimationRepeat(animation: Animator) {}
            }
        )
    }

    /* ------------------------------ User Puck ---------------------------------- */

    /**
     * Sets user puck icon to directional arrow.
     * Used to indicate user heading/bearing.
     */
    private fun setArrowUserPuck(activity: Activity) {
        // The flag prevents rebuilding the puck on every mode change when the arrow is already
        // shown.
        if (!hasArrowIcon && mapView?.location != null) {
            mapView?.location?.setLocationPuck(
                LocationPuck2D(
                    bearingImage = ImageHolder.from(R.drawable.location_puck),
                    scaleExpression = Expression.interpolate {
                        // Puck scale grows linearly with zoom from 0.6 at zoom 0 to 1.0 at zoom
                        // 20, e.g. 0.92 at TRACKING_ZOOM 16.
                        linear()
                        zoom()
                        stop {
                            literal(0.0)
                            literal(0.6)
                        }
                        stop {
                            literal(20.0)
                            literal(1.0)
                        }
                    }.toJson()
                )
            )
            mapView?.location?.updateSettings {
                // Keeps the puck drawn beneath the layer with this id.
                setLayerBelow("SELECTED_PLACE_ANNOTATION_SYMBOL_LAYER_ID")
            }
            hasArrowIcon = true
        }
    }


    /**
     * Sets user puck icon to default circular indicator.
     * Used when user stops or is inactive.
     */
    private fun setUserCircle(activity: Activity) {
        // The circle is restored only outside a ride; while tracking or navigating the arrow stays
        // even in FOLLOW.
        if (hasArrowIcon && rideMode == RideMode.NONE) {
            mapView?.location?.setLocationPuck(
                LocationPuck2D(
                    bearingImage = ImageHolder.from(R.drawable.ic_location_indicator)
                )
            )
            mapView?.location?.updateSettings {
                setLayerBelow("SELECTED_PLACE_ANNOTATION_SYMBOL_LAYER_ID")
            }
            hasArrowIcon = false
        }
    }


    /**
     * Sets correct user puck icon based on current camera mode.
     * Uses arrow for FOLLOW_WITH_HEADING and circle otherwise.
     */
    private fun setCorrectUserPuck(activity: Activity) {
        when (cameraMode) {
            CameraMode.NONE -> setUserCircle(activity)
            CameraMode.FOLLOW -> setUserCircle(activity)
            CameraMode.FOLLOW_WITH_HEADING -> setArrowUserPuck(activity)
        }
    }

    /* ------------------------------ Listeners ---------------------------------- */

    /**
     * To be called based on location updates.
     * Updates viewport data source and triggers camera evaluation.
     * This will define next camera frame of ongoing route and location updates.
     */
    fun onLocationObserverPing(locationMatcherResult: LocationMatcherResult) {
        // The enhanced (map-matched) location is used so framing follows the snapped position.
        viewportDataSource?.onLocationChanged(locationMatcherResult.enhancedLocation)
        viewportDataSource?.evaluate()
    }

    /**
     * To be called when new route progress is received.
     * Updates viewport data source and triggers camera evaluation.
     * This will define next camera frame of ongoing route and location updates.
     */
    fun navigationCameraOnRouteProgress(routeProgress: RouteProgress) {
        viewportDataSource?.onRouteProgressChanged(routeProgress)
        viewportDataSource?.evaluate()
    }
}
