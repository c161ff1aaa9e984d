package se.talrolor.garraro.ui.main

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Animatable2
import androidx.compose.material3.SnackbarHostState
import androidx.lifecycle.LifecycleObserver
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManager
import com.mapbox.maps.plugin.delegates.listeners.OnCameraChangeListener
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.OnRotateListener
import com.mapbox.maps.plugin.gestures.OnScaleListener
import com.mapbox.navigation.core.MapboxNavigation
import com.mapbox.navigation.core.trip.session.BannerInstructionsObserver
import com.mapbox.navigation.core.trip.session.LocationObserver
import com.mapbox.navigation.core.trip.session.OffRouteObserver
import com.mapbox.navigation.core.trip.session.RouteProgressObserver
import com.mapbox.navigation.core.trip.session.VoiceInstructionsObserver
import com.mapbox.navigation.ui.maps.route.arrow.api.MapboxRouteArrowView
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine
import se.talrolor.garraro.data.machines.RecenterButtonUIStateMachine
import se.talrolor.garraro.data.machines.TrackingStateMachine
import se.talrolor.garraro.data.managers.ExplorerModeManager
import se.talrolor.garraro.data.managers.FileDeletionManager
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.HazardsMapManager
import se.talrolor.garraro.data.managers.LocationManager
import se.talrolor.garraro.data.managers.MapManager
import se.talrolor.garraro.data.managers.MapStyleManager
import se.talrolor.garraro.data.managers.MediaCallback
import se.talrolor.garraro.data.managers.PlacesMapManager
import se.talrolor.garraro.data.managers.PurchaseManager
import se.talrolor.garraro.data.managers.RandomDetourManager
import se.talrolor.garraro.data.managers.RideSessionManager
import se.talrolor.garraro.data.managers.RideSessionMapManager
import se.talrolor.garraro.data.managers.RouteMapManager
import se.talrolor.garraro.data.managers.SearchResultManager
import se.talrolor.garraro.data.managers.SegmentsMapManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.managers.StartupPopupManager
import se.talrolor.garraro.data.managers.TrackingMapManager
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.managers.UpdateCallback
import se.talrolor.garraro.data.repositories.BlockedContentRepository
import se.talrolor.garraro.data.repositories.FriendsRepository
import se.talrolor.garraro.data.repositories.HazardWarningsRepository
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.repositories.PlacesRepository
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository
import se.talrolor.garraro.data.repositories.PublicUserRepository
import se.talrolor.garraro.data.repositories.SegmentsRepository
import se.talrolor.garraro.data.repositories.SubscriptionsRepository
import se.talrolor.garraro.data.utils.FirestoreViewModel
import se.talrolor.garraro.data.utils.OnImagePickedCallback
import se.talrolor.garraro.databinding.ActivityMainBinding
import se.talrolor.garraro.ui.activityfeed.ActivityFeedViewModel
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.PopupDialog
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.components.QrCodeData
import se.talrolor.garraro.ui.components.imageviewer.ImageViewerData
import se.talrolor.garraro.ui.map.MapViewModel
import se.talrolor.garraro.ui.onboarding.MainAdapter
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.premium.PremiumViewModel
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.routes.RoutesViewModel
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener
import se.talrolor.garraro.ui.viewmodels.SharedContactsViewModel

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), PermissionsListener,
    RoutePlaceholderFragment.OnFragmentInteractionListener,
    RoutesRootFragment.OnItemSelectedListener, TabActivityCommunicator, MapCommunicator,
    PhoneCallHandler, HoldsMCImage,
    AddEmergencyContactFragment.OnAddIceFragmentListener, ICEListFragment.OnListFragmentInteractionListener,
    FindFriendListener, HasUpdateCallback, SetSubscribeListener, HoldsProfileImage,
    LifecycleObserver,
    SearchLocationFragment.MapSearchResultHandler {
  /**
   * lateinit, so any access before it is assigned throws UninitializedPropertyAccessException. The
   * same holds for the other lateinit fields below.
   */
  lateinit var binding: ActivityMainBinding
  private lateinit var popup: PopupDialog
  private lateinit var viewModel: MainViewModel
  private var activityViewModel: ActivityFeedViewModel? = null
  internal var routesViewModel: RoutesViewModel? = null

  private var currentUserViewModel: CurrentUserViewModel? = null
  private var sharedContactsViewModel: SharedContactsViewModel? = null
  private var firestoreViewModel: FirestoreViewModel? = null
  private var premiumViewModel: PremiumViewModel? = null
  private lateinit var mapViewModel: MapViewModel
  private lateinit var drawableAnimationCallback: Animatable2.AnimationCallback
  private var mainAdapter: MainAdapter? = null
  private var spinnerTextAnimator: ValueAnimator? = null
  private val snackbarHostState = SnackbarHostState()
  internal val qrCodeData = MutableStateFlow<QrCodeData?>(null)
  private val isBottomSheetOpen = MutableStateFlow(false)
  internal val imageViewerData = MutableStateFlow<ImageViewerData?>(null)
  internal var onImageViewerScroll: ((Int) -> Unit)? = null
  @Inject lateinit var startupPopupManager: StartupPopupManager
  @Inject lateinit var routeMapManager: RouteMapManager
  @Inject lateinit var searchResultManager: SearchResultManager
  @Inject lateinit var hazardsMapManager: HazardsMapManager
  @Inject lateinit var randomDetourManager: RandomDetourManager
  @Inject lateinit var autoRecenterTimerStateMachine: AutoRecenterTimerStateMachine
  @Inject lateinit var placesMapManager: PlacesMapManager
  @Inject lateinit var segmentsMapManager: SegmentsMapManager
  @Inject lateinit var trackingMapManager: TrackingMapManager
  @Inject lateinit var rideSessionMapManager: RideSessionMapManager
  @Inject lateinit var locationManager: LocationManager
  @Inject lateinit var recenterButtonUIStateMachine: RecenterButtonUIStateMachine
  @Inject lateinit var rideSessionManager: RideSessionManager
  @Inject lateinit var tripPlannerManager: TripPlannerManager
  @Inject lateinit var explorerModeManager: ExplorerModeManager
  @Inject lateinit var sharedPrefManager: SharedPrefManager
  @Inject lateinit var subscriptionsRepository: SubscriptionsRepository
  @Inject lateinit var friendsRepository: FriendsRepository
  @Inject lateinit var hazardWarningsRepository: HazardWarningsRepository
  @Inject lateinit var placesRepository: PlacesRepository
  @Inject lateinit var blockedContentRepository: BlockedContentRepository
  @Inject lateinit var segmentsRepository: SegmentsRepository
  @Inject lateinit var mapSettingsRepository: MapSettingsRepository
  @Inject lateinit var publicUserRepository: PublicUserRepository


  @Inject lateinit var mapManager: MapManager
  @Inject lateinit var firebaseRemoteConfigManager: FirebaseRemoteConfigManager
  @Inject lateinit var mapStyleManager: MapStyleManager
  @Inject lateinit var fileDeletionManager: FileDeletionManager
  @Inject lateinit var premiumSubscriptionRepository: PremiumSubscriptionRepository
  @Inject lateinit var purchaseManager: PurchaseManager
  /**
   * Lazy defers building MapboxNavigation until the first get(). Later get() calls return that
   * same instance.
   */
  @Inject lateinit var mapboxNavigation: Lazy<MapboxNavigation>
  @Inject lateinit var trackingStateMachine: TrackingStateMachine
  private var tabBarHeight: Int? = null


  /** Tag of the screen that asked for an image; decides where a picked image is stored. */
  private var fragmentTag: String? = null

  private var mediaCallback: MediaCallback? = null

  private var MAPBOX_ACCESS_TOKEN: String? = null

  private var imagePickedCallback: OnImagePickedCallback? = null

  /**
   * Created during field initialisation with this activity as its PermissionsListener, so
   * permission results come back to this class's listener methods.
   */
  private var permissionsManager = PermissionsManager(this)

  /**
   * Shared update callback. Both outcomes turn the loading state off first, so a spinner never
   * stays up after a result. The error message may be null when the exception or its message is
   * null.
   */
  private val callback =
      object : UpdateCallback {
        override fun onSuccess(id: String?) {
          setLoading(false)
          onCall()
        }

        override fun onError(exception: Exception?) {
          setLoading(false)
          popup.showErrorDialog(exception?.message)
        }

        // Loading changes reported through this callback are ignored here.
        override fun onLoading(loading: Boolean) {
        }
      }

  /**
   * Sends a picked image to the view model field that belongs to the screen recorded in
   * fragmentTag.
   */
  private val imageCallback =
      object : OnImagePickedCallback {
        override fun onSuccess(filePath: String, byteArray: ByteArray?) {
          // A null or unknown tag matches no branch, so the picked image is silently dropped.
          // fragmentTag must therefore be set before the picker opens.
          when (fragmentTag) {
            "Profile" -> viewModel.setProfileImage(filePath, byteArray)
            "MC" -> {
              // Path and bytes are posted as two separate updates, so an observer of one can run
              // before the other has changed.
              viewModel.mcImage.postValue(filePath)
              viewModel.mcImageByteArray.postValue(byteArray)
            }
            "AddPartFragment" -> {
              viewModel.partImage.postValue(filePath)
              viewModel.partImageByteArray.postValue(byteArray)
            }
          }
        }
      }
  companion object {
    fun newIntent(context: Context): Intent {
      return Intent(context, MainActivity::class.java)
    }

    /**
     * Request codes are kept distinct (55, 1010, 3000) so each returning result can be told apart
     * by code.
     */
    private const val PICK_CONTACT = 55
    private const val START_ICON_FOLLOW = "START_ICON_FOLLOW"
    private const val END_ICON_FOLLOW = "END_ICON_FOLLOW"
    private const val CAMERA_ANIMATION_DURATION = 1000
    /**
     * Zero-based, so this is the third tab.
     */
    private const val CENTER_TAB_INDEX = 2
    private const val SLOW_MAP_EASE_DURATION: Long = 2000
    private const val MAP_EASE_DURATION: Long = 700
    private const val PERMISSIONS_REQUEST_READ_CONTACTS = 3000

    /**
     * Public so other classes can use the same key strings as this activity.
     */
    const val SETTINGS_START_FRAGMENT = "SETTINGS_START_FRAGMENT"

    private const val FIND_FRIEND_REQUEST = 1010

    const val GPS_ACCURACY = "GPS_ACCURACY"

    const val LONGITUDE = "LONGITUDE"

    const val LATITUDE = "LATITUDE"
  }
  internal lateinit var mapBoxMap: MapboxMap
  private lateinit var pointAnnotationManager: PointAnnotationManager
  private lateinit var polygonAnnotationManager: PolygonAnnotationManager
  private lateinit var routingPointAnnotationManager: PointAnnotationManager
  private lateinit var routeArrowView: MapboxRouteArrowView

  /**
   * Lists let several listeners of each kind be registered at once, instead of one per kind.
   */
  private val rotateListeners = ArrayList<OnRotateListener>()
  private val cameraMoveListeners = ArrayList<OnMoveListener>()
  private val cameraTrackingListeners = ArrayList<OnCameraChangeListener>()
  private val cameraZoomListeners = ArrayList<OnScaleListener>()
  private val onPreviewRouteListeners = ArrayList<() -> Unit>()
  private var filledLineManager: PolylineAnnotationManager? = null
  private var dashedLineManager: PolylineAnnotationManager? = null
  /**
   * Once set, it lets the next fit-camera-to-route step be skipped a single time.
   */
  private var shouldSkipNextFitCameraToRoute = false
  private var navigationTrackingLine: PolylineAnnotation? = null
  private var shouldPopStackOnStart: Boolean = false
  internal var isInNavigationMode = false
  private var shouldShowTracking = false
  private var isInTrackingMode = false
  /** Whether the currently displayed route is a new roundtrip */
  private var isNewRoundTrip = false
  private var trackingLine: PolylineAnnotation? = null
  private var casingLine: PolylineAnnotation? = null
  private var bannerInstructionObserver: BannerInstructionsObserver? = null
  private var voiceInstructionsObserver: VoiceInstructionsObserver? = null
  private var navigationLocationObserver: LocationObserver? = null
  private var routeProgressObserver: RouteProgressObserver? = null
  private var offRouteObserver: OffRouteObserver? = null
  private var currentRoute: DirectionsRoute? = null
  private var participantObservingJob: Job? = null

  /** Whether we should show waypoint names or not */
  private var shouldSetWaypointNames: Boolean = false
  private var isLongPressingSymbol = false

  /**
   * Nullable, unlike the lateinit annotation managers above, so code that uses it has to handle
   * the case where it was never created.
   */
  private var hazardAnnotationManager: PointAnnotationManager? = null

  internal var isAnimatingToSearchResult = false

  private var onRecentBackPressedTime: Long = 0

  private var permissionRequestCallback: ((Int, IntArray) -> Unit)? = null

}
