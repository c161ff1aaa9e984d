package se.talrolor.garraro.ui.main

import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.api.directions.v5.DirectionsCriteria
import com.mapbox.api.directions.v5.MapboxDirections
import com.mapbox.api.directions.v5.models.DirectionsResponse
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.api.directions.v5.models.RouteOptions
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationOptions
import com.mapbox.navigation.base.extensions.coordinates
import dagger.hilt.android.AndroidEntryPoint
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import se.talrolor.garraro.R
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.managers.CameraMode
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.model.Hazard
import se.talrolor.garraro.data.utils.getSizeInDp
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.map.MapFragment
import se.talrolor.garraro.ui.map.MapViewModel
import se.talrolor.garraro.ui.onboarding.MainAdapter
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.routes.RoutesViewModel
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener

@AndroidEntryPoint
class MainActivity : AppCompatActivity(), PermissionsListener, RoutePlaceholderFragment.OnFragmentInteractionListener,
    RoutesRootFragment.OnItemSelectedListener, TabActivityCommunicator, MapCommunicator, PhoneCallHandler,
    HoldsMCImage, AddEmergencyContactFragment.OnAddIceFragmentListener, ICEListFragment.OnListFragmentInteractionListener,
    FindFriendListener, HasUpdateCallback, SetSubscribeListener, HoldsProfileImage, LifecycleObserver,
    SearchLocationFragment.MapSearchResultHandler {

    private lateinit var mainAdapter: MainAdapter
    lateinit var mapBoxMap: MapboxMap
    private lateinit var mapViewModel: MapViewModel
    lateinit var routesViewModel: RoutesViewModel

    private lateinit var pointAnnotationManager: PointAnnotationManager
    private var currentRoute: DirectionsRoute? = null
    private lateinit var filledLineManager: PolylineAnnotationManager
    private lateinit var dashedLineManager: PolylineAnnotationManager

    private var trackingLine: PolylineAnnotation? = null
    private var casingLine: PolylineAnnotation? = null
    private var navigationTrackingLine: PolylineAnnotation? = null

    override fun fitCameraToRoute(
        points: ArrayList<Point>?,
        extraBottomPadding: Boolean,
        fastAnimation: Boolean,
    ) {
        // The `!!` requires routeSettings to hold a value whenever this is called, even when
        // explicit points are passed.
        val waypoints = mapViewModel.routeSettings.value!!.waypoints.map { it.location }
        // With no explicit points and fewer than two waypoints there is nothing to frame, so the
        // camera stays as it is.
        if (waypoints.size < 2 && points == null) return

        // Framing source in order of preference: the passed points, then the decoded route
        // preview, then the raw waypoints.
        val routeCoordinates = points ?: run {
            val routePreview = (mapViewModel.routePreviewState.value as? TripPlannerManager.RoutePreviewState.Success)?.routePreview
            val polyline = routePreview?.polyline
            if (routePreview != null && polyline != null) {
                // The preview polyline is decoded at precision 6, the six-decimal encoding that
                // Mapbox directions geometry uses.
                val geometry = LineString.fromPolyline(polyline, 6)
                geometry.coordinates() ?: waypoints
            } else waypoints
        }

        // Only landscape and portrait are framed. Any other orientation returns before the camera
        // mode is changed.
        val cameraOptions = when (resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                // EdgeInsets are top, left, bottom, right. In landscape the bottom inset is 110
                // dp, or 110 + 120 = 230 dp with extra bottom padding, and the left side keeps 340
                // dp clear.
                CameraOptions.Builder()
                    .bearing(mapBoxMap.cameraState.bearing)
                    .pitch(mapBoxMap.cameraState.pitch)
                    .padding(
                        EdgeInsets(
                            getSizeInDp(this,70).toDouble(),
                            getSizeInDp(this,340).toDouble(),
                            (getSizeInDp(this,110).let { if (extraBottomPadding) it + getSizeInDp(this,120) else it })
                                .toDouble(),
                            getSizeInDp(this,95).toDouble()
                        )
                    )
                    .build()
                    .run { mapBoxMap.cameraForCoordinates(routeCoordinates, this, coordinatesPadding = null, maxZoom = null, offset = null) }
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                // In portrait the bottom inset is 200 dp, or 340 dp while route starting options
                // are shown. Extra bottom padding adds 64 dp to either, giving 264 or 404 dp.
                CameraOptions.Builder()
                    .bearing(mapBoxMap.cameraState.bearing)
                    .pitch(mapBoxMap.cameraState.pitch)
                    .padding(
                        EdgeInsets(getSizeInDp(this,220).toDouble(),
                            getSizeInDp(this,95).toDouble(),
                            (getSizeInDp(this,200).let { if (tripPlannerManager.routeStartingOptions.value != null) getSizeInDp(this,340) else it }
                                .let { if (extraBottomPadding) it + getSizeInDp(this,64) else it })
                                .toDouble(),
                            getSizeInDp(this,95).toDouble())
                    )
                    .build()
                    .run { mapBoxMap.cameraForCoordinates(routeCoordinates, this, coordinatesPadding = null, maxZoom = null, offset = null) }
            }

            else -> return
        }

        // Any follow mode is left and its button refreshed before the ease starts, so the camera
        // change is reflected as a manual view.
        UserCameraManager.changeCameraMode(CameraMode.NONE, this)
        updateCameraModeButton()

        // A fast fit takes 700 ms, otherwise 2000 ms. onViewportSettled runs only once the
        // animation ends.
        animateMapEaseTo(
            cameraOptions,
            if (fastAnimation) 700L else 2000L,
            onEnd = { onViewportSettled() },
        )

    }

    /**
     * Requests a driving route from the user's position to the closest point on the followed
     * route, dashes it, and frames both together.
     */
    private fun drawDirectionLine() {
        val userLocation = getUserPosition()
        val routeCoordinates = routesViewModel.route?.routeDetails?.coordinates
            ?.map { it.toPoint() } ?: emptyList()
        val startCoordinate = getClosestCoordinate(ArrayList(routeCoordinates))

        val directionLine = if (userLocation != null && startCoordinate != null) {
            // Origin and destination only. The null means no intermediate waypoints.
            RouteOptions.builder().profile(DirectionsCriteria.PROFILE_DRIVING)
                .coordinates(userLocation, null, startCoordinate)
                .overview(DirectionsCriteria.OVERVIEW_FULL)
        } else null

        // If the options fail to build, the whole function returns and no request is sent.
        directionLine?.let { routeOptions ->
            MapboxDirections.builder()
            .accessToken(getString(R.string.mapbox_access_token))
            .routeOptions(routeOptions.build() ?: return).build()
            .enqueueCall(object : Callback<DirectionsResponse> {
                    override fun onResponse(
                        call: Call<DirectionsResponse>,
                        response: Response<DirectionsResponse>,
                    ) {

                        // Only the first returned route is drawn. A missing body, route or
                        // geometry falls through to framing the followed route alone.
                        response.body()?.routes()?.firstOrNull()?.geometry()?.let { geometry ->
                            val dashedLineOptions = PolylineAnnotationOptions()
                                .withGeometry(LineString.fromPolyline(geometry, 6))
                                .withLineColor(getColor(R.color.colorPrimary))
                                .withLineWidth(4.0)
                                .withLineOpacity(0.7)
                                .withLineJoin(LineJoin.ROUND)
                            // The dashed line goes to dashedLineManager so that removeLines clears
                            // it with the other lines.
                            dashedLineManager.create(dashedLineOptions)
                            val waypoints =
                                LineString.fromPolyline(geometry, 6)
                            fitCameraToRoute(
                                ArrayList(routeCoordinates + waypoints.coordinates()),
                                true
                            )
                            // Skips the fallback fit below, since the combined route was already
                            // framed.
                            return
                        }
                        fitCameraToRoute(ArrayList(routeCoordinates), true)
                    }

                    // A failed request still frames the followed route, so the camera never
                    // depends on the directions call succeeding.
                    override fun onFailure(call: Call<DirectionsResponse>, t: Throwable) {
                        fitCameraToRoute(ArrayList(routeCoordinates), true)
                    }
                })
        }
    }

    override fun drawTrackingRoute(coordinates: ArrayList<Point>) {
        trackingMapManager.setTrackingLine(coordinates)
    }

    override fun clearRoute() {
        currentRoute = null
        removeLines()
        routeMapManager.clearWaypoints()
        routeMapManager.clearRoute()
        mapViewModel.setShouldShowRemoveFollowLine(false)
        // The guard covers calls made before the point manager has been created.
        if (::pointAnnotationManager.isInitialized) pointAnnotationManager.deleteAll()
    }

    override fun clearFollowLine() {
        if (::pointAnnotationManager.isInitialized) pointAnnotationManager.deleteAll()
        removeLines()
        mapViewModel.setShouldShowRemoveFollowLine(false)
        explorerModeManager.setFollowLineMarkers(emptyList())
    }

    private fun removeLines() {
        trackingMapManager.clearTrackingLine()
        explorerModeManager.setFollowLineMarkers(emptyList())
        // Line references are reset only when both managers exist. Otherwise they keep their
        // values.
        if (::filledLineManager.isInitialized && ::dashedLineManager.isInitialized) {
            filledLineManager.deleteAll()
            dashedLineManager.deleteAll()
            trackingLine = null
            casingLine = null
            navigationTrackingLine = null
        }
    }

    /**
     * Existing detours, the preview, the settings and the lines are cleared first, and the map tab
     * is replaced, before the new line is drawn.
     */
    override fun drawFollowLine() {
        randomDetourManager.clearAllDetours()
        mapViewModel.clearPreviewAndSettings()
        removeLines()
        mainAdapter.getItem(2).replace(
            MapFragment.newInstance(), R.animator.none, R.animator.none
        )
        // With no route the function stops here, after the old state has already been cleared.
        val fullCoords = routesViewModel.route?.routeDetails?.coordinates
            ?.map { it.toPoint() } ?: return
        val fullLine = LineString.fromLngLats(fullCoords) ?: return

        filledLineManager.create(
            PolylineAnnotationOptions()
                .withGeometry(fullLine)
                .withLineColor(getColor(R.color.colorPrimary))
                .withLineWidth(4.0)
                .withLineOpacity(0.8)
                .withLineJoin(LineJoin.ROUND)
        )

        // A wider casing at 6.0 against the 4.0 main line, drawn on the same geometry.
        filledLineManager.create(
            PolylineAnnotationOptions()
                .withGeometry(fullLine)
                .withLineColor(getColor(R.color.colorCasing))
                .withLineWidth(6.0)
                .withLineOpacity(0.4)
                .withLineJoin(LineJoin.ROUND)
        )

        // Needs at least one coordinate. With a single one, the start and end markers share it.
        val startAndEnd = arrayListOf(fullCoords.first(), fullCoords.last())
        addFollowStartAndEnd(startAndEnd)
        drawDirectionLine()
        mapViewModel.setShouldShowRemoveFollowLine(true)
    }

    private fun addFollowStartAndEnd(waypoints: ArrayList<Point>) {
        if (::pointAnnotationManager.isInitialized) pointAnnotationManager.deleteAll()
        explorerModeManager.setFollowLineMarkers(waypoints)
        // Index 0 gets the start icon and every later index the end icon. The sort key follows the
        // index.
        waypoints.forEachIndexed { index, point ->
            pointAnnotationManager.create(
                PointAnnotationOptions()
                    .withPoint(point)
                    .withIconImage(
                        when (index) {
                            0 -> "START_ICON_FOLLOW"
                            else -> "END_ICON_FOLLOW"
                        }
                    )
                    .withIconSize(1.1)
                    .withSymbolSortKey(index.toDouble())
                    .withDraggable(false)
            )
        }
    }

    override fun showHazards(hazards: List<Hazard>) {
        hazardsMapManager.setHazards(hazards)
    }

}
