package se.talrolor.garraro.ui.main

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.android.core.permissions.PermissionsManager
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.AppsFlyerService
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.extensions.applyDefaultSystemBarInsets
import se.talrolor.garraro.data.extensions.applySystemBarInsets
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.CrashEvaluationLoggingManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.NotificationHelper
import se.talrolor.garraro.data.utils.CustomTripNotification
import se.talrolor.garraro.data.utils.FirestoreViewModel
import se.talrolor.garraro.databinding.ActivityMainBinding
import se.talrolor.garraro.ui.activityfeed.ActivityFeedViewModel
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.PopupDialog
import se.talrolor.garraro.ui.common.TabActivityCommunicator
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
class MainActivity : AppCompatActivity(), PermissionsListener,
    RoutePlaceholderFragment.OnFragmentInteractionListener,
    RoutesRootFragment.OnItemSelectedListener,
    TabActivityCommunicator, MapCommunicator, PhoneCallHandler,
    HoldsMCImage, AddEmergencyContactFragment.OnAddIceFragmentListener,
    ICEListFragment.OnListFragmentInteractionListener, FindFriendListener,
    HasUpdateCallback, SetSubscribeListener, HoldsProfileImage, LifecycleObserver,
    SearchLocationFragment.MapSearchResultHandler {

    private lateinit var MAPBOX_ACCESS_TOKEN: String
    private lateinit var viewModel: MainViewModel
    private lateinit var routesViewModel: RoutesViewModel
    private lateinit var sharedContactsViewModel: SharedContactsViewModel
    private lateinit var currentUserViewModel: CurrentUserViewModel
    private lateinit var firestoreViewModel: FirestoreViewModel
    private lateinit var activityViewModel: ActivityFeedViewModel
    private lateinit var mapViewModel: MapViewModel
    private lateinit var premiumViewModel: PremiumViewModel
    private lateinit var mainAdapter: MainAdapter
    private var permissionsManager = PermissionsManager(this)
    private lateinit var popup: PopupDialog
    private var shouldShowTracking = false
    private var tabBarHeight: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the window draws behind the system bars from its first
        // frame; the inset calls on the bottom sheet and bottom bar below pad those views back out
        // of the bars.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        NotificationHelper.subscribe()
        popup = PopupDialog(this)
        MAPBOX_ACCESS_TOKEN = getString(R.string.mapbox_access_token)
        MixpanelService.start(this)
        // The uid may be null when no user is signed in; it is passed on unchanged.
        MixpanelService.identify(this, AuthManager.currentUser?.uid)
        AppsFlyerService.setCustomerUserId(AuthManager.currentUser?.uid)
        // The AppsFlyer id is stored in Firestore only when one is returned.
        AppsFlyerService.getAppsFlyerUID(this)?.let {
            FirestoreManager.setPrivateAppsFlyerId(it)
        }

        CrashEvaluationLoggingManager.setup(context = this)

        binding = ActivityMainBinding.inflate(LayoutInflater.from(this)).apply {
            bottomSheetContainer.applyDefaultSystemBarInsets()
            bottomBar.applySystemBarInsets(
                includeLeft = true,
                includeRight = true,
                includeBottom = true
            )
        }
        // Must precede the map, view pager and bottom bar setup below, since they all reach views
        // through binding.
        setContentView(binding.root)
        // Measure the bottom bar up front so its height is known before layout
        binding.bottomBar.measure(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        tabBarHeight = binding.bottomBar.measuredHeight

        // ViewModelProvider(this) scopes every view model to this activity, so each one survives
        // configuration changes.
        viewModel = ViewModelProvider(this)[MainViewModel::class.java]
        sharedContactsViewModel = ViewModelProvider(this)[SharedContactsViewModel::class.java]
        currentUserViewModel = ViewModelProvider(this)[CurrentUserViewModel::class.java]
        firestoreViewModel = ViewModelProvider(this)[FirestoreViewModel::class.java]
        activityViewModel = ViewModelProvider(this)[ActivityFeedViewModel::class.java]
        routesViewModel = ViewModelProvider(this)[RoutesViewModel::class.java]
        mapViewModel = ViewModelProvider(this)[MapViewModel::class.java]
        premiumViewModel = ViewModelProvider(this)[PremiumViewModel::class.java]

        // Only non-null profiles are saved to preferences; a null emission is ignored.
        firestoreViewModel.currentUserProfile.observe(this) { user ->
            user?.let {
                savePreferences(it)
            }
        }

        CustomTripNotification.setupNotification(this)

        mainAdapter = MainAdapter(supportFragmentManager, lifecycle)

        onMapReady(binding.mapview.getMapboxMap())
        setMixpanelProfileProps()
        sendMixpanelExperimentEvents()
        setupViewPager()
        initBottomBar()
        setupLoadingScreen()
        permissionsManager = PermissionsManager(this)
        hideActionBar()
        rideSessionManager.appOpenCheck()
        setupRouteListeners()
        setupTripPlannerListeners()
        setupRideSessionObservers()
        setupExplorerModeObservers()
        setupIsPremiumObserver()
        setImageCallback(imageCallback)
        // Both the extras and the link are read from the launch intent here.
        checkExtras(intent)
        handleLinkIntent(intent)
        getImageCacheSignature()
        setupComposeOverlay()
        // With no signed-in user, neither the friends repository nor the public user listener is
        // started.
        val userId = AuthManager.currentUser?.uid
        userId?.let {
            friendsRepository.setUserId(it)
            publicUserRepository.startCurrentPublicUserListener(it)
        }
        fileDeletionManager.deleteAllOldFiles()
        // A launch with this action opens view pager page 2 and sets shouldShowTracking.
        if (intent.action == "SHOW_TRACKING_UI") {
            shouldShowTracking = true
            setViewPagerItem(2)
        }
        subscriptionsRepository.setup()
        premiumSubscriptionRepository.startPremiumSubscriptionListener()
        // Popup checks run on the main thread 4000 ms after this point, well after the rest of
        // onCreate has returned.
        Handler(Looper.getMainLooper()).postDelayed({ startupPopupManager.checkForPopupsToBeDisplayedOnActivity(this) }, 4000)
    }

}
