/*
 * Declares what a map screen offers to other UI code. Callers can read the camera, zoom, rotation
 * and user position, and preview routes, planned routes and round trips. They can start, pause,
 * resume and finish navigation with Mapbox trip-session observers, and draw or clear route, follow
 * and tracking lines and maneuver arrows. Camera move, scale, rotate and change listeners can be
 * added and removed. Callers depend only on this interface, so the implementer decides how
 * navigation and tracking state are stored.
 */
package se.talrolor.garraro.ui.common

import com.mapbox.bindgen.Expected
import com.mapbox.geojson.BoundingBox
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.CameraState
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.plugin.delegates.listeners.OnCameraChangeListener
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.OnRotateListener
import com.mapbox.maps.plugin.gestures.OnScaleListener
import com.mapbox.navigation.core.trip.session.BannerInstructionsObserver
import com.mapbox.navigation.core.trip.session.LocationObserver
import com.mapbox.navigation.core.trip.session.OffRouteObserver
import com.mapbox.navigation.core.trip.session.RouteProgressObserver
import com.mapbox.navigation.core.trip.session.VoiceInstructionsObserver
import com.mapbox.navigation.ui.maps.route.arrow.model.ClearArrowsValue
import com.mapbox.navigation.ui.maps.route.arrow.model.InvalidPointError
import com.mapbox.navigation.ui.maps.route.arrow.model.UpdateManeuverArrowValue

import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.model.Hazard
import se.talrolor.garraro.data.model.PlannedRoute
import se.talrolor.garraro.data.model.RoundTripSettings
import se.talrolor.garraro.data.model.Route

interface MapCommunicator {
    fun getMainMapCameraState(): CameraState?
    fun getUserPosition(): Point?
    fun getIsInNavigation(): Boolean
    fun getIsInTrackingOrFollowRouteLine(): Boolean
    fun getMapRotation(): Double
    fun getCurrentZoomLevel(): Double

    fun addUserLocationWaypointAsStart()
    /**
     * The two paddings describe map area covered on the left and bottom. The result is nullable,
     * so callers must handle the case where no point is returned.
     */
    fun getCenterPoint(leftSafeMapPadding: Double, bottomSafeMapPadding: Double): Point?
    fun getCoordinateForPixel(x: Double, y: Double): Point
    fun hasDrivableRoute(): Boolean
    fun onMapMove()
    fun clearFollowLine()
    fun clearRouteArrows(clearRouteArrowValue: ClearArrowsValue)
    fun drawFollowLine()
    fun drawTrackingRoute(tracking: ArrayList<Point>)
    fun finishNavigationMode()
    fun getCurrentUserLocationWaypoint(): WaypointModel?
    fun goToUser()
    fun pauseNavigation()
    fun previewPlannedRoute(plannedRoute: PlannedRoute, isEditing: Boolean)
    fun previewRoundTrip(roundTripSettings: RoundTripSettings)
    fun previewRoute(route: Route)
    fun resumeNavigation()
    fun setCameraOptions(initialCameraOptions: CameraOptions)
    fun setIsInNavigationMode(boolean: Boolean)
    fun setIsInTrackingMode(isInTrackingMode: Boolean)
    fun setMapStyle()
    fun setUserTrackingMode()
    fun showHazards(hazards: List<Hazard>)
    /**
     * All six arguments are required, so a caller must supply location and off-route observers
     * even when it only needs route progress.
     */
    fun startNavigation(
        routeProgressObserver: RouteProgressObserver,
        bannerInstructionObserver: BannerInstructionsObserver,
        voiceInstructionsObserver: VoiceInstructionsObserver,
        update: Boolean,
        locationObserver: LocationObserver,
        routeDeviationObserver: OffRouteObserver
    )

    fun clearRoute()
    /**
     * fromNavigation defaults to false. Kotlin does not let overriding functions redeclare default
     * values, so this default applies to every implementer.
     */
    fun onViewportSettled(fromNavigation: Boolean = false)
    fun removeCameraMoveListener(onCameraMoveListener: OnMoveListener)
    fun removeCameraTrackingListener(onCameraTrackingListener: OnCameraChangeListener)
    fun removeCameraZoomListener(onCameraZoomChangeListener: OnScaleListener)
    /**
     * Listeners come in set/remove pairs. Removal needs the same instance that was passed to the
     * set call, so callers must keep a reference to it.
     */
    fun setCameraMoveListener(onCameraMoveListener: OnMoveListener)
    fun setRotationListener(onRotateListener: OnRotateListener)
    fun setCameraZoomListener(onCameraZoomChangeListener: OnScaleListener)
    fun setCameraTrackingListener(onCameraTrackingListener: OnCameraChangeListener)
    fun removeRotationListener(onRotateListener: OnRotateListener)
    fun setMapRotation()
    /**
     * Expected holds either an InvalidPointError or an UpdateManeuverArrowValue, so an implementer
     * has to handle both branches.
     */
    fun updateRouteArrowOnRouteProgress(routeArrowUpdate: Expected<InvalidPointError, UpdateManeuverArrowValue>)
    /**
     * Every parameter has a default. Called with no arguments, coordinates is null, the user
     * location is left out and the camera is not animated.
     */
    fun fitCameraToRoute(
        coordinates: ArrayList<Point>? = null,
        includeUserLocation: Boolean = false,
        animate: Boolean = false
    )
    fun addPreviewRouteListener(listener: () -> Unit)
    fun getUserPositionHash(precision: Int): String?
    fun getUserNeighborsAndCenter(precision: Int): List<String>
    /**
     * The default insets are all zero, so callers that want no padding can omit the argument.
     */
    fun getMapBoundingBox(padding: EdgeInsets = EdgeInsets(0.0, 0.0, 0.0, 0.0)): BoundingBox
    fun toggleNavigationCamera(shouldAdjustCameraToSpeed: Boolean)
    /**
     * onCompletion defaults to null, so callers that don't need to know when the animation ends
     * can leave it out.
     */
    fun animateCameraToPoint(
        point: Point,
        edgePadding: EdgeInsets,
        duration: Long,
        onCompletion: (() -> Unit)? = null
    )
}
