package se.talrolor.garraro.ui.main

import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Looper
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.LifecycleObserver
import androidx.viewpager2.widget.ViewPager2
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.maps.CameraBoundsOptions
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.animation.easeTo
import com.mapbox.maps.plugin.annotation.AnnotationConfig
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPolygonAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPolylineAnnotationManager
import com.mapbox.maps.plugin.attribution.attribution
import com.mapbox.maps.plugin.compass.compass
import com.mapbox.maps.plugin.gestures.OnMapClickListener
import com.mapbox.maps.plugin.gestures.OnMapLongClickListener
import com.mapbox.maps.plugin.gestures.addOnMapClickListener
import com.mapbox.maps.plugin.gestures.addOnMapLongClickListener
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.plugin.locationcomponent.location
import com.mapbox.maps.plugin.scalebar.scalebar
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.AppsFlyerService
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.enums.MapType
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.machines.RecenterButtonUIStateAction
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.utils.BuildTrack
import se.talrolor.garraro.data.utils.getCurrentBuildTrack
import se.talrolor.garraro.data.utils.getLocale
import se.talrolor.garraro.data.utils.getCountryRegionCityFromPoint
import se.talrolor.garraro.data.utils.getRoadLabelLayerId
import se.talrolor.garraro.isUsingNightMode
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.onboarding.MainAdapter
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener

