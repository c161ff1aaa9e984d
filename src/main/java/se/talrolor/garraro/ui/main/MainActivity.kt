/*
 * Hosts the app's main screen: a five-page ViewPager2 driven by the bottom bar, one shared Mapbox
 * map under the pages, a bottom-sheet container, a full-screen fragment container and a Compose
 * overlay for QR codes, images and snackbars. Fragments reach all of this through the communicator
 * interfaces the activity implements, so camera moves, route previews, navigation sessions and
 * loading screens all pass through here. onCreate sets up the map first, then the pager, then the
 * observers on view models and managers, and only then handles the launching notification or link.
 * Shared flags such as isInNavigationMode, isInTrackingMode and isAnimatingToSearchResult decide
 * which observers may move the camera or show the tab bar. Activity results, permission results
 * and new intents are passed on to the managers and view models that own the data.
 */
package se.talrolor.garraro.ui.main

import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Rect
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.Timestamp
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.api.directions.v5.DirectionsCriteria
import com.mapbox.api.directions.v5.MapboxDirections
import com.mapbox.api.directions.v5.models.DirectionsResponse
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.api.directions.v5.models.RouteOptions
import com.mapbox.bindgen.Expected
import com.mapbox.geojson.BoundingBox
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraBoundsOptions
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.CameraState
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.ScreenCoordinate
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.animation.easeTo
import com.mapbox.maps.plugin.animation.flyTo
import com.mapbox.maps.plugin.annotation.AnnotationConfig
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.createPointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPolygonAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPolylineAnnotationManager
import com.mapbox.maps.plugin.attribution.attribution
import com.mapbox.maps.plugin.compass.compass
import com.mapbox.maps.plugin.delegates.listeners.OnCameraChangeListener
import com.mapbox.maps.plugin.gestures.OnMapClickListener
import com.mapbox.maps.plugin.gestures.OnMapLongClickListener
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.OnRotateListener
import com.mapbox.maps.plugin.gestures.OnScaleListener
import com.mapbox.maps.plugin.gestures.addOnMapClickListener
import com.mapbox.maps.plugin.gestures.addOnMapLongClickListener
import com.mapbox.maps.plugin.gestures.addOnMoveListener
import com.mapbox.maps.plugin.gestures.addOnRotateListener
import com.mapbox.maps.plugin.gestures.addOnScaleListener
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.plugin.gestures.removeOnMoveListener
import com.mapbox.maps.plugin.gestures.removeOnRotateListener
import com.mapbox.maps.plugin.gestures.removeOnScaleListener
import com.mapbox.maps.plugin.locationcomponent.location
import com.mapbox.maps.plugin.scalebar.scalebar
import com.mapbox.maps.toCameraOptions
import com.mapbox.navigation.base.extensions.coordinates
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
import java.util.ArrayList
import java.util.Date
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.AppsFlyerService
import se.talrolor.garraro.data.Analytics.MixpanelEntryPoints
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.Screen
import se.talrolor.garraro.data.Analytics.UserPlan
import se.talrolor.garraro.data.Analytics.WaypointAddedState
import se.talrolor.garraro.data.enums.MapType
import se.talrolor.garraro.data.enums.PremiumPaywall
import se.talrolor.garraro.data.enums.PremiumPaywallType
import se.talrolor.garraro.data.enums.RiderState
import se.talrolor.garraro.data.enums.TrackingState
import se.talrolor.garraro.data.extensions.AppLinkPath
import se.talrolor.garraro.data.extensions.CustomSchemeHost
import se.talrolor.garraro.data.extensions.CustomSchemeQueryKey
import se.talrolor.garraro.data.extensions.applyDefaultSystemBarInsets
import se.talrolor.garraro.data.extensions.applySystemBarInsets
import se.talrolor.garraro.data.extensions.getAppLinkPath
import se.talrolor.garraro.data.extensions.getCustomSchemeHost
import se.talrolor.garraro.data.extensions.isCustomScheme
import se.talrolor.garraro.data.extensions.isSupportedDeepLink
import se.talrolor.garraro.data.extensions.startDotsAnimation
import se.talrolor.garraro.data.extensions.startInfiniteDrawableAnimation
import se.talrolor.garraro.data.extensions.stopDrawableAnimation
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine
import se.talrolor.garraro.data.machines.RecenterButtonUIStateAction
import se.talrolor.garraro.data.machines.RecenterButtonUIStateMachine
import se.talrolor.garraro.data.machines.RiderStateMachine
import se.talrolor.garraro.data.machines.TrackingStateMachine
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.CameraMode
import se.talrolor.garraro.data.managers.CrashEvaluationLoggingManager
import se.talrolor.garraro.data.managers.ExplorerModeManager
import se.talrolor.garraro.data.managers.FileDeletionManager
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.FirestoreSubManagers.ActivityFeedManager
import se.talrolor.garraro.data.managers.ForegroundManager
import se.talrolor.garraro.data.managers.FriendsManager
import se.talrolor.garraro.data.managers.HazardsMapManager
import se.talrolor.garraro.data.managers.LocationManager
import se.talrolor.garraro.data.managers.MapManager
import se.talrolor.garraro.data.managers.MapStyleManager
import se.talrolor.garraro.data.managers.MediaCallback
import se.talrolor.garraro.data.managers.MediaManager
import se.talrolor.garraro.data.managers.NotificationHelper
import se.talrolor.garraro.data.managers.NotificationType
import se.talrolor.garraro.data.managers.PlacesMapManager
import se.talrolor.garraro.data.managers.PurchaseManager
import se.talrolor.garraro.data.managers.RandomDetourManager
import se.talrolor.garraro.data.managers.RideSessionManager
import se.talrolor.garraro.data.managers.RideSessionMapManager
import se.talrolor.garraro.data.managers.RouteMapManager
import se.talrolor.garraro.data.managers.SearchResultManager
import se.talrolor.garraro.data.managers.SegmentsMapManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.managers.SignOutType
import se.talrolor.garraro.data.managers.StartupPopupManager
import se.talrolor.garraro.data.managers.StorageManager
import se.talrolor.garraro.data.managers.TrackingMapManager
import se.talrolor.garraro.data.managers.TrackingServiceManager
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.managers.TripPlannerManager.RoutePreviewState
import se.talrolor.garraro.data.managers.UpdateCallback
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.model.BillingPeriod
import se.talrolor.garraro.data.model.CameraAngleSetting
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.model.DroppedPin
import se.talrolor.garraro.data.model.Event
import se.talrolor.garraro.data.model.EventParameterKey
import se.talrolor.garraro.data.model.EventParameters
import se.talrolor.garraro.data.model.FriendsModel
import se.talrolor.garraro.data.model.Hazard
import se.talrolor.garraro.data.model.IceModel
import se.talrolor.garraro.data.model.MCModel
import se.talrolor.garraro.data.model.MapSearchResult
import se.talrolor.garraro.data.model.NotificationField
import se.talrolor.garraro.data.model.PartModel
import se.talrolor.garraro.data.model.PlannedRoute
import se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer
import se.talrolor.garraro.data.model.RoundTripSettings
import se.talrolor.garraro.data.model.Route
import se.talrolor.garraro.data.model.Segment
import se.talrolor.garraro.data.model.UserModel
import se.talrolor.garraro.data.model.UserPlanType
import se.talrolor.garraro.data.model.UserProperty
import se.talrolor.garraro.data.model.ViewportFetcher
import se.talrolor.garraro.data.model.getPremiumMemberSinceValue
import se.talrolor.garraro.data.repositories.BlockedContentRepository
import se.talrolor.garraro.data.repositories.FriendsRepository
import se.talrolor.garraro.data.repositories.HazardWarningsRepository
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.repositories.PlacesRepository
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository
import se.talrolor.garraro.data.repositories.PublicUserRepository
import se.talrolor.garraro.data.repositories.SegmentsRepository
import se.talrolor.garraro.data.repositories.SubscriptionsRepository
import se.talrolor.garraro.data.services.CacheService
import se.talrolor.garraro.data.services.ClipboardService
import se.talrolor.garraro.data.services.EventService
import se.talrolor.garraro.data.services.UserPropertyService
import se.talrolor.garraro.data.utils.BuildTrack
import se.talrolor.garraro.data.utils.CustomTripNotification
import se.talrolor.garraro.data.utils.FirestoreViewModel
import se.talrolor.garraro.data.utils.OnImagePickedCallback
import se.talrolor.garraro.data.utils.animateToUser
import se.talrolor.garraro.data.utils.convertLengthUnit
import se.talrolor.garraro.data.utils.getCountryRegionCityFromPoint
import se.talrolor.garraro.data.utils.getCurrentBuildTrack
import se.talrolor.garraro.data.utils.getLocale
import se.talrolor.garraro.data.utils.getRoadLabelLayerId
import se.talrolor.garraro.data.utils.getSizeInDp
import se.talrolor.garraro.data.utils.getUserHashNeighborsAndCenter
import se.talrolor.garraro.data.utils.imageOnActivityResult
import se.talrolor.garraro.data.utils.rotateCamera
import se.talrolor.garraro.databinding.ActivityMainBinding
import se.talrolor.garraro.isUsingNightMode
import se.talrolor.garraro.ui.activityfeed.ActivityFeedFragment
import se.talrolor.garraro.ui.activityfeed.ActivityFeedViewModel
import se.talrolor.garraro.ui.common.BackPressHandler
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.common.GarraroAlert
import se.talrolor.garraro.ui.common.LoadingActivityCommunicator
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.PopupDialog
import se.talrolor.garraro.ui.common.RootFragment
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.common.webview.WebViewFragment
import se.talrolor.garraro.ui.components.QrCodeData
import se.talrolor.garraro.ui.components.QrCodeDialog
import se.talrolor.garraro.ui.components.Snackbar
import se.talrolor.garraro.ui.components.imageviewer.ImageViewer
import se.talrolor.garraro.ui.components.imageviewer.ImageViewerData
import se.talrolor.garraro.ui.friends.ChatFragment
import se.talrolor.garraro.ui.hazards.SelectHazardBottomSheetFragment
import se.talrolor.garraro.ui.map.MapCommunicatingFragment
import se.talrolor.garraro.ui.map.MapCoveringUiAnimationType
import se.talrolor.garraro.ui.map.MapFragment
import se.talrolor.garraro.ui.map.MapRootFragment
import se.talrolor.garraro.ui.map.MapViewModel
import se.talrolor.garraro.ui.map.RideSessionBottomSheetFragment
import se.talrolor.garraro.ui.map.SearchResultBottomSheetFragment
import se.talrolor.garraro.ui.map.SegmentBottomSheetFragment
import se.talrolor.garraro.ui.map.UiState
import se.talrolor.garraro.ui.onboarding.MainAdapter
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.places.PlaceBottomSheetFragment
import se.talrolor.garraro.ui.planroute.DroppedPinFragment
import se.talrolor.garraro.ui.planroute.NavigationFragment
import se.talrolor.garraro.ui.planroute.PreviewRouteFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.planroute.SearchResultFragment
import se.talrolor.garraro.ui.premium.PremiumInfoFragment
import se.talrolor.garraro.ui.premium.PremiumViewModel
import se.talrolor.garraro.ui.profile.ProfileFragment
import se.talrolor.garraro.ui.report.ReportFragment
import se.talrolor.garraro.ui.report.ReportType
import se.talrolor.garraro.ui.routes.PlannedRouteDetailFragment
import se.talrolor.garraro.ui.routes.RouteDetailFragment
import se.talrolor.garraro.ui.routes.RouteDetailMode
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.routes.RoutesViewModel
import se.talrolor.garraro.ui.safetytracking.SafetyTrackingInfoFragment
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener
import se.talrolor.garraro.ui.settings.SettingsActivity
import se.talrolor.garraro.ui.settings.SettingsFragments
import se.talrolor.garraro.ui.socialfeed.SocialFeedFragment
import se.talrolor.garraro.ui.socialfeed.SocialFeedListType
import se.talrolor.garraro.ui.socialfeed.SocialFeedPostDetailFragment
import se.talrolor.garraro.ui.viewmodels.SharedContactsViewModel

/**
 * Implements every communicator and listener interface its fragments call into, so one instance
 * answers map, tab, loading, navigation, image, contact and premium requests; most overrides only
 * forward to an injected manager or a view model.
 */
