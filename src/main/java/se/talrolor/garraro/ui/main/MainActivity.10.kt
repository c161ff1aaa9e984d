package se.talrolor.garraro.ui.main

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.asLiveData
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.plugin.delegates.listeners.OnCameraChangeListener
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.OnRotateListener
import com.mapbox.maps.plugin.gestures.addOnMoveListener
import com.mapbox.maps.plugin.gestures.addOnRotateListener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.model.ViewportFetcher
import se.talrolor.garraro.data.repositories.PlacesRepository
import se.talrolor.garraro.data.utils.getSizeInDp
import se.talrolor.garraro.databinding.ActivityMainBinding
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.hazards.SelectHazardBottomSheetFragment
import se.talrolor.garraro.ui.map.MapRootFragment
import se.talrolor.garraro.ui.map.MapViewModel
import se.talrolor.garraro.ui.map.SegmentBottomSheetFragment
import se.talrolor.garraro.ui.onboarding.MainAdapter
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.places.PlaceBottomSheetFragment
import se.talrolor.garraro.ui.planroute.DroppedPinFragment
import se.talrolor.garraro.ui.planroute.PreviewRouteFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.planroute.SearchResultFragment
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), PermissionsListener,
    RoutePlaceholderFragment.OnFragmentInteractionListener,
    RoutesRootFragment.OnItemSelectedListener, TabActivityCommunicator, MapCommunicator,
    PhoneCallHandler, HoldsMCImage, AddEmergencyContactFragment.OnAddIceFragmentListener,
    ICEListFragment.OnListFragmentInteractionListener, FindFriendListener, HasUpdateCallback,
    SetSubscribeListener, HoldsProfileImage, LifecycleObserver,
    SearchLocationFragment.MapSearchResultHandler {

    @Inject
    lateinit var placesRepository: PlacesRepository

    private val rotateListeners = arrayListOf<OnRotateListener>()
    private val cameraMoveListeners = arrayListOf<OnMoveListener>()
    private val cameraTrackingListeners = arrayListOf<OnCameraChangeListener>()

    lateinit var binding: ActivityMainBinding
    lateinit var mapBoxMap: MapboxMap
    private lateinit var mainAdapter: MainAdapter
    private lateinit var mapViewModel: MapViewModel
    private val isBottomSheetOpen: MutableStateFlow<Boolean> = MutableStateFlow(false)
    var isAnimatingToSearchResult: Boolean = false


    private fun setupSegmentsObservers() {
        segmentsMapManager.setupSegmentsObserving()

        mapViewModel.selectedSegment.observe(this) { segment ->
            segment?.let {
                MixpanelService.Event.Segments.segmentSelected(this, segment)
                // A sheet that is already showing is reused. Selecting another segment then only
                // moves the camera.
                if (supportFragmentManager.fragments.filterIsInstance<SegmentBottomSheetFragment>()
                        .isEmpty()
                ) {
                    openBottomSheet(
                        SegmentBottomSheetFragment.newInstance(getCurrentAddWaypointState()), true
                    )
                }
                // openBottomSheet adds the sheet asynchronously, so the camera fit waits 200 ms
                // rather than running before the sheet is placed.
                Handler(Looper.getMainLooper()).postDelayed({
                    fitCameraToSegment(segment)
                }, 200)
            }
        }
    }

    private fun setupHazardsObserver() {
        hazardsMapManager.setupHazardObserving()

        mapViewModel.selectedHazard.observe(this) { hazard ->
            hazard?.let {
                if (supportFragmentManager.fragments.filterIsInstance<SelectHazardBottomSheetFragment>()
                        .isEmpty()
                ) openBottomSheet(SelectHazardBottomSheetFragment.newInstance(), false)
            }
        }
    }

    override fun shouldBlockAutoRecenter(): Boolean {
        // Don't auto recenter if a pin is dropped or a bottom sheet is open etc...
        if (supportFragmentManager.fragments.any {
                it is DroppedPinFragment || it is SearchResultFragment || it is BottomSheetFragment
            }) return true

        // With no blocking fragment, recentering is blocked only while participants are being
        // overviewed.
        return mapViewModel.isOverviewingParticipants.value

    }

    private fun setupPlacesObservers() {
        placesMapManager.setupPlacesObserving()
        mapViewModel.selectedPlace.asLiveData().observe(this) { place ->
            place ?: return@observe
            MixpanelService.Event.Places.placeSelected(this, place)
            if (supportFragmentManager.fragments.filterIsInstance<PlaceBottomSheetFragment>()
                    .isEmpty()
            ) {
                openBottomSheet(
                    PlaceBottomSheetFragment.newInstance(getCurrentAddWaypointState()), true
                )
            }

            // Half the sheet's peek height is used as bottom padding. For example, a peek of 400
            // gives 200 before the dp conversion.
            val peakHeightDP =
                PlaceBottomSheetFragment.getPeekHeightForOrientation(resources.configuration.orientation) / 2
            // Assumes the map root sits at adapter index 2. Any other fragment there gives null,
            // and the left padding stays 0.
            val rootFragment = mainAdapter.fragments[2] as? MapRootFragment
            // The 300 left inset applies only in landscape while a route preview is showing.
            val leftPadding =
                if (rootFragment?.showingFragment is PreviewRouteFragment && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 300 else 0
            Handler(Looper.getMainLooper()).postDelayed({
                // Skipped while a search-result animation runs, so this camera move doesn't
                // override it.
                if (isAnimatingToSearchResult) return@postDelayed
                val initialPadding = EdgeInsets(
                    0.0,
                    getSizeInDp(this@MainActivity, leftPadding),
                    getSizeInDp(this@MainActivity, peakHeightDP),
                    0.0
                )
                animateCameraToPoint(
                    place.location.toPoint(), padding = initialPadding, duration = 700,
                    onEndCallback = null
                )
            }, 200)
        }
        // Hiding places clears them. Showing them refetches for the current viewport.
        mapSettingsRepository.placesVisible.asLiveData().observe(this) { visible ->
            if (visible) {
                (placesRepository as ViewportFetcher).onViewportSettled(binding.mapview)
            } else {
                placesRepository.clearAllPlaces()
            }
        }
    }

    override fun getBottomSheetBehaviour(): BottomSheetBehavior<FrameLayout>? {
        // Returns null before the binding exists, so callers that use ?. do nothing with the
        // sheet.
        return if (::binding.isInitialized) {
            BottomSheetBehavior.from(binding.bottomSheetContainer)
        } else {
            null
        }
    }

    override fun closeBottomSheet() {
        // The flag is cleared even when the behaviour is null and the sheet can't be hidden.
        isBottomSheetOpen.value = false
        getBottomSheetBehaviour()?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    override fun getIsBottomSheetOpen(): StateFlow<Boolean> {
        return isBottomSheetOpen.asStateFlow()
    }

    override fun setIsBottomSheetOpen(isBottomSheetOpen: Boolean) {
        this.isBottomSheetOpen.value = isBottomSheetOpen
    }

    /**
     * Runs off the main thread and first suspends until the current map fragment finishes
     * animating UI that covers the map. If there is no such fragment, it continues at once. The
     * open flag is emitted before the fragment transaction, so observers can see true a moment
     * before the sheet exists.
     */
    override fun openBottomSheet(bottomSheetFragment: BottomSheetFragment, fullHeight: Boolean) {
        CoroutineScope(Dispatchers.Default).launch {
            // Wait until the map is no longer animating UI that covers it
            getCurrentMapCommunicatingFragment()?.getIsAnimatingMapCoveringUI()?.first { !it }
            // Dismissing the sheet by any route clears the open flag.
            bottomSheetFragment.setOnDismiss { setIsBottomSheetOpen(false) }
            // Opening a sheet counts as user interaction for the auto-recenter timer.
            autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_START_INTERACTION)
            isBottomSheetOpen.emit(true)
            launch(Dispatchers.Main) {
                // replace keeps a single sheet in the container. With commitAllowingStateLoss the
                // commit can go through after state is saved, and the sheet is then not restored.
                supportFragmentManager.beginTransaction()
                    .replace(binding.bottomSheetContainer.id, bottomSheetFragment)
                    .commitAllowingStateLoss()
                getBottomSheetBehaviour()?.state =
                    if (fullHeight) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    /**
     * Needs mapBoxMap assigned first, since the lateinit access throws otherwise. Every call
     * registers the whole list again.
     */
    private fun setRotateListeners() {
        rotateListeners.forEach { rotateListener ->
            mapBoxMap.addOnRotateListener(rotateListener)
        }
    }

    private fun setCameraMoveListeners() {
        cameraMoveListeners.forEach { moveListener ->
            mapBoxMap.addOnMoveListener(moveListener)
        }
    }

    private fun setCameraListeners() {
        cameraTrackingListeners.forEach { listener ->
            mapBoxMap.addOnCameraChangeListener(listener)
        }
    }


    companion object {
        fun newIntent(context: Context): Intent =
            Intent(context, MainActivity::class.java)
    }
}