@AndroidEntryPoint
class MainActivity : BaseActivity(), PermissionsListener,
    RoutePlaceholderFragment.OnFragmentInteractionListener,
    RoutesRootFragment.OnItemSelectedListener,
    TabActivityCommunicator, MapCommunicator, PhoneCallHandler, HoldsMCImage,
    AddEmergencyContactFragment.OnAddIceFragmentListener,
    ICEListFragment.OnListFragmentInteractionListener,
    FindFriendListener, HasUpdateCallback, SetSubscribeListener, HoldsProfileImage,
    LifecycleObserver, SearchLocationFragment.MapSearchResultHandler {

    private lateinit var mainAdapter: MainAdapter

    private lateinit var mapBoxMap: MapboxMap

    private lateinit var currentUserViewModel: CurrentUserViewModel

    private var isInTrackingMode: Boolean = false

    private var isInNavigationMode: Boolean = false

    /**
     * The activity is both the owner and the permission listener of this manager, which is created
     * at construction.
     */
    private var permissionsManager = PermissionsManager(this)

    private lateinit var MAPBOX_ACCESS_TOKEN: String

    private var pointAnnotationManager: PointAnnotationManager? = null
    private var polygonAnnotationManager: PolygonAnnotationManager? = null
    private var filledLineManager: PolylineAnnotationManager? = null
    private var dashedLineManager: PolylineAnnotationManager? = null

    // region Map
    fun animateMapEaseTo(
        cameraOptions: CameraOptions,
        duration: Long,
        onAnimationCancel: (() -> Unit)? = null,
        onAnimationEnd: (() -> Unit)? = null,
    ) {
        // The recenter button state moves to camera none before the ease, so it shows that the
        // camera no longer follows the user.
        recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.TRANSITION_TO_CAMERA_NONE)

        mapBoxMap.easeTo(
            cameraOptions,
            MapAnimationOptions.Builder()
                .duration(duration)
                .build(),
            EaseToAnimatorListener(
                onAnimationEnd = onAnimationEnd,
                onAnimationCancel = onAnimationCancel,
            )
        )
    }

    /**
     * Page index 2 is the map page, the only one onPageSelected leaves free to rotate.
     */
    private fun setupViewPager(start: Int = 2) {
        binding.viewPager.apply {
            offscreenPageLimit = 5
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            adapter = mainAdapter
            // Swiping is off, so pages change only through setCurrentItem.
            isUserInputEnabled = false
            // Register a callback to detect page changes
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Only the map page may follow the device rotation
                    requestedOrientation = if (position == 2) {
                        ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    } else {
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }

                }
            })
            // The callback is registered before this jump, so the change to start reaches
            // onPageSelected and sets the orientation.
            setCurrentItem(start, false)
        }

    }

    /**
     * The selected style and night mode are recorded as a Mixpanel super property before the style
     * URI is loaded.
     */
    override fun setMapStyle() {
        MixpanelService.SuperProperty
            .SelectedMapStyle
            .setSelectedMapStyle(
                this,
                mapSettingsRepository.currentMapType,
                this.isUsingNightMode()
            )
        mapBoxMap.loadStyleUri(
            mapStyleManager.getCurrentMapStyleUri(this),
            Style.OnStyleLoaded {
                // set the style parameters before enabling location component

                // Create the line managers only once
                if (filledLineManager == null) {
                    // setMapStyle can run again on a later style change, so the null checks keep
                    // one manager per layer id. belowLayerId is taken from the style loaded when
                    // the manager is first created.
                    filledLineManager = binding.mapview.annotations.createPolylineAnnotationManager(
                        AnnotationConfig(belowLayerId = getRoadLabelLayerId(it), layerId = "filledLineManagerId")
                    )
                    filledLineManager!!.lineCap = LineCap.ROUND
                }

                // The dash pattern repeats a dash of 2 line widths, then a gap of 1 line width.
                if (dashedLineManager == null) {
                    dashedLineManager = binding.mapview.annotations.createPolylineAnnotationManager(
                        AnnotationConfig(belowLayerId = getRoadLabelLayerId(it), layerId = "dashedLineManagerId")
                    )
                    // Then, assign the dash array to the manager
                    dashedLineManager!!.lineDasharray = listOf(2.0, 1.0)
                }

                mapManager.setupMapStyle(
                    it,
                    mapSettingsRepository.currentMapType == MapType.TOPOGRAPHIC
                )

                // Style images belong to the loaded style, so both icons are added again on every
                // style load. If a drawable cannot be resolved, its image is silently skipped.
                AppCompatResources
                    .getDrawable(this, R.drawable.start_location_round)
                    ?.toBitmap()
                    ?.let { startIcon ->
                        it.addImage("START_ICON_FOLLOW", startIcon)
                    }

                AppCompatResources
                    .getDrawable(this, R.drawable.end_location_round)
                    ?.toBitmap()
                    ?.let { endIcon ->
                        it.addImage("END_ICON_FOLLOW", endIcon)
                    }

                // poly management
                if (
                    (getCurrentBuildTrack() == BuildTrack.DEBUG || getCurrentBuildTrack() == BuildTrack.FISH) &&
                    polygonAnnotationManager == null
                ) polygonAnnotationManager = binding.mapview.annotations.createPolygonAnnotationManager()

                if (pointAnnotationManager == null) {
                    pointAnnotationManager =
                        binding.mapview
                            .annotations
                            .createPointAnnotationManager(
                                AnnotationConfig(
                                    layerId = "pointAnnotationLayerId",
                                    sourceId = "pointAnnotationSourceId",
                                )
                            )
                                    .apply {
                                        // Point icons are drawn even when they collide with each
                                        // other.
                                        this.iconAllowOverlap = true
                                    }
                }

                // Layer order is set only after every annotation manager above has created its
                // layer.
                mapManager.setupMapStyleLayerOrder(it)

                binding
                    .mapview
                    .location
                    .updateSettings(MapStyleLocationSettings)

                // The location component is enabled last, after the location puck settings are
                // applied to the new style.
                UserCameraManager.enableLocationComponent(
                    this,
                    binding.mapview,
                    permissionsManager,
                    locationManager.customMapboxLocationProvider
                )
            },
        )

    }

    private fun onMapReady(mapboxMap: MapboxMap) {

        mapBoxMap = mapboxMap

        binding.mapview.apply {
            attribution.enabled = false
            scalebar.enabled = false
            compass.apply {
                enabled = false
            }

            // A drag must pass 8 dp before it counts as a pan, so small finger jitter does not
            // move the camera.
            gestures.gesturesManager
                .moveGestureDetector
                .setMoveThresholdResource(R.dimen.dp_8)

            // The camera is capped at zoom 20 and pitch 65 degrees.
            val boundsOptions = CameraBoundsOptions.Builder()
                .maxZoom(20.0)
                .maxPitch(65.0)
                .build()

            mapboxMap.setBounds(boundsOptions)
        }


        // The style load is started before the click and camera listeners are added.
        setMapStyle()

        // After 2000 ms the position is read once. If getUserPosition is null, no lookup or
        // location event is logged and nothing retries. The first lookup has no locale and the
        // second uses the device locale.
        Handler(Looper.getMainLooper()).postDelayed({
            getUserPosition()?.let { point ->

                getCountryRegionCityFromPoint(
                    MAPBOX_ACCESS_TOKEN,
                    point,
                    callback = CountryRegionCityCallback(this, point)
                )

                getCountryRegionCityFromPoint(
                    MAPBOX_ACCESS_TOKEN,
                    point,
                    getLocale(this), CountryRegionCityLocaleCallback(this)
                )

                AppsFlyerService.Event.logLocation(this, point.latitude(),point.longitude())
            }
        },2000)

        OnMapClickListener { position ->
            mapManager.handleMapClick(
                mapboxMap,
                position,
                isInNavigationMode
            )
            // Returning false leaves the click unconsumed, so other click listeners still receive
            // it.
            return@OnMapClickListener false
        }.apply {
            mapBoxMap.addOnMapClickListener(this)
        }

        OnMapLongClickListener {
            mapManager.handleMapLongPress(it)
            return@OnMapLongClickListener false
        }.apply {
            mapBoxMap.addOnMapLongClickListener(this)
        }

        mapManager.setupMapboxMap(mapboxMap)
        mapManager.setupViewAnnotationManager(binding.mapview.viewAnnotationManager)

        // Set the premium block callback
        mapManager.setupOnPremiumBlockCallback { premiumPaywall ->
            navigateToPremium(premiumPaywall)
        }

        setRotateListeners()
        setCameraListeners()
        setCameraMoveListeners()
        setCameraZoomListeners()
        setMapRotation()
        setupHazardsObserver()
        setupSegmentsObservers()
        setupPlacesObservers()

        locationManager.startLocationUpdates(this)

        Handler(Looper.getMainLooper()).postDelayed({
            onViewportSettled()
        },2000)

        // isInTrackingMode is read now, not after the delay. When it is false, tracking mode is
        // never scheduled here.
        if (isInTrackingMode) Handler(Looper.getMainLooper()).postDelayed({

            setUserTrackingMode()

        },2000L)
    }

    private fun setupIsPremiumObserver() {
        CoroutineScope(Dispatchers.Default).launch {
            // wait until the premium status has loaded before observing it
            currentUserViewModel.isPremiumLoading.first {
                !it
            }
                // collectLatest suspends for as long as isPremium emits. setIsPremium runs on a
                // Default dispatcher thread, and this scope is not tied to the activity lifecycle.
                currentUserViewModel.isPremium.collectLatest { isPremium ->
                    // Set the premium status in the map manager
                    mapManager.setIsPremium(isPremium)

                }

        }
    }

    // endregion
}