@Suppress("TooManyFunctions")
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
     * Inflated in onCreate; bottomSheetBehaviour checks isInitialized before touching it, but most
     * other methods assume onCreate has already run.
     */
    lateinit var binding: ActivityMainBinding
    /**
     * Created in onCreate and replaced by a new instance in onListFragmentDelete; the update
     * callback shows its errors through whichever instance is current at that moment.
     */
    override lateinit var popup: PopupDialog
    /**
     * Holds the image paths, byte arrays and route lookups that the image callback, the profile
     * getters and navigateToRoute read and write.
     */
    private lateinit var viewModel: MainViewModel
    private lateinit var activityViewModel: ActivityFeedViewModel
    /**
     * Internal so other classes in the package can read it; drawFollowLine and drawDirectionLine
     * take the followed route's coordinates from its route.
     */
    internal lateinit var routesViewModel: RoutesViewModel

    private lateinit var currentUserViewModel: CurrentUserViewModel
    private lateinit var sharedContactsViewModel: SharedContactsViewModel
    private lateinit var firestoreViewModel: FirestoreViewModel
    private lateinit var premiumViewModel: PremiumViewModel
    private lateinit var mapViewModel: MapViewModel
    /**
     * Returned by startInfiniteDrawableAnimation and handed back to stopDrawableAnimation, so the
     * loop started in setLoading can be stopped from onPause, setLoading(false) or
     * showSuccessAnimation.
     */
    private var drawableAnimationCallback: Animatable2.AnimationCallback? = null
    private lateinit var mainAdapter: MainAdapter
    /**
     * The one text animator in flight on the loading screen; each new text or success animation
     * ends the previous one first, so two animators never write the same TextView at once.
     */
    private var spinnerTextAnimator: ValueAnimator? = null
    /**
     * Shared between the Compose overlay, which renders the host, and showSnackbar, which queues
     * messages on it.
     */
    private val snackbarHostState = SnackbarHostState()
    /**
     * A non-null value shows the QR code dialog in the Compose overlay; setting it back to null
     * hides the dialog.
     */
    internal val qrCodeData = MutableStateFlow<QrCodeData?>(null)
    /**
     * Backs getIsBottomSheetOpen; openBottomSheet sets it true, while closeBottomSheet and the
     * sheet fragment's onDismiss set it false.
     */
    private val isBottomSheetOpen = MutableStateFlow(false)
    /**
     * A non-null value shows the full-screen image viewer; onBackPressed and the viewer's own
     * dismiss both set it back to null.
     */
    internal val imageViewerData = MutableStateFlow<ImageViewerData?>(null)
    /**
     * Scroll callback handed to the image viewer; cleared on back press together with
     * imageViewerData.
     */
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
     * dagger.Lazy defers creating the navigation object until the first get(); the isInitialized
     * checks elsewhere only test that the Lazy wrapper was injected, so a get() inside them can
     * still create the instance.
     */
    @Inject lateinit var mapboxNavigation: Lazy<MapboxNavigation>
    @Inject lateinit var trackingStateMachine: TrackingStateMachine
    /**
     * Measured once in onCreate and used by animateTabBarVisibility as the distance the bar
     * slides; it is only re-read from the view's height while it is still null.
     */
    private var tabBarHeight: Int? = null

    /** Tag of the screen that asked for an image; decides where a picked image is stored. */
    private var fragmentTag: String? = null

    private var mediaCallback: MediaCallback? = null

    /**
     * Read from a string resource in onCreate and passed to both reverse-geocoding calls in
     * onMapReady.
     */
    private lateinit var MAPBOX_ACCESS_TOKEN: String

    /**
     * Set to imageCallback in onCreate; onActivityResult passes picked images to it through
     * imageOnActivityResult.
     */
    private var imagePickedCallback: OnImagePickedCallback? = null

    /**
     * Recreated in onCreate; onRequestPermissionsResult forwards every result to it, and it
     * reports back through onExplanationNeeded and onPermissionResult on this activity.
     */
    private var permissionsManager = PermissionsManager(this)

    /**
     * Returned by getCallback to screens that save data: success hides the loader and calls
     * onCall, which presses back, and an error hides the loader and shows the exception message in
     * a dialog.
     */
    private val callback =
        object : UpdateCallback {
            override fun onSuccess(id: String) {
                setLoading(false)
                onCall()
            }

            override fun onError(exception: Exception?) {
                setLoading(false)
                popup.showErrorDialog(exception?.message)
            }

            override fun onLoading(loading: Boolean) {
            }
        }

    /**
     * Routes a picked image by fragmentTag: the "Profile" tag goes to the view model's profile
     * setter, "MC" and "AddPartFragment" post path and bytes to their LiveData, and a null or any
     * other tag drops the image.
     */
    private val imageCallback =
        object : OnImagePickedCallback {
            override fun onSuccess(filePath: String, byteArray: ByteArray?) {
                when (fragmentTag) {
                    "Profile" -> viewModel.setProfileImage(filePath, byteArray)
                    "MC" -> {
                        // postValue hands the update to the main thread, so this works whichever
                        // thread delivers the picked image; path and bytes arrive as two separate
                        // emissions.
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
        /**
         * Plain intent for this activity with no action, extras or flags; callers add whatever
         * they need.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }

        // Images
        private const val PROFILE_IMG_FRAG_TAG = "ProfileImageFrag"
        private const val MC_IMG_FRAG = "MotorcycleImageFrag"
        private const val PART_IMG_FRAG = "PartImageFrag"
        private const val PROFILE_TAG = "profileFragment"

        /**
         * Request code of the contact picker started by loadContacts; onActivityResult matches the
         * same number, 55, to read the chosen contact.
         */
        private const val PICK_CONTACT_REQUEST_CODE = 55
        private const val START_ICON_FOLLOW = "START_ICON_FOLLOW"
        private const val END_ICON_FOLLOW = "END_ICON_FOLLOW"
        private const val CAMERA_ANIMATION_DURATION = 1000
        /**
         * Page indexes follow initBottomBar: 0 is the deal tab, 1 routes, 2 map, 3 friends and 4
         * profile.
         */
        private const val CENTER_TAB_INDEX = 2
        private const val FRIENDS_TAB_INDEX = 3
        private const val SLOW_MAP_EASE_DURATION: Long = 2000
        private const val MAP_EASE_DURATION: Long = 700
        /**
         * Request code for the contacts permission; onRequestPermissionsResult handles the same
         * value, 3000, by opening the contact picker or showing a denial toast.
         */
        private const val PERMSION_REQUEST_READ_CONTACTS = 3000
        /**
         * Request code for the settings screen, used by startSettingsWithFragment and as the
         * literal 10101 in startNewActivity.
         */
        const val SETTINGS_REQUEST_CODE = 10101

        /**
         * Extra key telling the settings screen which fragment to open first.
         */
        const val SETTINGS_START_FRAGMENT = "SETTINGS_START_FRAGMENT"

        /**
         * Result code set by onFindFriendClick before it presses back and switches to the friends
         * tab.
         */
        const val EMERGENCY_SERVICE_FIND_FRIEND_RESULT_CODE = 1010

        /**
         * Keys for the position extras sent to other activities; latitude and longitude fall back
         * to 0.0 when no location is known, and accuracy is always sent as 0.
         */
        const val GPS_ACCURACY = "GPS_ACCURACY"

        const val LONGITUDE = "LONGITUDE"

        const val LATITUDE = "LATITUDE"
    }

    /**
     * Assigned in onMapReady, which onCreate calls before the pager and the observers are set up;
     * methods that can run earlier check isInitialized first.
     */
    internal lateinit var mapBoxMap: MapboxMap
    /**
     * Created in the style-loaded callback, so it exists only after the first style has loaded; it
     * holds the follow-line start and end markers and is checked with isInitialized before
     * deleteAll.
     */
    private lateinit var pointAnnotationManager: PointAnnotationManager
    /**
     * Exists only on DEBUG and FISH build tracks, where the hazard polygon observer in
     * setupRouteListeners draws into it.
     */
    private lateinit var polygonAnnotationManager: PolygonAnnotationManager
    private lateinit var routingPointAnnotationManager: PointAnnotationManager
    /**
     * Built in startNavigation above the road-label layer; null until then, so arrow updates or
     * clears before navigation starts draw nothing.
     */
    private var routeArrowView: MapboxRouteArrowView? = null

    /**
     * These four lists hold listeners that arrive before mapBoxMap is set; onMapReady replays them
     * onto the map, and after that the add and remove methods go straight to the map.
     */
    private val rotateListeners = ArrayList<OnRotateListener>()
    private val cameraMoveListeners = ArrayList<OnMoveListener>()
    private val cameraTrackingListeners = ArrayList<OnCameraChangeListener>()
    private val cameraZoomListeners = ArrayList<OnScaleListener>()
    /**
     * Callbacks run after each accepted route, planned-route or round-trip preview; they are only
     * ever added, never removed.
     */
    private val onPreviewRouteListeners = ArrayList<() -> Unit>()
    /**
     * Polyline managers created once per activity in the style callback: filled lines draw the
     * followed route and its casing, dashed lines the approach from the user to the route.
     */
    private lateinit var filledLineManager: PolylineAnnotationManager
    private lateinit var dashedLineManager: PolylineAnnotationManager
    private var shouldSkipNextFitCameraToRoute = false
    /**
     * Line handles that removeLines resets to null once both polyline managers have cleared their
     * annotations.
     */
    private var navigationTrackingLine: PolylineAnnotation? = null
    /**
     * Set when popBackStack throws; onStart then retries the pop once and clears the flag.
     */
    private var shouldPopStackOnStart: Boolean = false
    /**
     * True between startNavigation or setIsInNavigationMode(true) and the matching disable; it
     * blocks previews, route camera fits and the tab bar, and switches the camera mode to NONE on
     * a manual rotation reset.
     */
    internal var isInNavigationMode = false
    /**
     * Set when the activity is launched or re-delivered with the SHOW_TRACKING_UI action, which
     * also selects the map tab.
     */
    private var shouldShowTracking = false
    /**
     * Blocks route previews and route camera fits while true, and unless the tracking state is
     * PAUSED keeps the tab bar hidden.
     */
    private var isInTrackingMode = false
    /** Whether the currently displayed route is a new roundtrip */
    private var isNewRoundTrip = false
    private var trackingLine: PolylineAnnotation? = null
    private var casingLine: PolylineAnnotation? = null
    /**
     * The navigation observers are kept after registration so unregisterMapboxNavigationObservers
     * and the pause and resume methods can remove exactly the instances that were registered.
     */
    private var bannerInstructionObserver: BannerInstructionsObserver? = null
    private var voiceInstructionsObserver: VoiceInstructionsObserver? = null
    private var navigationLocationObserver: LocationObserver? = null
    private var routeProgressObserver: RouteProgressObserver? = null
    private var offRouteObserver: OffRouteObserver? = null
    /**
     * Cleared by clearRoute; startNavigation reads its route from the preview state instead of
     * this field.
     */
    private var currentRoute: DirectionsRoute? = null
    /**
     * Only one participant collector runs at a time: startParticipantObserving cancels this job
     * before launching a new one.
     */
    private var participantObservingJob: Job? = null

    /** Whether we should show waypoint names or not */
    private var shouldSetWaypointNames: Boolean = false
    private var isLongPressingSymbol = false

    private var hazardAnnotationManager: PointAnnotationManager? = null

    /**
     * True while the camera flies to a search result; the search-selection and place observers
     * skip their own camera moves while it is set, so they don't start a competing animation. A
     * cancelled flight clears it.
     */
    internal var isAnimatingToSearchResult = false

    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
     * closes the activity.
     */
    private var onRecentBackPressedTime: Long = 0

    /**
     * One slot only: each setOnPermissionRequestCallback replaces the previous callback, and it is
     * invoked for every permission result whatever the request code.
     */
    private var permissionRequestCallback: ((Int, IntArray) -> Unit)? = null

    /**
     * Fragments also call this to leave navigation; disabling shows the route leg affordances
     * again.
     */
    override fun setIsInNavigationMode(enable: Boolean) {
        isInNavigationMode = enable
        // Route leg affordances are hidden while navigating
        routeMapManager.setRouteLegAffordanceVisibility(!enable)
    }

    override fun setIsInTrackingMode(enable: Boolean) {
        isInTrackingMode = enable
    }

    override fun getProfileImagePath(): LiveData<String> {
        return viewModel.profileImage
    }

    override fun getProfileImageByteArray(): LiveData<ByteArray> {
        return viewModel.profileImageByteArray
    }

    /**
     * Startup order matters: analytics identity first, then the layout and tab bar height, the
     * activity-scoped view models, the map through onMapReady before the pager, then all
     * observers, and only then the launching notification and link, which may switch tabs or open
     * fragments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate; the system bar insets are then applied to
        // the bottom sheet and bottom bar views once the binding is inflated.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        NotificationHelper.subscribe()
        popup = PopupDialog(this)
        MAPBOX_ACCESS_TOKEN = getString(R.string.mapbox_access_token)
        MixpanelService.start(this)
        // Both analytics services are keyed by the signed-in uid; with no signed-in user the uid
        // passed is null.
        MixpanelService.identify(this, AuthManager.currentUser?.uid)
        AppsFlyerService.setCustomerUserId(AuthManager.currentUser?.uid)
        // When AppsFlyer returns an id it is stored on the user's private Firestore data; a null
        // id stores nothing.
        AppsFlyerService.getAppsFlyerUID(this)?.let {
            FirestoreManager.setPrivateAppsFlyerId(it)
        }

        CrashEvaluationLoggingManager.setup(context = this)

        binding = ActivityMainBinding.inflate(LayoutInflater.from(this)).apply {
            bottomSheetContainer.applyDefaultSystemBarInsets()
            bottomBar.applySystemBarInsets(
                start = true,
                end = true,
                bottom = true
            )
        }
        setContentView(binding.root)
        // Measure the bottom bar up front so its height is known before layout
        binding.bottomBar.measure(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Kept as the slide distance for the tab bar show and hide animations.
        tabBarHeight = binding.bottomBar.measuredHeight

        // ViewModelProvider(this) scopes each view model to this activity, so it survives
        // configuration changes and is the same instance for any fragment that requests
        // activity-scoped view models.
        viewModel = ViewModelProvider(this)[MainViewModel::class.java]
        sharedContactsViewModel = ViewModelProvider(this)[SharedContactsViewModel::class.java]
        currentUserViewModel = ViewModelProvider(this)[CurrentUserViewModel::class.java]
        firestoreViewModel = ViewModelProvider(this)[FirestoreViewModel::class.java]
        activityViewModel = ViewModelProvider(this)[ActivityFeedViewModel::class.java]
        routesViewModel = ViewModelProvider(this)[RoutesViewModel::class.java]
        mapViewModel = ViewModelProvider(this)[MapViewModel::class.java]
        premiumViewModel = ViewModelProvider(this)[PremiumViewModel::class.java]

        // Every non-null profile update rewrites the stored distance unit through savePreferences;
        // null profiles are skipped.
        firestoreViewModel.currentUserProfile.observe(this) { user ->
            user?.let {
                savePreferences(it)
            }
        }

        CustomTripNotification.setupNotification(this)

        // Built before setupViewPager installs it; fragments[2] of this adapter is the map root
        // that many methods below reach into.
        mainAdapter = MainAdapter(supportFragmentManager, lifecycle)

        // getMapboxMap returns the map synchronously, so mapBoxMap is set here before any pager
        // fragment exists to register listeners.
        onMapReady(binding.mapview.getMapboxMap())
        setMixpanelProfileProps()
        sendMixpanelExperimentEvents()
        setupViewPager()
        initBottomBar()
        setupLoadingScreen()
        // Replaces the instance made at field initialisation with one built once the activity has
        // reached onCreate.
        permissionsManager = PermissionsManager(this)
        hideActionBar()
        rideSessionManager.appOpenCheck()
        setupRouteListeners()
        setupTripPlannerListeners()
        setupRideSessionObservers()
        setupExplorerModeObservers()
        setupIsPremiumObserver()
        setImageCallback(imageCallback)
        // Notification extras are handled before the link intent, so a link can still override the
        // tab a notification selected.
        checkExtras(intent)
        handleLinkIntent(intent)
        getImageCacheSignature()
        setupComposeOverlay()
        val userId = AuthManager.currentUser?.uid
        // Friends and public-user listeners start only for a signed-in user; without one these
        // repositories are never given an id.
        userId?.let {
            friendsRepository.setUserId(it)
            publicUserRepository.startCurrentPublicUserListener(it)
        }
        fileDeletionManager.deleteAllOldFiles()
        // Launched from the tracking notification: remember that and show the map tab.
        if (intent.action == "SHOW_TRACKING_UI") {
            shouldShowTracking = true
            setViewPagerItem(2)
        }
        subscriptionsRepository.setup()
        premiumSubscriptionRepository.startPremiumSubscriptionListener()
        // The startup popup check waits 4000 ms on the main looper before it runs.
        Handler(Looper.getMainLooper()).postDelayed({ startupPopupManager.checkForPopupsToBeDisplayedOnActivity(this) }, 4000)
    }

    // -------------------------------------------------------------------------------------------------
    //  Mixpanel Tracking
    // -------------------------------------------------------------------------------------------------
    private fun setMixpanelProfileProps() {

        // The auto-pause setting is sent once here; each observer below re-sends its properties
        // whenever its LiveData emits, so the Mixpanel profile follows the data for as long as the
        // activity lives.
        val isAutoPaused = sharedPrefManager.getAutoPauseEnabled()
        MixpanelService.User.Tracking.autoPausedEnabled(this, isAutoPaused)

        // User info
        currentUserViewModel.currentUserProfile.observe(this) {
            // Missing names and email are sent as empty strings; completeness is judged from the
            // profile together with whether a profile image is stored locally.
            val firstName = it.firstName ?: ""
            val lastName = it.lastName ?: ""
            val email = AuthManager.currentUser?.email ?: ""
            val memberSince = it.memberSince?.toDate()
            val authProviders = AuthManager.currentUser?.providerData ?: emptyList()
            val privateAccount = it.isPrivate
            val imageCached = sharedPrefManager.hasProfileImage
            val hasCompletedProfile = it.isComplete(sharedPrefManager.hasProfileImage)
            val region = it.selectedLocation
            MixpanelService.User.Credentials.UserInfo(
                this,
                firstName,
                lastName,
                email,
                memberSince,
                authProviders,
                privateAccount,
                imageCached,
                hasCompletedProfile,
                region
            )
        }
        // Vehicles
        currentUserViewModel.currentUserVehicles.observe(this) {
            // Empty vehicle lists are not sent. With three vehicles of which one has an image, the
            // call gets 3 vehicles, 1 photo and three brand and model entries, missing ones as
            // empty strings.
            if (it.isNotEmpty()) {
                val numberOfVehicles = it.size
                val numberOfPhotos = it.count { vehicle -> vehicle.hasImage == true }
                val vehicleBrands = it.map { vehicle -> vehicle.brand ?: "" }
                val vehicleModels = it.map { vehicle -> vehicle.model ?: "" }
                MixpanelService.User.Vehicles.SetVehiclesData(
                    this,
                    numberOfVehicles,
                    numberOfPhotos,
                    vehicleBrands,
                    vehicleModels,
                )
            }
        }
        // Parts are only counted and sent when the list is not empty.
        currentUserViewModel.currentUserParts.observe(this) {
            if (it.isNotEmpty()) {
                MixpanelService.User.Parts.NumberOfParts(this, it.size)
            }
        }
        // emergency contacts
        currentUserViewModel.iceContacts.observe(this) {
            // Emergency contact counts are sent even when zero, both to Mixpanel and as a string
            // user property.
            MixpanelService.User.Tracking.EmergencyContacts(this, it.size)
            UserPropertyService.set(UserProperty.NUMBER_OF_CONTACTS, it.size.toString())
        }
        // Routes
        firestoreViewModel.currentUserRoutes.observe(this) {
            MixpanelService.User.Routes.SavedRoutes(this, it.size)
            // Photo, like and comment totals are summed over all routes; two routes with 3 and 2
            // photos send 5.
            val numberOfPhotos = it.sumOf { route -> route.photos.size }
            MixpanelService.User.Routes.UploadedRoutePictures(this, numberOfPhotos)
            val numberOfRouteLikes = it.sumOf { route -> route.likedBy.size }
            MixpanelService.User.Routes.TotalRouteLikesReceived(this, numberOfRouteLikes)
            val numberOfRouteComments = it.sumOf { route -> route.comments.size }
            MixpanelService.User.Routes.TotalRouteCommentsReceived(this, numberOfRouteComments)

            // Counts the routes whose importedGPX flag is set.
            MixpanelService.User.GPX.GPXImports(this, it.filter { r -> r.importedGPX }.size)
        }
        firestoreViewModel.currentUserPlannedRoutes.observe(this) {
            MixpanelService.User.Routes.SavedPlannedRoutes(this, it.size)
        }
        // Statistics
        currentUserViewModel.currentUserStatistics.observe(this) {
            val totalDistance = convertLengthUnit(
                DistanceUnit.KILOMETER // always send in km
                , it.total.distance,
            )
            // The kilometre total is rounded to a whole number before sending, so 12.6 becomes 13;
            // the ended-session count is sent as is.
            MixpanelService.User.Tracking.TotalDistance(this, totalDistance.roundToInt())
            MixpanelService.User.Tracking.NumberOfRidesEnded(this, it.total.sessions)
        }
        currentUserViewModel.friends.observe(this) { friends ->
            if (friends.isNotEmpty()) {
                // Friends is a map; only entries flagged isFriends or isSafetyTrackingSubscriber
                // are counted, so one friend can appear in both totals.
                val friendsCount = friends.filterValues { it.isFriends }.size
                MixpanelService.User.Friends.NumberOfFriends(this, friendsCount)
                val safetyFriendsCount = friends.filterValues { it.isSafetyTrackingSubscriber }.size
                MixpanelService.User.Friends.SafetyFriends(this, safetyFriendsCount)
            }
        }
        // Read once from the repository's current value; later changes are not observed here.
        MixpanelService.User.ExplorerMode.updateExplorerModeEnabled(
            this,
            mapSettingsRepository.explorerModeVisible.value,
        )
    }

    private fun sendMixpanelExperimentEvents() {
        // An empty experiment name means no experiment and nothing is sent; otherwise name and
        // group are read from remote config and logged as an experiment start.
        val remoteConfig = firebaseRemoteConfigManager.crashDetectionExperimentName()
        if (remoteConfig != "") {
            MixpanelService.Event.Experiment.experimentStarted(
                this,
                firebaseRemoteConfigManager.crashDetectionExperimentName(),
                firebaseRemoteConfigManager.crashDetectionExperimentGroup()
            )
        }
    }

    /**
     * Restores the cached signature of the current user's profile image into the image cache map,
     * keyed by its storage path; 0 is the stored default and means there is nothing to restore.
     */
    private fun getImageCacheSignature() {
        val imageSignatureValue = PreferenceManager
            .getDefaultSharedPreferences(this).getLong("cachedSignature", 0)
        if (imageSignatureValue != 0L) {
            val imageRef = StorageManager.getUserImageRef(AuthManager.currentUser?.uid!!)
            CacheService.imageRefSignatures[imageRef.path] = imageSignatureValue
        }
    }

    private fun shouldShowBackgroundTerminated() {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this)
        val wasDeviceIdleMode = sharedPrefs.getBoolean("wasDeviceIdleMode", false)
        if (wasDeviceIdleMode) {
            val editor: SharedPreferences.Editor = sharedPrefs.edit()
            editor.putBoolean("wasDeviceIdleMode", false)
            editor.commit()
            popup.showChoiceDialog(
                title = getString(R.string.warning),
                message = getString(R.string.put_in_idle_alert),
                positiveString = getString(R.string.go_to_FAQ),
                negativeString = getString(R.string.Cancel),
                listener = {
                    navigateFullscreen(
                        WebViewFragment.newInstance("https://www.app.example/faq#android-troubleshooting"),
                        R.animator.slide_up,
                        R.animator.slide_down,
                    )
                },
            )
        }
    }

    /**
     * Only a successful review request logs the display and launches the review flow; a failed
     * request is ignored without a message.
     */
    fun showInAppReview() {
        val manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We can get the ReviewInfo object
                val reviewInfo = task.result
                MixpanelService.Event.App.AppRatingDisplayed.track(this)
                manager.launchReviewFlow(this, reviewInfo)
            }
        }
    }

    override fun getActivity(): Activity = this

    /**
     * Current bearing of the live camera in degrees.
     */
    override fun getMapRotation(): Double = mapBoxMap.cameraState.bearing

    private fun savePreferences(user: UserModel) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        val editor: SharedPreferences.Editor = preferences.edit()
        // The user's distance unit is written under the key DistanceUnit shares, so unit
        // conversions read the same preference.
        editor.putString(DistanceUnit.sharedPrefKey, user.distanceUnit)

        // write in sync mode
        editor.commit()
    }

    private fun hideActionBar() {
        supportActionBar?.hide()
    }

    /**
     * Resets the camera bearing to 0.0 over 1000 ms. While navigating, the camera mode is switched
     * to NONE before the rotation; the camera mode button is refreshed afterwards.
     */
    override fun setMapRotation() {
        if (isInNavigationMode) {
            UserCameraManager.changeCameraMode(CameraMode.NONE, this)
        }
        rotateCamera(mapBoxMap, 1000, 0.0)
        updateCameraModeButton()
    }

    /**
     * Recentres the camera after rotation or another configuration change. Navigation and tracking
     * ask for FOLLOW_WITH_HEADING, any other state passes null; once recentred, both state
     * machines hear DID_RECENTER_USER and the map fragment refreshes its camera mode button.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val cameraMode = if ((isInNavigationMode || isInTrackingMode)) CameraMode.FOLLOW_WITH_HEADING else null

        // The flag is computed before this check, but nothing moves while a pin, search screen,
        // bottom sheet or participant overview blocks recentring.
        if (shouldBlockAutoRecenter()) return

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

    /**
     * Selecting a tab jumps the pager without animation; returning false rejects the selection, so
     * the bar keeps its highlighted item.
     */
    private fun initBottomBar() {
        //Set default Map selection and add item selection listener
        binding.bottomBar.selectedItemId = R.id.mapTab
        binding.bottomBar.setOnItemSelectedListener {
            //Block fragment change during tracking
            if (trackingStateMachine.isTracking()) {
                return@setOnItemSelectedListener false
            }

            // Menu item to page: deal 0, routes 1, map 2, friends 3, profile 4; unknown items are
            // rejected.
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
            // Only the social feed reacts to a reselected tab, by scrolling to its top.
            val currentFragment = currentRootFragment
            if (currentFragment is SocialFeedFragment) {
                currentFragment.scrollToTop()
            }
        }

        setupTabBadges()
    }

    /**
     * The friends badge on tab 3 follows firestoreViewModel and the deal badge on tab 0 follows
     * the activity feed; both counts are asserted non-null.
     */
    private fun setupTabBadges() {
        addBadgeToTabAt(3)
        addBadgeToTabAt(0)
        firestoreViewModel.badgeCount.observe(this) { count ->
            updateTabBadgeAt(3, count!!)
        }
        activityViewModel.badgeCount.observe(this) { count ->
            updateTabBadgeAt(0, count!!)
        }
    }

    /**
     * Waypoint named with the current-location string; its point is null when no location has been
     * received yet.
     */
    override fun getCurrentUserLocationWaypoint(): WaypointModel {
        return WaypointModel(getString(R.string.current_location), getUserPosition())
    }

    /**
     * Looks up the map page at adapter index 2 and returns its first child fragment implementing
     * MapCommunicatingFragment, or null while that page is not added or shows none.
     */
    private fun getCurrentMapCommunicatingFragment(): MapCommunicatingFragment? {
        val mapRootFragment =  mainAdapter.fragments[2]
        if (!mapRootFragment.isAdded) {
            return null
        }
        return mapRootFragment.childFragmentManager.fragments.filterIsInstance<MapCommunicatingFragment>().firstOrNull()
    }

    override fun getUserPosition(): Point? {
        return UserCameraManager.latestLocation
    }

    /**
     * Converts the camera centre to a screen point, shifts it by the offsets and maps it back;
     * with offsetY 100 the result is the map point 100 pixels below the centre.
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

    /**
     * Maps a pixel in map-view coordinates to a geographic point.
     */
    override fun getCoordinateForPixel(x: Double, y: Double): Point {
        return mapBoxMap.coordinateForPixel(
            ScreenCoordinate(
                x,
                y
            )
        )
    }

    /**
     * Eases to a new centre keeping the current zoom, bearing and pitch. The camera mode is set to
     * NONE and the button refreshed before moving; at the end the caller's callback runs first,
     * then onViewportSettled reloads viewport data.
     */
    override fun animateCameraToPoint(
        point: Point,
        padding: EdgeInsets,
        duration: Long,
        onEndCallback: (() -> Unit)?
    ) {
        val cameraOptions =
            mapBoxMap.cameraState.toCameraOptions().toBuilder()
                .center(point)
                .padding(padding)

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

    /**
     * Flies to a search result in 700 ms. With bounds, cameraForCoordinates finds the zoom that
     * fits the south-west and north-east corners under the padding with bearing and pitch 0;
     * without bounds the zoom is 12. Only that zoom is reused, the centre stays the given point.
     */
    private fun animateCameraToSearchResultPoint(
        point: Point,
        cameraPadding: EdgeInsets,
        pointBounds: BoundingBox? = null
    ) {
        // Set before any camera work so the selection observers hold back until this flight ends
        // or is cancelled.
        isAnimatingToSearchResult = true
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
                // flight completes, and map moves are then watched for "search here".
                override fun onAnimationEnd(animation: Animator) = CameraAnimationSettledAction(this@MainActivity)()

                override fun onAnimationCancel(animation: Animator) {
                    isAnimatingToSearchResult = false
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            }
        )
    }

    /**
     * Favourites and the user's own location fly with fixed padding; location and place results go
     * through their own helpers, and segment results leave the camera alone here. A favourite
     * without a location, or no known user location, returns without moving.
     */
    private fun animateCameraToMapSearchResult(mapSearchResult: MapSearchResult) {
        var centerPoint: Point? = null

        when (mapSearchResult) {
            is MapSearchResult.FavoriteResult -> {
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
                return
            }
            is MapSearchResult.UserLocationResult -> {
                centerPoint = UserCameraManager.latestLocation ?: return
            }
        }

        centerPoint?.let { point ->
            val cameraPadding = EdgeInsets(100.0, 100.0, 400.0, 100.0)
            animateCameraToSearchResultPoint(point, cameraPadding)
        }

    }

    /**
     * Padding keeps results clear of toolbar space above and search space below: portrait uses 128
     * top and 240 bottom, landscape 96 and 48, both with 56 at each side, every value passed
     * through getSizeInDp.
     */
    private fun animateCameraToLocationResult(mapSearchResult: MapSearchResult.LocationResult) {
        val landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val searchTotalSpace = getSizeInDp(this, if (landscape) 48 else 240)
        val toolbarTotalSpace = getSizeInDp(this, if (landscape) 96 else 128)
        val sidePadding = getSizeInDp(this, 56).toDouble()
        val cameraPadding = EdgeInsets(
            toolbarTotalSpace.toDouble(),
            sidePadding,
            searchTotalSpace.toDouble(),
            sidePadding
        )

        // Composite results fit every result point at once; the fitted camera arrives in a
        // callback, so the work hops back to the UI thread before touching views and state.
        if (mapSearchResult.isComposite) {
            val pointList = mapSearchResult.searchLocationResults.map {
                it.coordinate.toPoint()
            }
            val cameraOptions = CameraOptions.Builder().padding(cameraPadding).build()
            mapBoxMap.cameraForCoordinates(pointList, cameraOptions, null, null, null)
            {
                runOnUiThread {
                    UserCameraManager.changeCameraMode(CameraMode.NONE, this@MainActivity)
                    updateCameraModeButton()
                    isAnimatingToSearchResult = true

                    animateMapEaseTo(
                        cameraOptions = it,
                        duration = 700,
                        onAnimationCancel = {
                            isAnimatingToSearchResult = false
                        },
                        onAnimationEnd = CameraAnimationSettledAction(this@MainActivity)
                    )
                }
            }
        } else {
            // A single result uses its own bounding box, if it has one, to choose the zoom; an
            // empty result list returns without moving.
            val firstResult = mapSearchResult.searchLocationResults.firstOrNull() ?: return
            animateCameraToSearchResultPoint(
                firstResult.coordinate.toPoint(),
                cameraPadding,
                pointBounds = firstResult.boundingBox
            )
        }
    }

    /**
     * Bottom padding is half the place sheet's peek height for the current orientation, which
     * shifts the place up and away from the sheet.
     */
    private fun animateToPlaceSearchResult(mapSearchResult: MapSearchResult.PlaceResult) {
        val neededHalf = PlaceBottomSheetFragment.getPeekHeightForOrientation(resources.configuration.orientation) / 2
        animateCameraToSearchResultPoint(
            mapSearchResult.place.location.toPoint(),
            EdgeInsets(0.0, 0.0, getSizeInDp(this, neededHalf).toDouble(), 0.0)
        )
    }

    override fun getCurrentZoomLevel(): Double {
        return mapBoxMap.cameraState.zoom
    }

    /**
     * Jumps without animation. Both state machines are told the camera left follow mode, and
     * viewport data is refreshed at once.
     */
    override fun setCameraOptions(cameraOptions: CameraOptions) {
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
        // True while tracking or while a follow line is shown on the map.
        return isInTrackingMode || mapViewModel.shouldShowRemoveFollowLine.value == true
    }

    override fun getIsInNavigation() = isInNavigationMode

    override fun addUserLocationWaypointAsStart() {
        // Waypoint naming is switched off before the user's location is added as the first
        // waypoint of the route preview.
        shouldSetWaypointNames = false
        mapViewModel.addStartWaypointToRoutePreview(
            getCurrentUserLocationWaypoint()
        )
    }

    override fun getUserNeighborsAndCenter(precision: Int): List<String> {
        return getUserHashNeighborsAndCenter(precision)
    }

    /**
     * Picks the route coordinate nearest to the latest user location by straight-line distance in
     * degrees; with no location it returns null. For a user at lon 10.0, lat 59.0, a point at
     * (10.1, 59.0) wins over one at (10.0, 59.2).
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

    /**
     * Each add or remove below goes straight to the map once mapBoxMap is set, and otherwise edits
     * the pending list that onMapReady replays.
     */
    override fun setRotationListener(listener: OnRotateListener) {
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
        // Animates the camera to the user over 1000 ms.
        animateToUser(mapBoxMap, 1000)
    }

    /**
     * Stops the trip session, clears the drawn route and unregisters the navigation observers in
     * that order; the camera is reset and the navigation camera removed only when the map exists
     * and the location component is enabled. isInNavigationMode is left for the caller to change.
     */
    override fun finishNavigationMode() {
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

    /**
     * Activating installs the navigation camera only while navigating; any other call removes it,
     * and during navigation the classic navigation camera is then set instead.
     */
    override fun toggleNavigationCamera(active: Boolean) {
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

    /**
     * A drivable route exists only when the preview state is Success; Loading, Error and Idle all
     * give false.
     */
    override fun hasDrivableRoute(): Boolean {
        return mapViewModel.routePreviewState.value is
            TripPlannerManager.RoutePreviewState.Success
    }

    /**
     * Sets up route drawing and camera observers. The preview state is collected on a
     * Default-dispatcher scope that is not bound to the lifecycle, and collectLatest drops the
     * work for an older state when a newer one arrives.
     */
    private fun setupRouteListeners() {
        routeMapManager.observeTripPlannerManager()
        CoroutineScope(Dispatchers.Default).launch {
            mapViewModel.routePreviewState.collectLatest {
                // Collection runs off the main thread, but updating the button touches views and
                // the navigator, so it switches back to Main.
                withContext(Dispatchers.Main) {
                    handleRoutePreviewState(it)
                    updateCameraModeButton()
                }
            }
        }
        // Polylines are decoded at precision 6. The camera fits the route only outside navigation
        // and tracking, and only for a non-null polyline.
        mapViewModel.polylineForCamera.asLiveData().observe(this) {
            if (isInNavigationMode.not() && isInTrackingMode.not() && it != null) {
                fitCameraToRoute(ArrayList(LineString.fromPolyline(it, 6).coordinates()))
            }
        }
        if (getCurrentBuildTrack() == BuildTrack.DEBUG ||
            getCurrentBuildTrack() == BuildTrack.FISH
        ) {
            // Each update deletes the previous polygons and redraws them at 20% opacity, grey
            // while the rider is stationary and in the primary colour while riding; nothing is
            // drawn until the style callback has created the manager.
            mapViewModel.hazardPolygons.observe(this) { hazardPolygons ->
                if (!this::polygonAnnotationManager.isInitialized) return@observe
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

    /**
     * The tab bar may show only when not navigating, not tracking unless tracking is paused, and
     * with no search result open. Tracking paused with no search gives true; tracking running
     * gives false.
     */
    private fun canShowTabBar(): Boolean {
        return (!isInNavigationMode && (!isInTrackingMode ||
            trackingStateMachine.currentState.value == TrackingState.PAUSED
        )) && mapViewModel.mapSearchResult.value == null
    }

    /**
     * Wires the trip-planner flows for dropped pins, search results and selection, waypoint
     * selection, preview state and leg selection. Each one opens or closes its own UI and tells
     * the auto-recenter timer when user interaction starts or ends.
     */
    private fun setupTripPlannerListeners() {
        // A new pin opens the pin screen once, hides the map UI unless a search result is open,
        // hides the tab bar and explorer markers, and pauses auto recentre; clearing the pin
        // reverses each step.
        mapViewModel.droppedPin.asLiveData().observe(this) { pin: DroppedPin? ->
            if (pin != null) {
                // A pin screen already in the fragment manager means this pin is shown; returning
                // avoids stacking a second one.
                if (supportFragmentManager.fragments.any { it is DroppedPinFragment }) return@observe

                navigateFullscreen(DroppedPinFragment.newInstance(isInNavigationMode, getCurrentAddWaypointState()), R.animator.none, R.animator.none)

                if (mapViewModel.mapSearchResult.value == null) {
                    getCurrentMapCommunicatingFragment()?.animateAllMapCoveringUI(false, MapCoveringUiAnimationType.DEFAULT)
                }

                animateTabBarVisibility(false)

                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_START_INTERACTION)
                recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.TRANSITION_TO_CAMERA_NONE)
                explorerModeManager.setMarkersHidden(true)
            } else {
                if (canShowTabBar()) {
                    animateTabBarVisibility(true)
                }

                if (mapViewModel.mapSearchResult.value == null) {
                    getCurrentMapCommunicatingFragment()?.animateAllMapCoveringUI(true, MapCoveringUiAnimationType.DEFAULT)
                }

                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_END_INTERACTION)
                explorerModeManager.setMarkersHidden(false)
            }
        }

        mapViewModel.mapSearchResult.asLiveData().observe(this) { mapSearchResult: MapSearchResult? ->
            if (mapSearchResult !is MapSearchResult.PlaceResult) {
                // Search-result places and segments are emptied whenever the new result is of
                // another type, including null.
                placesRepository.setSearchResultPlaces(emptyList())
            }

            if (mapSearchResult !is MapSearchResult.SegmentResult) {
                segmentsRepository.setSearchResultSegments(emptyList())
            }

            if (mapSearchResult != null) {
                //region hide all map covering ui elements
                if (supportFragmentManager.fragments.any { it is SearchResultFragment }) return@observe

                getCurrentMapCommunicatingFragment()?.animateAllMapCoveringUI(false, MapCoveringUiAnimationType.SEARCH)
                //endregion

                navigateFullscreen(SearchResultFragment.newInstance(), R.animator.fade_in, R.animator.fade_out)

                animateTabBarVisibility(false)

                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_START_INTERACTION)
                recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.TRANSITION_TO_CAMERA_NONE)
                explorerModeManager.updateOnMove(mapBoxMap)
            } else {
                //region show all map covering ui elements
                if (canShowTabBar()) {
                    animateTabBarVisibility(true)
                }
                getCurrentMapCommunicatingFragment()?.animateAllMapCoveringUI(true, MapCoveringUiAnimationType.SEARCH)
                //endregion

                closeBottomSheet()
                // Closing the search also stops watching map moves for the search-here flow.
                searchResultManager.toggleShouldMonitorMapMove(false)

                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_END_INTERACTION)
            }
        }

        // On each selection the results bottom sheet opens once. The camera then eases to the
        // selected point after 200 ms, with bottom padding 180 in portrait or 80 in landscape,
        // unless a search flight is running or no point is selected.
        mapViewModel.hasSelectedSearchResult.asLiveData().observe(this, { hasSelectedSearchResult ->
            if (!hasSelectedSearchResult) return@observe

            if (supportFragmentManager.fragments.none { it is SearchResultBottomSheetFragment }) {
                openBottomSheet(SearchResultBottomSheetFragment.newInstance(), false)
            }

            if (isAnimatingToSearchResult) return@observe

            val paddingBottom = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 80 else 180
            val selectedPoint = mapViewModel.selectedSearchResultPoint ?: return@observe

            Handler(Looper.getMainLooper()).postDelayed({
                this@MainActivity.animateCameraToPoint(
                    point = selectedPoint,
                    padding = EdgeInsets(0.0, 0.0, getSizeInDp(this@MainActivity, paddingBottom).toDouble(), 0.0),
                    duration = 700,
                    onEndCallback = null
                )
            }, 200)
        })

        mapViewModel.selectedWaypointId.asLiveData().observe(this, { waypointId: String? ->
            if (waypointId == null) return@observe
            // The map manager highlights the selected waypoint; a null id is ignored.
            mapManager.handleWaypointSelected(waypointId)
        })

        // Any change of preview state first clears the follow line. Success loads hazards around
        // the route polyline with the value 50, Error runs the error flow, and Idle clears route
        // hazards and puts a fresh map fragment on the map page.
        mapViewModel.routePreviewState.asLiveData().observe(this) { previewState: RoutePreviewState? ->
            clearFollowLine()

            if (previewState is RoutePreviewState.Success) {
                hazardWarningsRepository.getHazardsAroundRoute(previewState.routePreview.polyline, 50)
            } else if (previewState == RoutePreviewState.Error) {
                handleRoutePreviewError()
            } else if (previewState == RoutePreviewState.Loading) {
                // Nothing to do while the route is loading
            } else if (previewState == RoutePreviewState.Idle) {
                hazardWarningsRepository.clearAroundRouteHazards()

                val mapRootFragment = mainAdapter.fragments[2] as? MapRootFragment
                mapRootFragment?.replace(MapFragment.newInstance(), R.animator.fade_in, R.animator.fade_out)
            }
        }

        // flowWithLifecycle pauses leg collection while the activity is below STARTED, and
        // collectLatest handles only the newest leg id.
        lifecycleScope.launch {
            tripPlannerManager.selectedLegId
                .flowWithLifecycle(lifecycle)
                .collectLatest { handleRouteLegSelection(it) }
        }
    }

    /**
     * Order decides the answer: navigation wins over tracking, then the planning preview screen,
     * then pre-planning on the map screen, else default. Tracking with the preview route screen
     * showing gives TRACKING.
     */
    private fun getCurrentAddWaypointState(): WaypointAddedState {
        return when {
            isInNavigationMode -> WaypointAddedState.NAVIGATION
            isInTrackingMode -> WaypointAddedState.TRACKING
            (mainAdapter.fragments[2] as? MapRootFragment)?.showingFragment is PreviewRouteFragment -> {
                WaypointAddedState.PLANNING
            }

            (mainAdapter.fragments[2] as? MapRootFragment)?.showingFragment is MapFragment && ((mainAdapter.fragments[2] as? MapRootFragment)?.showingFragment as? MapFragment)?.currentUiState == UiState.PRE_PLANNING -> {
                WaypointAddedState.PRE_PLANNING
            }

            else -> {
                WaypointAddedState.DEFAULT
            }
        }
    }

    /**
     * Logs the failed request with round-trip or routing details, then shows an alert. On dismiss,
     * resetToLatestCorrectSettings is tried first; only when it returns false are entry points,
     * preview, settings, detours and the drawn route all cleared.
     */
    private fun handleRoutePreviewError() {
        val routeSettings = mapViewModel.routeSettings.value
        if (tripPlannerManager.routePreviewType.value == TripPlannerManager.RoutePreviewType.ROUND_TRIP) {
            // Without stored round-trip settings, the log falls back to the first waypoint with
            // zero distance and zero direction.
            MixpanelService.Event.RoundTrip.roundTripRequestError(
                this,
                tripPlannerManager.isRecalculatingRoundTrip,
                tripPlannerManager.roundTripSettings.value ?: RoundTripSettings(routeSettings.waypoints.first(), 0, 0),
                routeSettings.avoidFerries,
                routeSettings.avoidTolls,
                routeSettings.avoidUnpaved
            )
        } else {
            MixpanelService.Event.Routing.routeRequestError(
                this,
                routeSettings.waypoints.mapNotNull { waypoint -> waypoint.location?.let { Coordinate(it) } },
                routeSettings.roadType,
                routeSettings.avoidFerries,
                routeSettings.avoidTolls,
                routeSettings.avoidUnpaved
            )
        }
        GarraroAlert.Builder(this)
            .setIcon(R.drawable.error_triangle)
            .setTitle(getString(R.string.error_calculating_route))
            .setDescription(getString(R.string.error_calculating_route_description))
            .setPrimaryButton()
            .setOnDismiss {
                if (!tripPlannerManager.resetToLatestCorrectSettings()) {
                    MixpanelEntryPoints.resetSavePlannedRouteEntryPoint()
                    MixpanelEntryPoints.resetSaveRouteEntryPoint()
                    MixpanelEntryPoints.resetStartNavigationEntryPoint()
                    tripPlannerManager.clearPreviewAndSettings()
                    randomDetourManager.clearAllDetours() // Clear all random detours
                    clearRoute()
                }
            }
            .build()
            .show()
    }

    /**
     * Sets up observers for ride session state changes.
     */
    private fun setupRideSessionObservers() {
        // The visual ride state is always collected, paused below STARTED; the other ride-session
        // flows run only when the remote flag enables the feature.
        lifecycleScope.launch {
            mapViewModel.visualRideSessionState
                .flowWithLifecycle(lifecycle)
                .collect(RideSessionStateCollector(this@MainActivity))
        }

        if (!firebaseRemoteConfigManager.isRideSessionFeatureEnabled()) {
            return
        }

        // Overviewing participants
        lifecycleScope.launch {
            // This collection is not wrapped in flowWithLifecycle, so it keeps running while the
            // activity is stopped, until lifecycleScope ends on destroy.
            mapViewModel.isOverviewingParticipants
                .collect(RideSessionOverviewCollector(this@MainActivity))
        }

        // Selected Ride Participant
        lifecycleScope.launch {
            // collectLatest drops the handling of an older participant as soon as a newer
            // selection arrives.
            mapViewModel.selectedRideParticipant
                .collectLatest(SelectedRideParticipantAction(this@MainActivity)::emit)
        }

        rideSessionMapManager.setupRideParticipantsObserving(lifecycleScope, lifecycle)
    }

    /**
     * Opens the ride session bottom sheet and deselects any selected map annotation.
     */
    private fun openRideSessionBottomSheetFragment() {
        // The ride session sheet opens at full height and any selected map annotation is
        // deselected.
        openBottomSheet(RideSessionBottomSheetFragment.newInstance(), true)
        mapManager.deselectMapAnnotations()
    }

    /**
     * Closes the ride session bottom sheet if it is shown, otherwise opens it.
     */
    override fun onRideSessionButtonPressed() {
        // Acts as a toggle: an attached ride session sheet is closed instead of reopened.
        if (supportFragmentManager.fragments.any { it is RideSessionBottomSheetFragment }) {
            closeBottomSheet()
            return
        }
        openRideSessionBottomSheetFragment()
    }

    /**
     * Collects the Animated Ride Participants from [rideSessionManager].
     */
    internal fun startParticipantObserving() {
        participantObservingJob?.cancel() // Cancel existing job if any

        // Runs on its own Main scope rather than lifecycleScope, so it lasts until
        // cancelParticipantObserving or the next start.
        participantObservingJob = CoroutineScope(Dispatchers.Main).launch {
            // The Ref holders keep the animating-to-overview flag and the last participant count
            // across emissions for the collector.
            val isAnimatingToOverview = Ref.BooleanRef()
            val latestParticipantsSize = Ref.IntRef()
            rideSessionManager.animatedRideParticipants
                .collect(ParticipantsCollector(this, isAnimatingToOverview, this@MainActivity, latestParticipantsSize))
        }
    }

    /**
     * Cancel the job that is responsible for observing the collection of participants.
     */
    internal fun cancelParticipantObserving() {
        participantObservingJob?.cancel()
        participantObservingJob = null
    }

    private fun setupExplorerModeObservers() {
        lifecycleScope.launch {
            // Every selected edge indicator from explorer mode is handed to the collector; this
            // runs in lifecycleScope until destroy.
            explorerModeManager.selectedEdgeIndicator.collect(ExplorerModeMapMoveCollector(this@MainActivity))
        }
    }

    // region Map
    fun animateMapEaseTo(
        cameraOptions: CameraOptions,
        duration: Long,
        onAnimationCancel: (() -> Unit)? = null,
        onAnimationEnd: (() -> Unit)? = null,
    ) {
        // Every eased move first puts the recenter button in its camera-none state; the end and
        // cancel callbacks are optional and passed to the listener.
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
     * The pager defaults to the map page, 2. All five pages are kept alive with offscreenPageLimit
     * 5, swiping is off so only the bottom bar or code changes pages, and every page but the map
     * locks the screen to portrait.
     */
    private fun setupViewPager(start: Int = 2) {
        binding.viewPager.apply {
            offscreenPageLimit = 5
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            adapter = mainAdapter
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
            setCurrentItem(start, false)
        }

    }

    /**
     * Logs the chosen style, then loads it. Each load re-adds the follow-line icons, the map style
     * setup and layer order, and re-enables the location component, while the annotation managers
     * are created only on the first load.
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
                if (!::filledLineManager.isInitialized) {
                    // The filled lines are inserted below the road-label layer found in the loaded
                    // style.
                    filledLineManager = binding.mapview.annotations.createPolylineAnnotationManager(
                        AnnotationConfig(belowLayerId = getRoadLabelLayerId(it), layerId = "filledLineManagerId")
                    )
                    filledLineManager.lineCap = LineCap.ROUND
                }

                if (!::dashedLineManager.isInitialized) {
                    dashedLineManager = binding.mapview.annotations.createPolylineAnnotationManager(
                        AnnotationConfig(belowLayerId = getRoadLabelLayerId(it), layerId = "dashedLineManagerId")
                    )
                    // Then, assign the dash array to the manager
                    dashedLineManager.lineDasharray = listOf(2.0, 1.0)
                }

                mapManager.setupMapStyle(
                    it,
                    mapSettingsRepository.currentMapType == MapType.TOPOGRAPHIC
                )

                // The marker icons are registered on the loaded style under the names
                // addFollowStartAndEnd uses; a drawable that can't be loaded is skipped.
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
                    !::polygonAnnotationManager.isInitialized
                ) polygonAnnotationManager = binding.mapview.annotations.createPolygonAnnotationManager()

                // Overlap is allowed so the start and end markers both stay visible when they are
                // close together.
                if (!::pointAnnotationManager.isInitialized) {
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
                                        this.iconAllowOverlap = true
                                    }
                }

                mapManager.setupMapStyleLayerOrder(it)

                binding
                    .mapview
                    .location
                    .updateSettings(LayerBelowSettingsUpdater)

                // Location display is enabled only once the style has loaded.
                UserCameraManager.enableLocationComponent(
                    this,
                    binding.mapview,
                    permissionsManager,
                    locationManager.customMapboxLocationProvider
                )
            },
        )

    }

    /**
     * Configures the map view, starts the first style load and attaches the click listeners, then
     * replays queued camera listeners, starts the hazard, segment and place observers and begins
     * location updates.
     */
    private fun onMapReady(mapboxMap: MapboxMap) {

        mapBoxMap = mapboxMap

        binding.mapview.apply {
            // Attribution, scale bar and compass are hidden.
            attribution.enabled = false
            scalebar.enabled = false
            compass.apply {
                enabled = false
            }

            // A pan gesture starts only after a move of R.dimen.dp_8.
            gestures.gesturesManager
                .moveGestureDetector
                .setMoveThresholdResource(R.dimen.dp_8)

            // The camera is limited to zoom 20 and pitch 65 degrees.
            val boundsOptions = CameraBoundsOptions.Builder()
                .maxZoom(20.0)
                .maxPitch(65.0)
                .build()

            mapboxMap.setBounds(boundsOptions)
        }

        setMapStyle()

        // After 2000 ms, if a location is known, it is reverse-geocoded twice, the second time
        // with the device locale, and logged to AppsFlyer; without a location this is skipped and
        // not retried.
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
                    this.getLocale(), CountryRegionCityLocaleCallback(this)
                )

                AppsFlyerService.Event.logLocation(this, point.latitude(),point.longitude())
            }
        },2000)

        // Returning false leaves the click unconsumed, so other map click listeners still receive
        // it.
        OnMapClickListener { position ->
            mapManager.handleMapClick(
                mapboxMap,
                position,
                isInNavigationMode
            )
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

        // Listeners queued before the map existed are attached now.
        setRotateListeners()
        setCameraListeners()
        setCameraMoveListeners()
        setCameraZoomListeners()
        // The camera starts turned to bearing 0.
        setMapRotation()
        setupHazardsObserver()
        setupSegmentsObservers()
        setupPlacesObservers()

        locationManager.startLocationUpdates(this)

        // The first viewport load runs 2000 ms after the map is set up.
        Handler(Looper.getMainLooper()).postDelayed({
            onViewportSettled()
        },2000)

        if (isInTrackingMode) Handler(Looper.getMainLooper()).postDelayed({

            setUserTrackingMode()

        },2000L)
    }

    /**
     * The first false from isPremiumLoading releases the wait; a flow that never reports false
     * keeps this coroutine waiting.
     */
    private fun setupIsPremiumObserver() {
        CoroutineScope(Dispatchers.Default).launch {
            // wait until the premium status has loaded before observing it
            currentUserViewModel.isPremiumLoading.first {
                !it
            }
                // collectLatest suspends for as long as isPremium emits. The handler runs on a
                // Default dispatcher thread, and this scope is not tied to the activity lifecycle.
                premiumSubscriptionRepository.isPremium().collectLatest { isPremium ->
                    // Apply or revert the premium-only settings
                    PremiumStateChangeHandler(this@MainActivity)(isPremium)

                }

        }
    }

    // endregion
    private fun setupSegmentsObservers() {
        // Each selected segment is logged, gets its sheet if none is attached, and the camera fits
        // the segment 200 ms later.
        segmentsMapManager.setupSegmentsObserving()

        mapViewModel.selectedSegment.observe(this) { segment ->
            segment?.let {
                MixpanelService.Event.Segments.segmentSelected(this, segment)
                if (supportFragmentManager.fragments.filterIsInstance<SegmentBottomSheetFragment>()
                        .isEmpty()
                ) {
                    openBottomSheet(
                        SegmentBottomSheetFragment.newInstance(getCurrentAddWaypointState()), true
                    )
                }
                Handler(Looper.getMainLooper()).postDelayed({
                    fitCameraToSegment(segment)
                }, 200)
            }
        }
    }

    private fun setupHazardsObserver() {
        hazardsMapManager.setupHazardObserving()

        // A selected hazard opens its sheet only when none is attached; further selections reuse
        // the open one.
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

        // Without any of those fragments, the participants overview flag alone decides.
        return mapViewModel.isOverviewingParticipants.value

    }

    private fun setupPlacesObservers() {
        placesMapManager.setupPlacesObserving()
        mapViewModel.selectedPlace.asLiveData().observe(this) { place ->
            place ?: return@observe
            // Each selected place is logged and gets its sheet if none is attached.
            MixpanelService.Event.Places.placeSelected(this, place)
            if (supportFragmentManager.fragments.filterIsInstance<PlaceBottomSheetFragment>()
                    .isEmpty()
            ) {
                openBottomSheet(
                    PlaceBottomSheetFragment.newInstance(getCurrentAddWaypointState()), true
                )
            }

            // Bottom padding is half the sheet's peek; in landscape with the route preview
            // showing, 300 on the left keeps the place clear of it. The ease waits 200 ms and is
            // skipped during a search-result flight.
            val peakHeightDP =
                PlaceBottomSheetFragment.getPeekHeightForOrientation(resources.configuration.orientation) / 2
            val rootFragment = mainAdapter.fragments[2] as? MapRootFragment
            val leftPadding =
                if (rootFragment?.showingFragment is PreviewRouteFragment && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 300 else 0
            Handler(Looper.getMainLooper()).postDelayed({
                if (isAnimatingToSearchResult) return@postDelayed
                val initialPadding = EdgeInsets(
                    0.0,
                    getSizeInDp(this@MainActivity, leftPadding).toDouble(),
                    getSizeInDp(this@MainActivity, peakHeightDP).toDouble(),
                    0.0
                )
                animateCameraToPoint(
                    place.location.toPoint(), padding = initialPadding, duration = 700,
                    onEndCallback = null
                )
            }, 200)
        }
        // Turning places on loads them for the current viewport; turning them off clears all
        // places.
        mapSettingsRepository.placesVisible.asLiveData().observe(this) { visible ->
            if (visible) {
                (placesRepository as ViewportFetcher).onViewportSettled(binding.mapview)
            } else {
                placesRepository.clearAllPlaces()
            }
        }
    }

    /**
     * Looked up on every access; null before the binding exists.
     */
    override val bottomSheetBehaviour: BottomSheetBehavior<FrameLayout>?
        get() = if (::binding.isInitialized) {
            BottomSheetBehavior.from(binding.bottomSheetContainer)
        } else {
            null
        }

    /**
     * Marks the sheet closed and hides it; the sheet fragment stays in the container until the
     * next one replaces it.
     */
    override fun closeBottomSheet() {
        isBottomSheetOpen.value = false
        bottomSheetBehaviour?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    override fun getIsBottomSheetOpen(): StateFlow<Boolean> {
        return isBottomSheetOpen.asStateFlow()
    }

    override fun setIsBottomSheetOpen(isBottomSheetOpen: Boolean) {
        this.isBottomSheetOpen.value = isBottomSheetOpen
    }

    /**
     * Waits on a Default scope until the map fragment stops animating its covering UI (no wait
     * without a map fragment), wires onDismiss to clear the open flag and pauses auto recentre;
     * then on Main it replaces the sheet fragment allowing state loss and expands or collapses it
     * by fullHeight.
     */
    override fun openBottomSheet(bottomSheetFragment: BottomSheetFragment, fullHeight: Boolean) {
        CoroutineScope(Dispatchers.Default).launch {
            // Wait until the map is no longer animating UI that covers it
            getCurrentMapCommunicatingFragment()?.isAnimatingMapCoveringUI?.first { !it }
            bottomSheetFragment.onDismiss = { setIsBottomSheetOpen(false) }
            autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_START_INTERACTION)
            isBottomSheetOpen.emit(true)
            launch(Dispatchers.Main) {
                supportFragmentManager.beginTransaction()
                    .replace(binding.bottomSheetContainer.id, bottomSheetFragment)
                    .commitAllowingStateLoss()
                bottomSheetBehaviour?.state =
                    if (fullHeight) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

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

    private fun setCameraZoomListeners() {
        cameraZoomListeners.forEach {
            mapBoxMap.addOnScaleListener(it)
        }
    }

    internal fun updateCameraModeButton() {
        getCurrentMapCommunicatingFragment()?.updateCameraMode()
    }

    private fun centerCameraForNavigation() {
        if (trackingStateMachine.currentState.value == TrackingState.PAUSED)
            return

        when (mapSettingsRepository.cameraAngleSetting) {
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

    /**
     * Unregisters each stored observer and nulls it, so a repeated call does nothing for that
     * observer; the navigation-camera routes observer is unregistered every time.
     */
    private fun unregisterMapboxNavigationObservers() {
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

    /**
     * Sets the navigation camera when asked, builds the route arrow view, marks navigation active
     * and swaps in the new observers. Only with a successful preview route is the route set,
     * rerouting turned off, the observers registered and the trip session started; otherwise the
     * observers are stored but not registered.
     */
    override fun startNavigation(
        routeProgressObserver: RouteProgressObserver,
        bannerInstructionObserver: BannerInstructionsObserver,
        voiceInstructionsObserver: VoiceInstructionsObserver,
        adjustCamera: Boolean,
        locationObserver: LocationObserver,
        offRouteObserver: OffRouteObserver,
    ) {
        try {
            if (adjustCamera) {
                when (mapSettingsRepository.cameraAngleSetting) {
                    CameraAngleSetting.CLASSIC -> {
                        UserCameraManager.setCameraForNavigation(this)
                    }

                    CameraAngleSetting.DYNAMIC -> {
                        UserCameraManager.setupNavigationCamera(this)
                    }

                    else -> Unit
                }
            }

            val options =
                RouteArrowOptions.Builder(this)
                    .withAboveLayerId(getRoadLabelLayerId(mapBoxMap.getStyleDeprecated()))
                    .build()
            routeArrowView = MapboxRouteArrowView(options)

            isInNavigationMode = true

            // Old observers are removed before the fields are overwritten, so none is left
            // registered without a handle.
            unregisterMapboxNavigationObservers()
            this.routeProgressObserver = routeProgressObserver
            this.bannerInstructionObserver = bannerInstructionObserver
            this.voiceInstructionsObserver = voiceInstructionsObserver
            this.offRouteObserver = offRouteObserver
            // A fresh delegating wrapper is registered and kept, so the instance unregistered
            // later is exactly the one registered here.
            this.navigationLocationObserver = object : LocationObserver by locationObserver {}

            val currentRoute = (mapViewModel.routePreviewState.value as? TripPlannerManager.RoutePreviewState.Success)?.routePreview?.navigationRoute
            if (currentRoute != null) {
                mapboxNavigation.get()?.let {

                    it.setNavigationRoutes(listOf(currentRoute))
                    it.setRerouteEnabled(false)
                    it.registerRouteProgressObserver(routeProgressObserver)
                    it.registerBannerInstructionsObserver(bannerInstructionObserver)
                    it.registerVoiceInstructionsObserver(voiceInstructionsObserver)
                    it.registerOffRouteObserver(offRouteObserver)
                    it.registerRoutesObserver(UserCameraManager.navigationCameraRoutesObserver)
                    it.registerLocationObserver(this.navigationLocationObserver!!)
                    // The trip session runs without its own foreground service.
                    it.startTripSession(withForegroundService = false)
                }
            }
        } catch (e: Exception) {
            // a failed navigation start is ignored
        }
    }

    /**
     * Draws only when the map has a style and the arrow view exists.
     */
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

    /**
     * Marks tracking on; while recentring is blocked only the camera mode button is refreshed.
     * Otherwise the tracking camera is set and both state machines hear DID_RECENTER_USER.
     */
    override fun setUserTrackingMode() {
        isInTrackingMode = true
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

    /**
     * Shows by placing the bar tabBarHeight pixels down and sliding to 0 in 250 ms, or 120 ms with
     * withDelay; hides by sliding down over 250 ms after a 0 or 200 ms delay and then setting
     * GONE. A call matching the current visibility does nothing. With height 168 the bar moves
     * between translationY 168 and 0.
     */
    override fun animateTabBarVisibility(visible: Boolean, withDelay: Boolean) {
        with(binding.bottomBar) {
            val animationDuration = 250L

            if (tabBarHeight == null) tabBarHeight = height

            if (visible && visibility != View.VISIBLE) {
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
                        this.visibility = View.GONE
                    }
                    .start()
            }
        }
    }

    /**
     * Portrait uses fixed padding 550, 200, 750, 300 (top, left, bottom, right); landscape widens
     * the left side when the preview screen shows, and other orientations return. The fitted
     * camera arrives in a callback and is applied on the UI thread with a 700 ms ease.
     */
    private fun fitCameraToSegment(segment: Segment) {
        val segmentPoints = segment.polyline.coordinates()
        val desiredPadding =
            if ((mainAdapter.fragments[2] as? MapRootFragment)?.showingFragment is PreviewRouteFragment) getSizeInDp(this, 340).toDouble() else 150.0
        val paddingForModal =
            if ((mainAdapter.fragments[2] as? MapRootFragment)?.showingFragment is PreviewRouteFragment) 80.0 else 140.0

        val padding: EdgeInsets = when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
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
        mapBoxMap.cameraForCoordinates(segmentPoints, initialCameraOptions, null, null, null) { cameraOptions ->
            runOnUiThread {
                UserCameraManager.changeCameraMode(CameraMode.NONE, this)
                this.updateCameraModeButton()
                animateMapEaseTo(cameraOptions, 700) {
                    updateCameraModeButton()
                }
            }
        }
    }

    /**
     * Chooses coordinates in order: the given points, the decoded preview polyline, then the
     * waypoint locations; with no points and fewer than two waypoints it returns. The camera keeps
     * bearing and pitch, fits the route inside orientation-specific padding and eases in 700 ms
     * with fastAnimation, else 2000 ms.
     */
    override fun fitCameraToRoute(
        points: ArrayList<Point>?,
        extraBottomPadding: Boolean,
        fastAnimation: Boolean,
    ) {
        val waypoints = mapViewModel.routeSettings.value!!.waypoints.map { it.location }
        if (waypoints.size < 2 && points == null) return

        val routeCoordinates = points ?: run {
            val routePreview = (mapViewModel.routePreviewState.value as? TripPlannerManager.RoutePreviewState.Success)?.routePreview
            val polyline = routePreview?.polyline
            if (routePreview != null && polyline != null) {
                val geometry = LineString.fromPolyline(polyline, 6)
                geometry.coordinates() ?: waypoints
            } else waypoints
        }

        val cameraOptions = when (resources.configuration.orientation) {
            // Landscape padding is 70 top, 340 left, 95 right and 110 bottom, with 120 more at the
            // bottom for extraBottomPadding.
            Configuration.ORIENTATION_LANDSCAPE -> {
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

            // Portrait padding is 220 top and 95 at each side; the bottom is 200, or 340 while
            // route starting options show, plus 64 with extraBottomPadding, so both together give
            // 340 plus 64.
            Configuration.ORIENTATION_PORTRAIT -> {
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

        UserCameraManager.changeCameraMode(CameraMode.NONE, this)
        updateCameraModeButton()

        animateMapEaseTo(
            cameraOptions,
            if (fastAnimation) 700L else 2000L,
            onAnimationEnd = { onViewportSettled() },
        )

    }

    /**
     * Requests a driving route from the user to the nearest point of the followed route, draws it
     * dashed and fits the camera to route and approach together. A missing geometry or failed
     * request fits the route alone; with no user location or no route points nothing is requested
     * and the camera stays.
     */
    private fun drawDirectionLine() {
        val userLocation = getUserPosition()
        val routeCoordinates = routesViewModel.route?.routeDetails?.coordinates
            ?.map { it.toPoint() } ?: emptyList()
        val startCoordinate = getClosestCoordinate(ArrayList(routeCoordinates))

        val directionLine = if (userLocation != null && startCoordinate != null) {
            RouteOptions.builder().profile(DirectionsCriteria.PROFILE_DRIVING)
                .coordinates(userLocation, null, startCoordinate)
                .overview(DirectionsCriteria.OVERVIEW_FULL)
        } else null

        directionLine?.let { routeOptions ->
            MapboxDirections.builder()
            .accessToken(getString(R.string.mapbox_access_token))
            .routeOptions(routeOptions.build() ?: return).build()
            .enqueueCall(object : Callback<DirectionsResponse> {
                    override fun onResponse(
                        call: Call<DirectionsResponse>,
                        response: Response<DirectionsResponse>,
                    ) {

                        // The geometry is decoded at precision 6 once for the dashed line and
                        // again for the camera fit.
                        response.body()?.routes()?.firstOrNull()?.geometry()?.let { geometry ->
                            val dashedLineOptions = PolylineAnnotationOptions()
                                .withGeometry(LineString.fromPolyline(geometry, 6))
                                .withLineColor(getColor(R.color.colorPrimary))
                                .withLineWidth(4.0)
                                .withLineOpacity(0.7)
                                .withLineJoin(LineJoin.ROUND)
                            dashedLineManager.create(dashedLineOptions)
                            val waypoints =
                                LineString.fromPolyline(geometry, 6)
                            fitCameraToRoute(
                                ArrayList(routeCoordinates + waypoints.coordinates()),
                                true
                            )
                            return
                        }
                        fitCameraToRoute(ArrayList(routeCoordinates), true)
                    }

                    override fun onFailure(call: Call<DirectionsResponse>, t: Throwable) {
                        fitCameraToRoute(ArrayList(routeCoordinates), true)
                    }
                })
        }
    }

    override fun drawTrackingRoute(coordinates: ArrayList<Point>) {
        trackingMapManager.setTrackingLine(coordinates)
    }

    /**
     * Clears the followed route and the planned route from the map, hides the remove-follow-line
     * control and drops the point markers.
     */
    override fun clearRoute() {
        currentRoute = null
        removeLines()
        routeMapManager.clearWaypoints()
        routeMapManager.clearRoute()
        mapViewModel.setShouldShowRemoveFollowLine(false)
        if (::pointAnnotationManager.isInitialized) pointAnnotationManager.deleteAll()
    }

    /**
     * Clears only the follow line and its markers; a planned route on the map stays.
     */
    override fun clearFollowLine() {
        if (::pointAnnotationManager.isInitialized) pointAnnotationManager.deleteAll()
        removeLines()
        mapViewModel.setShouldShowRemoveFollowLine(false)
        explorerModeManager.setFollowLineMarkers(emptyList())
    }

    /**
     * The tracking line and explorer follow markers are always cleared; the polyline annotations
     * only once both managers exist.
     */
    private fun removeLines() {
        trackingMapManager.clearTrackingLine()
        explorerModeManager.setFollowLineMarkers(emptyList())
        if (::filledLineManager.isInitialized && ::dashedLineManager.isInitialized) {
            filledLineManager.deleteAll()
            dashedLineManager.deleteAll()
            trackingLine = null
            casingLine = null
            navigationTrackingLine = null
        }
    }

    /**
     * Resets any preview, swaps in a fresh map fragment, then draws the followed route as a 4-wide
     * primary line and a 6-wide casing line, places start and end markers, requests the approach
     * line and shows the remove control. A route without coordinates stops after the reset.
     */
    override fun drawFollowLine() {
        randomDetourManager.clearAllDetours()
        mapViewModel.clearPreviewAndSettings()
        removeLines()
        mainAdapter.getItem(2).replace(
            MapFragment.newInstance(), R.animator.none, R.animator.none
        )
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

        filledLineManager.create(
            PolylineAnnotationOptions()
                .withGeometry(fullLine)
                .withLineColor(getColor(R.color.colorCasing))
                .withLineWidth(6.0)
                .withLineOpacity(0.4)
                .withLineJoin(LineJoin.ROUND)
        )

        // For coordinates A, B, C the markers go on A and C; a single coordinate gets both markers
        // on the same point.
        val startAndEnd = arrayListOf(fullCoords.first(), fullCoords.last())
        addFollowStartAndEnd(startAndEnd)
        drawDirectionLine()
        mapViewModel.setShouldShowRemoveFollowLine(true)
    }

    /**
     * Replaces the markers: index 0 gets the start icon, every later point the end icon, with the
     * sort key set to the index.
     */
    private fun addFollowStartAndEnd(waypoints: ArrayList<Point>) {
        if (::pointAnnotationManager.isInitialized) pointAnnotationManager.deleteAll()
        explorerModeManager.setFollowLineMarkers(waypoints)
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

    /**
     * Ignored during tracking or navigation and for routes with fewer than two coordinates;
     * otherwise the preview starts and every preview listener runs.
     */
    override fun previewRoute(route: Route) {
        if (!isInTrackingMode && !isInNavigationMode) {
            if (route.routeDetails.coordinates.size > 1) {
                mapViewModel.previewRoute(route)

                for (listener in onPreviewRouteListeners) {
                    listener()
                }
            }
        }
    }

    /**
     * Needs at least two waypoints; the follow-line control is hidden before the planned route is
     * previewed.
     */
    override fun previewPlannedRoute(plannedRoute: PlannedRoute, isEditing: Boolean) {
        if (!isInTrackingMode && !isInNavigationMode) {
            if (plannedRoute.waypoints.size > 1) {
                mapViewModel.setShouldShowRemoveFollowLine(false)
                mapViewModel.previewPlannedRoute(plannedRoute, isEditing)

                for (listener in onPreviewRouteListeners) {
                    listener()
                }
            }
        }
    }

    /**
     * Requires a starting location; it marks a new round trip, hides the follow-line control and
     * runs the preview listeners.
     */
    override fun previewRoundTrip(roundTripSettings: RoundTripSettings) {
        if (!isInTrackingMode && !isInNavigationMode) {
            if (roundTripSettings.startingPoint.location != null) {
                mapViewModel.setShouldShowRemoveFollowLine(false)
                isNewRoundTrip = true

                for (listener in onPreviewRouteListeners) {
                    listener()
                }
            }
        }
    }

    /**
     * Reloads each viewport data source that is switched on: segments by remote config, hazards
     * and places by map settings. Search-area monitoring is only told about the move for calls
     * that did not come from a delayed job.
     */
    override fun onViewportSettled(fromDelayedJob: Boolean) {
        if (firebaseRemoteConfigManager.segmentsEnabled()) {
            segmentsRepository.onViewportSettled(binding.mapview)
        }
        if (mapSettingsRepository.hazardWarnings.value) {
            hazardWarningsRepository.onViewportSettled(binding.mapview)
        }
        if (mapSettingsRepository.placesVisible.value) {
            placesRepository.onViewportSettled(binding.mapview)
        }
        if (!fromDelayedJob && searchResultManager.shouldMonitorMapMove) {
            searchResultManager.onViewportMoveEnded(
                getMapBoundingBox(
                    SearchResultFragment.getSearchBoundingBoxInsets(
                        this,
                        resources.configuration.orientation
                    )
                )
            )
        }
    }

    override fun onMapMove() {
        explorerModeManager.updateOnMove(mapBoxMap)
    }

    override fun addPreviewRouteListener(onPreview: () -> Unit) {
        onPreviewRouteListeners.add(onPreview)
    }

    override fun setOnPermissionRequestCallback(callback: (Int, IntArray) -> Unit) {
        this.permissionRequestCallback = callback
    }

    /**
     * Every result goes to the PermissionsManager, the emergency call handler and any registered
     * callback before this activity's own request codes are handled.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handlePermissionResultEmergencyCall(requestCode, grantResults, this)
        permissionRequestCallback?.invoke(requestCode, grantResults)

        when (requestCode) {
            // Contacts permission
            3000 -> {
                if (grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED) {
                    loadContacts()
                } else {
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show()
                }
            }

            // Location permission
            545 -> {
                // A granted location permission starts updates and, once the map exists, enables
                // the location display and reloads the viewport; a denial shows a long toast.
                if (grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED) {
                    locationManager.startLocationUpdates(this)
                    if (::mapBoxMap.isInitialized) {
                        UserCameraManager.enableLocationComponent(
                            this,
                            binding.mapview,
                            permissionsManager,
                            locationManager.customMapboxLocationProvider
                        )
                        onViewportSettled()
                    }
                } else {
                    Toast.makeText(
                        this,
                        R.string.location_permission_toast,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    override fun onExplanationNeeded(permissionsToExplain: MutableList<String>) {
        // Only a toast is shown; no dialog explains the permission.
        Toast.makeText(this, R.string.Location_Permission_Alert_Title, Toast.LENGTH_LONG).show()
    }

    /**
     * Called by PermissionsManager; on grant, location updates and display start, the viewport
     * reloads and a map fragment checks for a backup to resume. A denial does nothing here.
     */
    override fun onPermissionResult(granted: Boolean) {
        if (granted) {
            locationManager.startLocationUpdates(this)
            UserCameraManager.enableLocationComponent(
                this,
                binding.mapview,
                permissionsManager,
                locationManager.customMapboxLocationProvider
            )
            onViewportSettled()
            (mainAdapter.fragments[2] as RootFragment).showingFragment.let {
                if (it is MapFragment) {
                    it.checkForBackupResume()
                }
            }
        }
    }

    override fun setImageCallback(imagePickedCallback: OnImagePickedCallback) {
        this.imagePickedCallback = imagePickedCallback
    }

    /**
     * Picked images, media results and auth results are always forwarded first; settings results,
     * picked contacts and request code 879 are handled after that.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        imagePickedCallback?.let { imageOnActivityResult(requestCode, resultCode, data, this, it) }
        MediaManager.onMediaActivityResult(requestCode, resultCode, data)
        AuthManager.onActivityResult(requestCode, resultCode, data)

        // Apply user data changed by the finished activity
        if (resultCode == 10101 && data != null && data.extras != null) {
            // Sign-out and account deletion in settings sign out here, where the app's state is.
            if (data.extras!!.getBoolean("signOut", false)) signOut(SignOutType.USER_INITIATED)
            // A findFriends flag in the settings result switches to the friends tab.
            if (data.extras!!.getBoolean("findFriends", false))
                setViewPagerItem(3)
            data.extras!!.getParcelable<UserModel>("updatedVehicles")?.let {
                currentUserViewModel._currentUserProfile.postValue(it)
            }
            data.extras!!.getParcelableArrayList<MCModel>("updatedVehicles")
                ?.let { vehicles ->
                    currentUserViewModel._currentUserVehicles.postValue(vehicles)
                }
            data.extras!!.getParcelableArrayList<PartModel>("updatedParts")?.let { parts ->
                currentUserViewModel._currentUserParts.postValue(parts)
            }
            data.extras!!.getParcelable<UserModel>("updatedUser")?.let { user ->
                currentUserViewModel._currentUserProfile.postValue(user)
            }
        }

        // Access the selected contact
        if (resultCode == RESULT_OK && requestCode == 55) {
            // data is asserted non-null for a successful pick. The first row's number and display
            // name are read, and a contact is posted only when both exist.
            val contactUri: Uri? = data!!.data
            if (contactUri != null) {
                val cursor = contentResolver.query(contactUri, null, null, null, null)
                cursor?.moveToFirst()
                val contactNumber =
                    cursor?.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER))
                val contactName =
                    cursor?.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                if (contactNumber != null && contactName != null) {
                    sharedContactsViewModel.pickedContact.postValue(
                        IceModel(
                            contactName,
                            contactNumber
                        )
                    )
                }
            }
        }
        // Request 879 re-enables location display once the map exists and reloads the viewport,
        // whatever the result code.
        if (requestCode == 879 && ::mapBoxMap.isInitialized) {
            UserCameraManager.enableLocationComponent(
                this,
                binding.mapview,
                permissionsManager,
                locationManager.customMapboxLocationProvider
            )
            onViewportSettled()
        }
    }

    /**
     * Starts the activity listener, retries a back-stack pop that failed earlier, and forwards
     * onStart to the map view.
     */
    override fun onStart() {
        super.onStart()
        activityViewModel.startActivityListener()
        if (shouldPopStackOnStart) {
            shouldPopStackOnStart = false
            popStack()
        }
        binding.mapview.onStart()
    }

    /**
     * Refreshes purchases, marks the app foreground and re-subscribes to notifications. A failed
     * token refresh shows an alert that outside taps can't cancel, whose button signs out as an
     * invalid user.
     */
    override fun onResume() {
        super.onResume()
        purchaseManager.queryPurchasesOnResume()
        ForegroundManager.setInForeground(true)
        NotificationHelper.subscribe()

        mapManager.onAppResume()

        AuthManager.forceRefreshTokenEnsureSignedIn {
            if (!it) {
                GarraroAlert.Builder(this)
                    .setCancelOnOutsideClick(false)
                    .setTitle(getString(R.string.attention))
                    .setDescription(getString(R.string.signed_out_error_description))
                    .setPrimaryButton {
                        signOut(SignOutType.INVALID_USER)
                    }
                    .build().show()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        activityViewModel.stopActivityListener()
        binding.mapview.onStop()
    }

    override fun onPause() {
        super.onPause()
        ForegroundManager.setInForeground(false)
        mapManager.onAppPause()
        // The spinner loop stops on pause; setLoading starts a new one the next time it shows.
        binding.loadingScreen.spinner.stopDrawableAnimation(drawableAnimationCallback)
    }

    override fun onDestroy() {
        MixpanelService.destroy(this)
        // Leaving the ride session runs on a Default scope that is not bound to the activity, so
        // it can finish after destroy.
        CoroutineScope(Dispatchers.Default).launch {
            rideSessionManager.leaveRideSession()
        }
        super.onDestroy()
        binding.mapview.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.mapview.onLowMemory()
    }

    override fun onFragmentInteraction() {
        // runOnUiThread lets callers on any thread switch to the map page and select the map tab.
        runOnUiThread {
            binding.viewPager.setCurrentItem(2, false)
            binding.bottomBar.selectedItemId = R.id.mapTab
        }
    }

    /**
     * popBackStack can throw after the state is saved; the pop is then retried in onStart.
     */
    override fun popStack() {
        try {
            supportFragmentManager.popBackStack()
        } catch (e: Exception) {
            shouldPopStackOnStart = true
        }
    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry.
     */
    override fun clearBackStack() {
        supportFragmentManager.popBackStack(
            null,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    /**
     * Root fragment of the page the pager currently shows.
     */
    override val currentRootFragment: RootFragment
        get() = mainAdapter.getItem(binding.viewPager.currentItem)

    /**
     * Back is handled in order: loading screen, image viewer, open bottom sheet, then fragments.
     * With an empty back stack the root fragment may take the event, otherwise the exit needs a
     * second press; with entries, the top fragment handles it if it is a BackPressHandler, else
     * the stack is popped.
     */
    override fun onBackPressed() {
        if (binding.loadingScreen.root.visibility == View.VISIBLE) {
            when { // while loading, back presses are ignored unless a route detail or the activity feed is on top
                supportFragmentManager.fragments.lastOrNull() is RouteDetailFragment -> setLoading(false) // dismiss the loading screen and go back
                supportFragmentManager.fragments.lastOrNull() is ActivityFeedFragment -> setLoading(false) // same for the activity feed
                else -> return
            }
        }

        if (imageViewerData.value != null) {
            imageViewerData.update { null }
            onImageViewerScroll = null
            return
        }

        // The sheet is only hidden when a BottomSheetFragment is attached; the fragment itself
        // stays in place.
        if (bottomSheetBehaviour != null && bottomSheetBehaviour!!.state != BottomSheetBehavior.STATE_HIDDEN) {
            supportFragmentManager.fragments.any { it is BottomSheetFragment }.let { isBottomSheetActive ->
                if (isBottomSheetActive) {
                    bottomSheetBehaviour?.state = BottomSheetBehavior.STATE_HIDDEN
                    return
                }
            }
        }

        if (supportFragmentManager.backStackEntryCount == 0) {
            val currentRootFragment = currentRootFragment

            if (currentRootFragment.isAdded) {
                // RootFragment can take over handling the back press.
                if (currentRootFragment.shouldInterceptOnBackPressed()) {
                    currentRootFragment.onBackPressed()
                } else {
                    // require a second back press within 2 seconds to close the app
                    if (System.currentTimeMillis() - onRecentBackPressedTime > 2000) {
                        // Presses at 0 ms and 1500 ms close the activity; presses at 0 ms and 2500
                        // ms only show the toast again.
                        onRecentBackPressedTime = System.currentTimeMillis()
                        Toast.makeText(this, getString(R.string.press_back_again), Toast.LENGTH_SHORT).show()
                        return
                    }
                    // There are no back stack entries and RootFragment has not consumed the
                    // onBackPressed(). Pass the event along to the Activity to handle.
                    super.onBackPressed()
                }
            }
        } else {
            // Manually pop child fragment
            when(val lastFragment = supportFragmentManager.fragments.lastOrNull()){
                is BackPressHandler -> lastFragment.onBackPress()
                else -> supportFragmentManager.popBackStack()
            }
        }
    }

    override fun onItemSelected(item: Route) {
        openRouteDetails(item)
    }

    /**
     * Opens route detail view.
     * @param item Route item
     * @param openAsModal if true will open the fragment on top
     */
    fun openRouteDetails(item: Route, openAsModal: Boolean = false) {
        // Own-route mode is used when the signed-in user owns the route; the view is logged with
        // the stored entry point and the screen is added allowing state loss, sliding up as a
        // modal or in from the right otherwise.
        val routeDetailMode = if(AuthManager.currentUser?.uid == item.userId) RouteDetailMode.VIEW_OWN_ROUTE else RouteDetailMode.VIEW_ROUTE
        routesViewModel.setRoute(item)

        // track
        MixpanelService.Event.Routes.ViewRouteDetailPage(MixpanelEntryPoints.viewRouteDetailPageEntryPoint, item).track(this)

        navigateFullscreenAllowingStateLoss(
            RouteDetailFragment.newInstance(routeDetailMode, openAsModal),
            if(openAsModal) R.animator.slide_up else R.anim.slide_in_right,
            if(openAsModal) R.animator.slide_down else R.anim.slide_out_right
        )
    }

    override fun onItemSelected(item: PlannedRoute) {
        openPlannedRouteDetails(item)
    }

    private fun openPlannedRouteDetails(plannedRoute: PlannedRoute, openAsModal: Boolean = false) {
        // Same choice of mode and animations as openRouteDetails, without the view being logged.
        val routeDetailMode = if (AuthManager.currentUser?.uid == plannedRoute.userId) RouteDetailMode.VIEW_OWN_ROUTE else RouteDetailMode.VIEW_ROUTE
        routesViewModel.setPlannedRoute(plannedRoute)

        navigateFullscreenAllowingStateLoss(
            PlannedRouteDetailFragment.newInstance(routeDetailMode, openAsModal),
            if (openAsModal) R.animator.slide_up else R.anim.slide_in_right,
            if (openAsModal) R.animator.slide_down else R.anim.slide_out_right
        )
    }

    /**
     * Opens a popup alert to hide the route - redirects to blockedContentRepository.blockRoute
     * then reloads the lists of routes.
     */
    override fun onRouteBlocked(item: Route) {
        GarraroAlert.Builder(this)
            .setTitle(getString(R.string.hide_content_title))
            .setDescription(getString(R.string.hide_content_description))
            .setPrimaryButton(getString(R.string.Yes)) {
                // A route without an id closes the alert without blocking; otherwise the route is
                // blocked and all route lists are reloaded.
                this.blockedContentRepository.blockRoute(item.id ?: return@setPrimaryButton)
                firestoreViewModel.reloadCurrentAllRoutes()
                firestoreViewModel.getFriendsRoutes()
                firestoreViewModel.refreshUserRoutes()
            }.setSecondaryButton(getString(R.string.No))
            .build()
            .show()
    }

    override fun onRouteReported(item: Route) {
        // A route without an id opens nothing.
        item.id?.let {
            navigateFullscreen(
                ReportFragment.newInstance(
                    ReportType.TRACKED_ROUTE,
                    it
                ),
                R.animator.slide_up,
                R.animator.slide_down
            )
        }
    }

    /**
     * Show loading spinner view
     * @param isLoading Show or hide the loading spinner
     * @param loadingText Optional text to display below spinner
     */
    override fun setLoading(isLoading: Boolean, loadingText: String?) {
        // Runs on the UI thread. Showing sets or hides the text and starts the spinner unless its
        // animated drawable is already running; hiding ends the text animation and stops the
        // spinner loop.
        runOnUiThread {
            if (isLoading) {
                binding.loadingScreen.spinnerText.visibility = if (loadingText != null) View.VISIBLE else View.GONE
                if (loadingText != null) changeLoadingText(loadingText)
                binding.loadingScreen.root.visibility = View.VISIBLE

                // Check if animation is already active
                val existingDrawable = binding.loadingScreen.spinner.drawable
                // Do not restart animation if running
                if (existingDrawable is AnimatedVectorDrawable
                    && existingDrawable.isRunning
                ) return@runOnUiThread

                binding.loadingScreen.spinner.setImageDrawable(
                    getDrawable(R.drawable.avd_square_spinner_to_empty)
                )
                drawableAnimationCallback = binding.loadingScreen.spinner.startInfiniteDrawableAnimation()
                return@runOnUiThread
            }
            binding.loadingScreen.root.visibility = View.GONE
            spinnerTextAnimator?.end()
            binding.loadingScreen.spinner.stopDrawableAnimation(drawableAnimationCallback)
            drawableAnimationCallback = null
        }
    }

    /**
     * Change text for the loading popup screen
     * @param text New text to display
     */
    override fun changeLoadingText(text: String) {
        // The previous dots animation ends before a new one starts on the text.
        spinnerTextAnimator?.end()
        spinnerTextAnimator = binding.loadingScreen.spinnerText.startDotsAnimation(text)
    }

    /**
     * Shows the built in success animation.
     * @param text (Optional) pass a text to display under the checkmark
     * @param onAnimationEnd (Optional) callback when the animation finishes
     */
    override fun showSuccessAnimation(text: String?, onAnimationEnd: (() -> Unit)?) {
        // Swaps the spinner for a check mark and reveals the text while it plays; when the check
        // mark finishes, the loading screen hides, the callback runs and the spinner drawable is
        // restored.
        binding.loadingScreen.root.visibility = View.VISIBLE
        spinnerTextAnimator?.end()
        binding.loadingScreen.spinner.stopDrawableAnimation(drawableAnimationCallback)
        binding.loadingScreen.spinner.visibility = View.GONE

        val successAnimationDrawable = AppCompatResources.getDrawable(this, R.drawable.avd_check_mark_square_white)
        binding.loadingScreen.spinner.setImageDrawable(successAnimationDrawable)
        binding.loadingScreen.spinnerText.text = text
        binding.loadingScreen.spinnerText.visibility = if (text != null) View.VISIBLE else View.GONE

        // Hide the spinner text
        val spannableString = SpannableString.valueOf(binding.loadingScreen.spinnerText.text)
        val transparentSpan = ForegroundColorSpan(
            getColor(R.color.colorTransparent)
        )

        // Animate the text alpha with ValueAnimator
        spinnerTextAnimator = ValueAnimator.ofInt(0, spannableString.length).apply {
            // The span covers from the animated index to the end, so the text appears left to
            // right over 700 ms; for "Saved!" at value 3, "Sav" is visible and "ed!" transparent.
            duration = 700
            addUpdateListener { valueAnimator ->
                val animatedValue = valueAnimator.animatedValue as Int
                spannableString.setSpan(
                    transparentSpan,
                    animatedValue,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.loadingScreen.spinnerText.text = spannableString
            }
            start()
        }

        // Finalize the end of the animation
        (binding.loadingScreen.spinner.drawable as? AnimatedVectorDrawable)?.apply {
            registerAnimationCallback(object : Animatable2.AnimationCallback() {
                override fun onAnimationEnd(drawable: Drawable?) {
                    super.onAnimationEnd(drawable)
                    binding.loadingScreen.root.visibility = View.GONE
                    onAnimationEnd?.invoke()

                    binding.loadingScreen.spinner.setImageDrawable(
                        AppCompatResources.getDrawable(
                            this@MainActivity,
                            R.drawable.avd_square_spinner_to_empty
                        )
                    )

                    // The callback removes itself, so a later success animation does not run it a
                    // second time.
                    unregisterAnimationCallback(this)
                    // Reset the success animation for restart it again if the method is called again
                    (successAnimationDrawable as? AnimatedVectorDrawable)?.reset()
                }
            })
        }?.start()
        binding.loadingScreen.spinner.visibility = View.VISIBLE
    }

    /**
     * Shows an error alert
     * @param message message to display on the popup panel
     */
    override fun showErrorPopup(message: String) {
        popup.showErrorDialog(
            message
        )
    }

    /**
     * Opens a fragment in the full screen container.
     * @param fragment Fragment to open
     */
    override fun navigateFullscreen(fragment: Fragment, enterAnimation: Int, exitAnimation: Int) {
        // Closes any bottom sheet, then adds the fragment to the full-screen container with the
        // same animations for enter, exit and pop, on the back stack.
        if (supportFragmentManager.isDestroyed || isFinishing) return // do not open when destroyed or finishing
        closeBottomSheet()

        supportFragmentManager.beginTransaction()
            .setCustomAnimations(enterAnimation, exitAnimation, enterAnimation, exitAnimation)
            .add(R.id.full_screen_fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    override fun navigateToPremium(paywall: PremiumPaywall) {
        // The paywall opens as a slide-up full-screen fragment.
        navigateFullscreen(PremiumInfoFragment.newInstance(paywall, false), R.animator.slide_up, R.animator.slide_down)
    }

    override fun navigateToFriendChat(friend: Triple<String, String, String>) {
        val chatFragment = ChatFragment.newInstance(friend.first, friend.second, friend.third)
        navigateFullscreen(chatFragment, R.anim.slide_in_right, R.anim.slide_out_right)
    }

    /**
     * Adds to the regular fragment container; the two-argument animations leave pop animations
     * unset, so back pops without them.
     */
    override fun navigate(
        destination: Fragment,
        enterAnimation: Int,
        exitAnimation: Int
    ) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(enterAnimation, exitAnimation)
            .add(R.id.fragment_container, destination)
            .addToBackStack(null)
            .commit()
    }

    override fun navigateToPlannedRoute(plannedRouteId: String, fromAppLink: Boolean) {
        // Shows loading while the planned route is fetched; a missing route gives a toast and
        // hides the loader, a found one opens its details, as a modal when it came from an app
        // link.
        setLoading(true)
        FirestoreManager.getPlannedRoute(plannedRouteId) { route ->
            route?.let { openPlannedRouteDetails(it, fromAppLink) }
            if (route == null) {
                showToast(getString(R.string.something_went_wrong))
                setLoading(false)
            }
        }
    }

    override fun navigateToRoute(routeId: String, withComments: Boolean, fromAppLink: Boolean) {
        setLoading(true)
        // With comments requested, the comments are fetched before the details open.
        viewModel.getRouteById(routeId) { route ->
            route?.let {
                if (withComments) firestoreViewModel.getRouteComments(it) { routeWithComments ->
                    openRouteDetails(routeWithComments, fromAppLink)
                }
                else openRouteDetails(it, fromAppLink)
            }
            if (route == null) {
                showToast(getString(R.string.something_went_wrong))
                setLoading(false)
            }
        }
    }

    override fun navigateToProfile(userId: String) {
        val profileFragment = ProfileFragment.newInstance(userId)
        navigateFullscreen(profileFragment, R.anim.slide_in_right, R.anim.slide_out_right)
    }

    override fun navigateToSocialPost(postId: String, commentId: String?) {
        val postFragment = SocialFeedPostDetailFragment.newInstance(postId, SocialFeedListType.NONE, commentId)
        navigateFullscreen(postFragment, R.anim.slide_in_right, R.anim.slide_out_right)
    }

    override fun showToast(text: String, length: Int) {
        val toastText = if (text == "") getString(R.string.something_went_wrong) else text // Default text in case of empty text string
        with(Toast.makeText(
            this,
            toastText,
            length
        )) {
            // The toast is centred with a 100 pixel vertical offset.
            setGravity(Gravity.CENTER, 0, 100)
            show()
        }
    }

    override fun showQrCodeDialog(data: QrCodeData) {
        qrCodeData.value = data
    }

    override fun showFullScreenImages(data: ImageViewerData, onImageScroll: ((Int) -> Unit)?) {
        imageViewerData.value = data
        onImageViewerScroll = onImageScroll
    }

    /**
     * Sets up Compose overlay content with the QR code dialog, the image viewer and the snackbar host for global displaying.
     */
    private fun setupComposeOverlay() {
        // Collects QR and image viewer state with lifecycle awareness; the QR dialog, the
        // full-screen viewer and the snackbar all live in this one Compose view.
        binding.composeOverlay.setContent {
            val qrCodeData by qrCodeData.collectAsStateWithLifecycle()
            val imageViewerData by imageViewerData.collectAsStateWithLifecycle()

            // Sync state changes with the composeOverlay, which enables touch for the viewer
            val imageViewerDataState = rememberUpdatedState(imageViewerData)
            // Re-runs whenever the viewer data changes; the updated-state holder hands the updater
            // the newest value even inside the running effect.
            LaunchedEffect(imageViewerData) {
                ComposeOverlayUpdater(this@MainActivity, imageViewerDataState)()
            }

            qrCodeData?.let {
                QrCodeDialog(data = it, onDismiss = QrCodeClearAction(this@MainActivity))
            }

            Box(modifier = Modifier.fillMaxSize()) {
                imageViewerData?.let {
                    ImageViewer(
                        imageViewerData = it,
                        modifier = Modifier.fillMaxSize(),
                        onDismiss = { this@MainActivity.imageViewerData.value = null },
                        onImageScroll = onImageViewerScroll
                    )
                }

                // Placed 76 dp above the bottom plus the system bar inset, 16 dp from each side.
                Snackbar(
                    snackbarHostState = snackbarHostState,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(
                            start = 16.dp,
                            end = 16.dp,
                            bottom = 76.dp
                        )
                        .padding(
                            WindowInsets.systemBars
                                .only(WindowInsetsSides.Bottom)
                                .asPaddingValues()
                        )
                )
            }
        }
    }

    /**
     * Shows the snackbar through [snackbarHostState]
     * @param message Message to be shown in the snackbar
     */
    override fun showSnackbar(message: String) {
        // showSnackbar suspends until the snackbar is dismissed; the coroutine is cancelled with
        // the lifecycle.
        lifecycleScope.launch {
            snackbarHostState.showSnackbar(message)
        }
    }

    /**
     * Navigate to the safety tracking info fragment
     *
     * @param userId  the user id of the user to track
     * @param userName the username of the user to track
     */
    override fun navigateToSafetyTrackingInfo(userId: String, userName: String) {
        val safetyTrackingInfoFragment = SafetyTrackingInfoFragment.newInstance(userId, userName)
        navigateFullscreen(safetyTrackingInfoFragment, R.anim.slide_in_right, R.anim.slide_out_right)
    }

    /**
     * Starts new activity and gets a result back.
     * @param cls Class that defines the behavior of the activity to be started.
     */
    override fun startNewActivity(cls: Class<*>) {
        // Sends the user position, 0.0 when unknown, a GPS accuracy of 0 and no start fragment;
        // the result returns to onActivityResult under request code 10101.
        val userPosition = getUserPosition()
        val intent = Intent(this, cls)
        intent.putExtra("LATITUDE", userPosition?.latitude() ?: 0.0)
        intent.putExtra("LONGITUDE", userPosition?.longitude() ?: 0.0)
        intent.putExtra("GPS_ACCURACY", 0)
        intent.putExtra("SETTINGS_START_FRAGMENT", SettingsFragments.NONE)
        startActivityForResult(intent,
            10101
        )
    }

    override fun startSettingsWithFragment(fragment: SettingsFragments) {
        // Sends the same extras through the named keys, plus the chosen fragment's type.
        val userPosition = getUserPosition()
        val intent = Intent(this, SettingsActivity::class.java).apply {
            putExtra(LATITUDE, userPosition?.latitude() ?: 0.0)
            putExtra(LONGITUDE,  userPosition?.longitude() ?: 0.0)
            putExtra(GPS_ACCURACY, 0)
            putExtra(SETTINGS_START_FRAGMENT, fragment.type)
        }
        startActivityForResult(intent, SETTINGS_REQUEST_CODE)
    }

    private fun setViewPagerItem(index: Int) {
        // Maps a page index to its tab; an index outside 0 to 4 picks the map tab. Nothing happens
        // when that tab is already selected.
        val menuId = when (index) {
            0 -> R.id.dealTab
            1 -> R.id.routeTab
            2 -> R.id.mapTab
            3 -> R.id.friendsTab
            4 -> R.id.profileTab
            else -> R.id.mapTab
        }
        if (menuId != binding.bottomBar.selectedItemId) {
            binding.viewPager.setCurrentItem(index, false)
            binding.bottomBar.selectedItemId = menuId
        }
    }

    override fun navigateFullscreenAllowingStateLoss(
        fragment: Fragment,
        enterAnimation: Int,
        exitAnimation: Int
    ) {
        // Same as navigateFullscreen but committed allowing state loss and without the destroyed
        // or finishing check.
        closeBottomSheet()
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(enterAnimation, exitAnimation, enterAnimation, exitAnimation)
            .addToBackStack(null)
            .add(R.id.full_screen_fragment_container, fragment)
            .commitAllowingStateLoss()
    }

    private fun callShareIntent() {
        // Shares the invite link through the system chooser and logs the invite in both analytics
        // services.
        val sendIntent: Intent = Intent().apply {
            val link = getString(R.string.invite_to_app_link)
            action = Intent.ACTION_SEND
            putExtra(
                Intent.EXTRA_TEXT,
                getString(R.string.invite_friend_share_body, link)
            )
            type = "text/plain"
        }
        val shareIntents = Intent.createChooser(sendIntent, null)
        MixpanelService.Event.Friends.InviteFriends.track(this)
        AppsFlyerService.Event.inviteFriends(this)
        startActivity(shareIntents)
    }

    fun shareApp() {
        callShareIntent()
    }

//CALLBACKS
    override fun getCallback(): UpdateCallback {
        return callback
    }

    override fun onCall() {
        // Presses back, then hides the loading screen; while loading, onBackPressed returns early
        // unless a route detail or the activity feed is on top.
        onBackPressed()
        setLoading(false)
    }

//PROFILE
    override val mCImagePath: MutableLiveData<String>
        get() = viewModel.mcImage

    override val mCImageByteArray: MutableLiveData<ByteArray>
        get() = viewModel.mcImageByteArray

    override val partImagePath: MutableLiveData<String>
        get() = viewModel.partImage

    override val partImageByteArray: MutableLiveData<ByteArray>
        get() = viewModel.partImageByteArray

    override val vehicles: LiveData<ArrayList<MCModel>>
        get() = currentUserViewModel.currentUserVehicles

    override fun resetMCImagePath() {
        viewModel.resetImagePath()
    }

    private fun setImageType(fragmentTag: String) {
        this.fragmentTag = fragmentTag
    }

    override fun resetPartImagePath() {
        viewModel.resetPartImagePath()
    }

    override fun onImportContact() {
        loadContacts()
    }

    private fun loadContacts() {
        // Without the permission a request is made and the answer arrives in
        // onRequestPermissionsResult under 3000; with it, the contact picker opens, and any
        // exception is printed and swallowed.
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                arrayOf(Manifest.permission.READ_CONTACTS),
                PERMSION_REQUEST_READ_CONTACTS
            )
        } else {
            try {
                val uri: Uri = Uri.parse("content://contacts")
                val intent = Intent(Intent.ACTION_PICK, uri)
                intent.type = Phone.CONTENT_TYPE
                startActivityForResult(intent, PICK_CONTACT_REQUEST_CODE)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun onPremiumAction(paywall: PremiumPaywall, action: () -> Unit) {
        // Premium users run the action; everyone else gets the given paywall.
        val isPremium = currentUserViewModel.isPremium
        if (isPremium) {
            action()
        } else if (!isPremium) {
            navigateToPremium(paywall)
        }
    }

    private fun deleteContact(item: IceModel) {
        sharedContactsViewModel.deleteContact(item)
    }

//Communicator
    override fun onListFragmentEdit(item: IceModel?) {
        navigateFullscreen(
            AddEmergencyContactFragment.newInstance(item),
            R.anim.slide_in_right, R.anim.slide_out_right
        )
    }

    override fun onListFragmentDelete(item: IceModel) {
        // A new dialog replaces popup before asking; confirming deletes the contact.
        popup = PopupDialog(this)
        popup.showChoiceDialog(
            title = getString(R.string.Are_you_sure),
            message = getString(R.string.You_are_now_about_to_remove, item.name),
            positiveString = getString(R.string.Delete),
            negativeString = getString(R.string.Cancel),
            listener = {deleteContact(item)}
        )
    }

    override fun onFindFriendClick() {
        // Sets the result code, logs the event, presses back and then switches to the friends tab.
        setResult(EMERGENCY_SERVICE_FIND_FRIEND_RESULT_CODE, Intent())
        EventService.logEvent(Event.emergencyContactFindFriendsBtn)
        onBackPressed()
        setViewPagerItem(FRIENDS_TAB_INDEX)
    }

    override fun toggleSubscribe(
        shouldSubscribe: Boolean,
        friendItem: FriendsModel
    ) : Boolean {
        // The subscribe change only runs for premium users, others see the paywall; the method
        // returns false in every case.
        onPremiumAction(PremiumPaywall.MAIN_MAP_SAFETY_TRACKING_EMERGENCY_FRIEND) {
            FriendsManager.toggleSubscribe(friendItem, shouldSubscribe)
        }
        return false
    }

//    Payment
    override fun handlePurchasePremiumEvent(
        playStoreSubscriptionOffer: PlayStoreSubscriptionOffer?,
        paywallEntryPoint: String?,
        paywallType: PremiumPaywallType,
        paywallName: String
    ) {
        // Without an offer nothing is logged. Member-since falls back to now, the billing period
        // maps one to one to the plan type, and trial offers are logged as TRIAL, others as
        // PREMIUM.
        val offer: PlayStoreSubscriptionOffer = playStoreSubscriptionOffer ?: return
        val timestamp = currentUserViewModel.currentUserProfile.value?.memberSince ?: Timestamp.now()
        val date: Date = timestamp.toDate()
        val beenPremiumFor = getPremiumMemberSinceValue(timestamp)
        val userType = when(offer.billingPeriod) {
            BillingPeriod.ONE_MONTH -> UserPlanType.ONE_MONTH
            BillingPeriod.SIX_MONTHS -> UserPlanType.SIX_MONTH
            BillingPeriod.TWELVE_MONTHS -> UserPlanType.TWELVE_MONTH
        }
        val parameters = EventParameters(hashMapOf(
            EventParameterKey.productId to offer.productId,
            EventParameterKey.beenPremiumFor to beenPremiumFor,
        ))

        MixpanelService.Event.Premium.purchasePremium(
            context = this,
            planType = userType,
            trialEndDate = offer.saleTag,
            memberSince = date,
            routesCount = firestoreViewModel.currentUserRoutes.value?.size,
            entryPoint = paywallEntryPoint,
            paywallName = paywallName,
            type = paywallType,
            language = this.getLocale().language
        )
        EventService.logEvent(Event.premiumPurchased, parameters)

        UserPropertyService.set(
            UserProperty.USER_PLAN,
            if (offer.hasTrial) UserPlan.TRIAL.plan else UserPlan.PREMIUM.plan
        )

        MixpanelService.User.Premium.Plan(
            context = this,
            userPlan = if (offer.hasTrial) UserPlan.TRIAL else UserPlan.PREMIUM,
            userPlanType = userType
        )
        MixpanelService.User.Subscriptions.updateEntryPoint(
            context = this,
            entryPoint = paywallEntryPoint
        )
    }

    fun copyTextToClipboard(text: String) {
        ClipboardService(this).copyTextToClipboard(text)
    }

    private fun handleLinkIntent(intent: Intent) {
        // Only VIEW intents are handled; with no signed-in user the link signs out as invalid
        // instead of opening.
        val action: String? = intent.action
        val data: Uri? = intent.data

        if (Intent.ACTION_VIEW == action) {
            if (AuthManager.currentUser?.uid == null) {
                signOut(SignOutType.INVALID_USER)
            } else {
                handleLinkUri(data)
            }
        }
    }

    override fun isSupportedAppLink(url: String?): Boolean {
        // An unparseable url gives false; otherwise isSupportedDeepLink decides.
        val uri = try {
            Uri.parse(url)
        } catch (e: Exception) {
            return false
        }
        return uri!!.isSupportedDeepLink()
    }

    override fun handleLinkUri(uri: Uri?) {
        // Custom-scheme links choose a feature by host; other links choose by app-link path and
        // use the last path segment as the id. Hosts that act on the map clear the back stack
        // first.
        if (uri == null) return
        when {
            uri.isCustomScheme() -> {
                when (uri.getCustomSchemeHost()) {
                    CustomSchemeHost.FEATURE_START_GEOLOCATION -> {
                        // The map feature hosts act only when the map page shows a MapFragment;
                        // any other screen leaves the link without effect.
                        clearBackStack()
                        ((mainAdapter.fragments[2] as RootFragment).showingFragment as? MapFragment)?.apply {
                            this@MainActivity.clearRoute()
                            start()
                        }
                    }

                    CustomSchemeHost.FEATURE_GENERATE_ROUND_TRIP -> {
                        clearBackStack()
                        ((mainAdapter.fragments[2] as RootFragment).showingFragment as? MapFragment)
                            ?.apply {
                                navigateToRoundTripGenerator()
                            }
                    }

                    CustomSchemeHost.FEATURE_PLAN_ROUTE -> {
                        clearBackStack()
                        ((mainAdapter.fragments[2] as RootFragment).showingFragment as? MapFragment)
                            ?.apply {
                                navigateToPlanRoute()
                            }
                    }

                    CustomSchemeHost.TAB -> {
                        clearBackStack()
                        uri.getQueryParameter(CustomSchemeQueryKey.INDEX.key)?.toIntOrNull()?.let {
                            setViewPagerItem(it)
                        }
                    }

                    CustomSchemeHost.FEED_POST -> {
                        uri.getQueryParameter(CustomSchemeQueryKey.POST_ID.key)?.let { postId ->
                            navigateToSocialPost(postId = postId, commentId = null)
                        }
                    }

                    CustomSchemeHost.WEB_LINK -> {
                        // Only http and https links open in the browser; any other scheme is
                        // ignored.
                        val url = uri.getQueryParameter(CustomSchemeQueryKey.LINK.key)
                        val linkScheme = url?.let { Uri.parse(it).scheme?.lowercase() }

                        if (url != null && (linkScheme == "http" || linkScheme == "https")) {
                            openDefaultBrowser(url)
                        }
                    }

                    CustomSchemeHost.FEATURE_QUICK_ROUND_TRIPS -> {
                        clearBackStack()
                        // Premium users get a round trip from their position with distanceInMeters
                        // 100_000 and no direction, shown on a fresh preview screen; others see
                        // the round-trip paywall.
                        if (currentUserViewModel.isPremium) {
                            (mainAdapter.fragments[2] as? MapRootFragment)?.replace(
                                fragment = PreviewRouteFragment(),
                                enterAnimation = R.animator.fade_in,
                                exitAnimation = R.animator.fade_out
                            )
                            this@MainActivity.tripPlannerManager.fetchRoundTrip(
                                RoundTripSettings(
                                    startingPoint = getCurrentUserLocationWaypoint(),
                                    distanceInMeters = 100_000,
                                    directionDegrees = null
                                )
                            )
                        } else {
                            navigateToPremium(PremiumPaywall.ROUND_TRIP_SETTINGS_GENERATE)
                        }
                    }

                    CustomSchemeHost.STOP -> {
                        popStack()
                    }

                    else -> {}
                }
            }

            else -> {
                when (uri.getAppLinkPath()) {
                    AppLinkPath.ROUTE -> {
                        uri.lastPathSegment?.let { routeId ->
                            navigateToRoute(routeId = routeId, withComments = false, fromAppLink = true)
                        }
                    }

                    AppLinkPath.PAYWALL_DEEP_LINK -> {
                        if (currentUserViewModel.isPremium) {
                            showToast(getString(R.string.already_premium_error_title))
                        } else {
                            navigateToPremium(PremiumPaywall.PAYWALL_DEEP_LINK)
                        }
                    }

                    AppLinkPath.PLANNED_ROUTE -> {
                        uri.lastPathSegment?.let { routeId ->
                            navigateToPlannedRoute(plannedRouteId = routeId, fromAppLink = true)
                        }
                    }

                    AppLinkPath.JOIN_RIDE_SESSION -> {
                        uri.lastPathSegment?.let {
                            handleJoinRideSession(it)
                        }
                    }

                    null -> {}
                }
            }
        }
    }

    override fun handleJoinRideSession(rideSessionId: String) {
        // Pops one back-stack entry, shows the map tab, then joins the session.
        popStack()
        setTab(2)
        rideSessionManager.joinRideSession(rideSessionId)
    }

    override fun handleLinkPressed(url: String) {
        // Supported links stay inside the app; every other url opens in the browser.
        when {
            isSupportedAppLink(url) -> {
                handleLinkUri(Uri.parse(url))
            }

            else -> {
                openDefaultBrowser(url)
            }
        }
    }

    override fun openDefaultBrowser(url: String) {
        // Opens only when some app can handle the intent; otherwise nothing happens.
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.resolveActivity(packageManager)?.let {
            startActivity(intent)
        }
    }

    private fun checkExtras(intent: Intent?) {
        intent?.extras?.let { handleNotification(it) }
    }

    /**
     * The notification id is required, any activity id is marked acknowledged, and the type
     * decides which screen opens and which tab is selected.
     */
    private fun handleNotification(bundle: Bundle) {
        // While tracking is active, a notification only brings the map tab forward
        if (trackingStateMachine.currentState.value != TrackingState.IDLE) {
            setViewPagerItem(2)
            return
        }

        val payloadID = bundle.getString(NotificationField.NOTIFICATION_ID.rawValue) ?: return
        val extraID = bundle.getString(NotificationField.EXTRA_ID.rawValue)
        val activityID = bundle.getString(NotificationField.ACTIVITY_ID.rawValue)
        if (activityID != null) {
            ActivityFeedManager.setActivityAcknowledged(activityID)
        }
        // A missing type string is passed to enumFrom as empty.
        val notificationType = NotificationType.enumFrom(bundle.getString(NotificationField.NOTIFICATION_TYPE.rawValue) ?: "")

        when (notificationType) {
            NotificationType.SOCIAL_POST_MENTION,
            NotificationType.SOCIAL_POST_COMMENT_MENTIONED_IN_POST,
            NotificationType.SOCIAL_POST_UPLOADED,
            NotificationType.SOCIAL_POST_LIKED -> {
                navigateFullscreen(
                    fragment = SocialFeedPostDetailFragment.newInstance(
                        socialFeedPostId = payloadID,
                        fetchedFrom = SocialFeedListType.NONE
                    ),
                    enterAnimation = R.anim.slide_in_right,
                    exitAnimation = R.anim.slide_out_right
                )
                setViewPagerItem(0)
            }

            NotificationType.SOCIAL_POST_COMMENT,
            NotificationType.SOCIAL_POST_COMMENT_MENTIONED_IN_COMMENT -> {
                navigateFullscreen(
                    fragment = SocialFeedPostDetailFragment.newInstance(
                        socialFeedPostId = payloadID,
                        fetchedFrom = SocialFeedListType.NONE,
                        socialFeedCommentId = extraID
                    ),
                    enterAnimation = R.anim.slide_in_right,
                    exitAnimation = R.anim.slide_out_right
                )
                setViewPagerItem(0)
            }

            NotificationType.COMMENT_USER_RIDE -> {
                navigateToRoute(routeId = payloadID, withComments = true)
                setViewPagerItem(1)
            }

            NotificationType.CHAT_MESSAGE, NotificationType.SEND_FRIEND_REQUEST -> {
                setViewPagerItem(3)
                // Only the first non-null friends list is acted on; it opens the chat with the
                // friend whose friendsId matches the payload, and no match opens nothing.
                var hasFetchedFriends = false
                friendsRepository.getFriendModels().asLiveData().observe(this) { friends ->
                    if (friends == null || hasFetchedFriends) return@observe
                    hasFetchedFriends = true
                    friendsRepository.getFriendModels().asLiveData().removeObservers(this)
                    val friend = friends.find { it.friendsId == payloadID }
                    friend?.let {
                        navigateFullscreen(
                            fragment = ChatFragment.newInstance(
                                friendsId = it.friendsId,
                                userId = it.userId,
                                friendName = it.name
                            ),
                            enterAnimation = R.anim.slide_in_right,
                            exitAnimation = R.anim.slide_out_right
                        )
                    }
                }
            }

            NotificationType.LIKE_ROUTE -> {
                navigateToRoute(routeId = payloadID, withComments = false)
                setViewPagerItem(1)
            }

            NotificationType.USER_ADDED_NEW_ROUTE -> {
                // Loading shows while the route loads; only a missing route hides it here.
                val loadingCommunicator = this@MainActivity as LoadingActivityCommunicator

                loadingCommunicator.setLoading(true)
                viewModel.getRouteById(payloadID) { route ->
                    route?.let {
                        openRouteDetails(it)
                    }
                    if (route == null) {
                        loadingCommunicator.setLoading(false)
                    }
                }
                setViewPagerItem(1)
            }

            NotificationType.USER_STARTED_SAFETY_TRACKING -> {
                // Opens the tracking page for the payload id in a web view with a toolbar.
                navigateFullscreen(
                    fragment = WebViewFragment.newInstance(
                        url = "https://safetytracking.example/$payloadID",
                        withToolbar = true,
                        screen = Screen.FOLLOW_SAFETY_TRACKING
                    ),
                    enterAnimation = R.anim.slide_in_right,
                    exitAnimation = R.anim.slide_out_right
                )
                setViewPagerItem(3)
            }

            NotificationType.USER_ENDED_SAFETY_TRACKING -> {
                setViewPagerItem(2)
            }

            else -> {}
        }
    }

    fun signOut(signOutType: SignOutType) {
        // Clears route planning, detours and tracking, wipes preferences, logs and resets
        // analytics, and signs out last.
        this.tripPlannerManager.clearPreviewAndSettings()
        this.randomDetourManager.clearAllDetours()
        TrackingServiceManager.endTracking(this)

        clearSharedPref()

        MixpanelService.Event.Authentication.logout(this, signOutType)
        MixpanelService.reset(this)

        // Signs out and starts the launcher in a cleared task, so Back cannot return to the
        // signed-in UI.
        AuthManager.signOut(this)
    }

    private fun clearSharedPref() {
        // Clears every default preference except whether notification permission was asked, which
        // is read first and written back in the same edit.
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val askedPermission =
            sharedPreferences.getBoolean("hasAskedNotificationPermission", false)
        sharedPreferences.edit().clear().putBoolean(
            "hasAskedNotificationPermission",
            askedPermission
        ).apply()
    }

    override fun setTab(index: Int) {
        setViewPagerItem(index)
    }

    override fun goToSpecificRouteTab(routeTabIndex: Int) {
        // Switches to the routes tab, then asks its routes list, if that is the showing screen, to
        // show the given top tab.
        setTab(1)
        ((currentRootFragment as? RoutesRootFragment)?.showingFragment as? RoutesFragment)?.goToTopTabBarIndex(routeTabIndex)
    }

    override fun onNewIntent(intent: Intent) {
        // Same handling as onCreate for the tracking action, notifications and links, for intents
        // delivered to the running activity.
        super.onNewIntent(intent)
        if (intent?.action == "SHOW_TRACKING_UI") {
            shouldShowTracking = true
            setViewPagerItem(2)
        }
        checkExtras(intent)
        intent?.let { handleLinkIntent(it) }
    }

    override fun onMapSearchResult(mapSearchResult: MapSearchResult) {
        // Place and segment results become the only search results of their kind and are selected
        // before the map manager and the camera react.
        when (mapSearchResult) {
            is MapSearchResult.PlaceResult -> {
                placesRepository.setSearchResultPlaces(listOf(mapSearchResult.place))
                placesRepository.setSelected(mapSearchResult.place.id)
            }
            is MapSearchResult.SegmentResult -> {
                segmentsRepository.setSearchResultSegments(listOf(mapSearchResult.segment))
                segmentsRepository.setSelected(mapSearchResult.segment.id)
            }
            else -> {}
        }
        mapManager.handleMapSearchResult(mapSearchResult)
        animateCameraToMapSearchResult(mapSearchResult)
    }

    // Maps the padded corners of the map view to geographic bounds.
    override fun getMapBoundingBox(padding: EdgeInsets): BoundingBox {
        // Taking min and max over all four corners covers the whole padded view even when the map
        // is rotated; the fallbacks only apply when no coordinates come back.
        val viewRect = Rect()
        binding.mapview.getDrawingRect(viewRect)

        val northwest = ScreenCoordinate(
            viewRect.left + padding.left,
            viewRect.top + padding.top
        )

        val northeast = ScreenCoordinate(
            viewRect.right - padding.right,
            viewRect.top + padding.top
        )

        val southeast = ScreenCoordinate(
            viewRect.right - padding.right,
            viewRect.bottom - padding.bottom
        )

        val southwest = ScreenCoordinate(
            viewRect.left + padding.left,
            viewRect.bottom - padding.bottom
        )

        val bounds = binding.mapview.mapboxMapDeprecated.coordinatesForPixels(
            listOf(northwest, northeast, southeast, southwest)
        )

        return BoundingBox.fromPoints(
            Point.fromLngLat(
                bounds.minByOrNull { it.longitude() }?.longitude() ?: Double.MIN_VALUE,
                bounds.minByOrNull { it.latitude() }?.latitude() ?: Double.MIN_VALUE
            ),
            Point.fromLngLat(
                bounds.maxByOrNull { it.longitude() }?.longitude() ?: Double.MAX_VALUE,
                bounds.maxByOrNull { it.latitude() }?.latitude() ?: Double.MAX_VALUE
            )
        )
    }

    override fun pauseNavigation() {
        // Stops the trip session and removes only the voice observer; resumeNavigation restarts
        // the session and registers that observer again.
        if (!::mapboxNavigation.isInitialized) return
        mapboxNavigation.get()?.stopTripSession()

        val voiceInstructionsObserver = voiceInstructionsObserver
        if (voiceInstructionsObserver != null) {
            mapboxNavigation.get()?.unregisterVoiceInstructionsObserver(voiceInstructionsObserver)
        }
    }

    override fun resumeNavigation() {
        if (!::mapboxNavigation.isInitialized) return
        mapboxNavigation.get()?.startTripSession()

        val voiceInstructionsObserver = voiceInstructionsObserver
        if (voiceInstructionsObserver != null) {
            mapboxNavigation.get()?.registerVoiceInstructionsObserver(voiceInstructionsObserver)
        }
    }

    override fun updateStatusBarColor(basedOnMapStyle: Boolean) {
        // isAppearanceLightStatusBars true gives dark status icons. Light and topographic maps
        // always use it, the default map follows !isDark, dark and satellite never; without
        // basedOnMapStyle only the theme decides, so dark mode with the default map gives false.
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        val isDark = preferences.getBoolean(
            "darkMode",
            this.isUsingNightMode()
        )

        val useDarkStatusTheme =
            if (basedOnMapStyle) {
                when (mapSettingsRepository.currentMapType) {
                    MapType.LIGHT, MapType.TOPOGRAPHIC -> {
                        true
                    }
                    MapType.DEFAULT -> {
                        !isDark
                    }
                    MapType.DARK, MapType.SATELLITE -> {
                        false
                    }
                }
            } else {
                !isDark
            }

        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = useDarkStatusTheme
    }

    override fun addBadgeToTabAt(position: Int) {
    }

    override fun updateTabBadgeAt(position: Int, number: Int) {
    }

    override fun getUserPositionHash(precision: Int): String? {
        return null
    }

}
