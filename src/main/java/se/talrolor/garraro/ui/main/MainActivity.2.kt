package se.talrolor.garraro.ui.main

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import com.mapbox.android.core.permissions.PermissionsListener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine
import se.talrolor.garraro.data.machines.RecenterButtonUIStateMachine
import se.talrolor.garraro.data.managers.ExplorerModeManager
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.HazardsMapManager
import se.talrolor.garraro.data.managers.LocationManager
import se.talrolor.garraro.data.managers.MapManager
import se.talrolor.garraro.data.managers.MapStyleManager
import se.talrolor.garraro.data.managers.PlacesMapManager
import se.talrolor.garraro.data.managers.RandomDetourManager
import se.talrolor.garraro.data.managers.RideSessionManager
import se.talrolor.garraro.data.managers.RideSessionMapManager
import se.talrolor.garraro.data.managers.RouteMapManager
import se.talrolor.garraro.data.managers.SearchResultManager
import se.talrolor.garraro.data.managers.SegmentsMapManager
import se.talrolor.garraro.data.managers.StartupPopupManager
import se.talrolor.garraro.data.managers.TrackingMapManager
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.repositories.BlockedContentRepository
import se.talrolor.garraro.data.repositories.PlacesRepository
import se.talrolor.garraro.data.repositories.PublicUserRepository
import se.talrolor.garraro.data.repositories.SegmentsRepository
import se.talrolor.garraro.databinding.ActivityMainBinding
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener

@AndroidEntryPoint
class MainActivity : AppCompatActivity(), PermissionsListener,
    RoutePlaceholderFragment.OnFragmentInteractionListener,
    RoutesRootFragment.OnItemSelectedListener, TabActivityCommunicator, MapCommunicator,
    PhoneCallHandler, HoldsMCImage, AddEmergencyContactFragment.OnAddIceFragmentListener,
    ICEListFragment.OnListFragmentInteractionListener,
    FindFriendListener, HasUpdateCallback, SetSubscribeListener, HoldsProfileImage,
    LifecycleObserver, SearchLocationFragment.MapSearchResultHandler {

    /**
     * Dagger cannot inject private fields, so these stay public lateinit. Hilt assigns them inside
     * super.onCreate, and touching any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var blockedContentRepository: BlockedContentRepository
    @Inject
    lateinit var placesRepository: PlacesRepository
    @Inject
    lateinit var segmentsRepository: SegmentsRepository

    @Inject
    lateinit var startupPopupManager: StartupPopupManager
    @Inject
    lateinit var searchResultManager: SearchResultManager
    @Inject
    lateinit var rideSessionManager: RideSessionManager
    @Inject
    lateinit var mapManager: MapManager
    @Inject
    lateinit var locationManager: LocationManager
    @Inject
    lateinit var routeMapManager: RouteMapManager
    @Inject
    lateinit var recenterButtonUIStateMachine: RecenterButtonUIStateMachine
    @Inject
    lateinit var autoRecenterTimerStateMachine: AutoRecenterTimerStateMachine
    @Inject
    lateinit var publicUserRepository: PublicUserRepository
    @Inject
    lateinit var tripPlannerManager: TripPlannerManager
    @Inject
    lateinit var mapStyleManager: MapStyleManager
    @Inject
    lateinit var explorerModeManager: ExplorerModeManager
    @Inject
    lateinit var firebaseRemoteConfigManager : FirebaseRemoteConfigManager
    @Inject
    lateinit var rideSessionMapManager: RideSessionMapManager
    @Inject
    lateinit var trackingMapManager: TrackingMapManager
    @Inject
    lateinit var segmentsMapManager: SegmentsMapManager
    @Inject
    lateinit var placesMapManager: PlacesMapManager
    @Inject
    lateinit var hazardsMapManager: HazardsMapManager
    @Inject
    lateinit var randomDetourManager: RandomDetourManager

    /**
     * Both profile image getters read this directly, so calling either before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: MainViewModel
    /**
     * Readable from outside but written only through setIsInNavigationMode, which keeps this flag
     * and the route leg affordance visibility in step.
     */
    var isInNavigationMode = false
        private set
    private var isInTrackingMode = false
        private set
    lateinit var binding: ActivityMainBinding

    /**
     * Uses the injected routeMapManager, so this must not run before onCreate has called super.
     */
    override fun setIsInNavigationMode(enable: Boolean) {
        isInNavigationMode = enable
        // Route leg affordances are hidden while navigating
        routeMapManager.setRouteLegAffordanceVisibility(!enable)
    }

    /**
     * Unlike navigation mode, this only records the flag and changes nothing on the map.
     */
    override fun setIsInTrackingMode(enable: Boolean) {
        isInTrackingMode = enable
    }

    /**
     * Returns the view model's own LiveData rather than its current value, so callers observe
     * later changes as well.
     */
    override fun getProfileImagePath(): LiveData<String> {
        return viewModel.profileImage
    }

    override fun getProfileImageByteArray(): LiveData<ByteArray> {
        return viewModel.profileImageByteArray
    }
}
