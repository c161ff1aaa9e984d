package se.talrolor.garraro.ui.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.asLiveData
import androidx.preference.PreferenceManager
import com.mapbox.android.core.permissions.PermissionsListener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.Screen
import se.talrolor.garraro.data.enums.PremiumPaywall
import se.talrolor.garraro.data.enums.TrackingState
import se.talrolor.garraro.data.extensions.AppLinkPath
import se.talrolor.garraro.data.extensions.CustomSchemeHost
import se.talrolor.garraro.data.extensions.CustomSchemeQueryKey
import se.talrolor.garraro.data.extensions.getAppLinkPath
import se.talrolor.garraro.data.extensions.getCustomSchemeHost
import se.talrolor.garraro.data.extensions.isCustomScheme
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.managers.FirestoreSubManagers.ActivityFeedManager
import se.talrolor.garraro.data.managers.NotificationType
import se.talrolor.garraro.data.managers.SignOutType
import se.talrolor.garraro.data.managers.TrackingServiceManager
import se.talrolor.garraro.data.model.MapSearchResult
import se.talrolor.garraro.data.model.NotificationField
import se.talrolor.garraro.data.model.RoundTripSettings
import se.talrolor.garraro.data.repositories.PlacesRepository
import se.talrolor.garraro.data.repositories.SegmentsRepository
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.common.LoadingActivityCommunicator
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.RootFragment
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.common.webview.WebViewFragment
import se.talrolor.garraro.ui.friends.ChatFragment
import se.talrolor.garraro.ui.map.MapFragment
import se.talrolor.garraro.ui.map.MapRootFragment
import se.talrolor.garraro.ui.onboarding.MainAdapter
import se.talrolor.garraro.ui.onboarding.StartingActivity
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.planroute.PreviewRouteFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener
import se.talrolor.garraro.ui.socialfeed.SocialFeedListType
import se.talrolor.garraro.ui.socialfeed.SocialFeedPostDetailFragment

@AndroidEntryPoint
class MainActivity : BaseActivity(), PermissionsListener, RoutePlaceholderFragment.OnFragmentInteractionListener,
    RoutesRootFragment.OnItemSelectedListener, TabActivityCommunicator, MapCommunicator, PhoneCallHandler,
    HoldsMCImage, AddEmergencyContactFragment.OnAddIceFragmentListener,
    ICEListFragment.OnListFragmentInteractionListener, FindFriendListener, HasUpdateCallback,
    SetSubscribeListener, HoldsProfileImage,
    LifecycleObserver, SearchLocationFragment.MapSearchResultHandler {

    private lateinit var viewModel: MainViewModel
    private lateinit var currentUserViewModel: CurrentUserViewModel
    private lateinit var mainAdapter: MainAdapter

    @Inject
    lateinit var placesRepository: PlacesRepository

    @Inject
    lateinit var segmentsRepository: SegmentsRepository

    private var shouldShowTracking = false

    /**
     * Routes a deep link: custom-scheme links go by host, any other link by app-link path. A null
     * URI, an unknown host or an unmatched path does nothing.
     */
    override fun handleLinkUri(uri: Uri?) {
        if (uri == null) return
        when {
            uri.isCustomScheme() -> {
                when (uri.getCustomSchemeHost()) {
                    CustomSchemeHost.FEATURE_START_GEOLOCATION -> {
                        // The back stack is cleared first so the map root shows its base fragment;
                        // if that is not a MapFragment, nothing further happens.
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
                        // A missing or non-numeric index leaves the current tab unchanged.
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
                        val url = uri.getQueryParameter(CustomSchemeQueryKey.LINK.key)
                        val linkScheme = url?.let { Uri.parse(it).scheme?.lowercase() }

                        // Only http and https targets reach the browser. A missing link parameter
                        // or any other scheme is dropped silently.
                        if (url != null && (linkScheme == "http" || linkScheme == "https")) {
                            openDefaultBrowser(url)
                        }
                    }

                    CustomSchemeHost.FEATURE_QUICK_ROUND_TRIPS -> {
                        clearBackStack()
                        // Non-premium users get the paywall instead of a generated trip.
                        if (currentUserViewModel.isPremium()) {
                            (mainAdapter.fragments[2] as? MapRootFragment)?.replace(
                                fragment = PreviewRouteFragment(),
                                enterAnimation = R.animator.fade_in,
                                exitAnimation = R.animator.fade_out
                            )
                            this@MainActivity.tripPlannerManager.fetchRoundTrip(
                                RoundTripSettings(
                                    startCoordinate = currentUserLocationWaypoint,
                                    desiredDistance = 100_000,
                                    fetchedFrom = null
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
                        // The last path segment is taken as the route ID.
                        uri.lastPathSegment?.let { routeId ->
                            navigateToRoute(routeId = routeId, withComments = false, fromAppLink = true)
                        }
                    }

                    // Premium users only see a toast; the paywall is never opened for them.
                    AppLinkPath.PAYWALL_DEEP_LINK -> {
                        if (currentUserViewModel.isPremium()) {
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

    /**
     * The stack is popped and the map tab shown before joining, so the session appears on the map.
     */
    override fun handleJoinRideSession(rideSessionId: String) {
        popStack()
        setTab(2)
        rideSessionManager.joinRideSession(rideSessionId)
    }

    override fun handleLinkPressed(url: String) {
        when {
            // Links the app can handle stay in-app; all others go to the browser.
            isSupportedAppLink(url) -> {
                handleLinkUri(Uri.parse(url))
            }

            else -> {
                openDefaultBrowser(url)
            }
        }
    }

    override fun openDefaultBrowser(url: String) {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // With no activity able to view the URI, nothing is started, so startActivity never throws
        // ActivityNotFoundException here.
        intent.resolveActivity(packageManager)?.let {
            startActivity(intent)
        }
    }

    private fun checkExtras(intent: Intent?) {
        intent?.extras?.let { handleNotification(it) }
    }

    /**
     * Maps each notification type to a screen and tab: social posts use tab 0, routes tab 1, the
     * map tab 2, chat and safety tracking tab 3.
     */
    private fun handleNotification(bundle: Bundle) {
        // While tracking is active, a notification only brings the map tab forward
        if (trackingStateMachine.currentState.value != TrackingState.IDLE) {
            setViewPagerItem(2)
            return
        }

        // A notification without an ID is ignored entirely; no activity is acknowledged and no tab
        // changes.
        val payloadID = bundle.getString(NotificationField.NOTIFICATION_ID.rawValue) ?: return
        val extraID = bundle.getString(NotificationField.EXTRA_ID.rawValue)
        val activityID = bundle.getString(NotificationField.ACTIVITY_ID.rawValue)
        // Acknowledged before the type is checked, so even an unhandled type marks the activity as
        // seen.
        if (activityID != null) {
            ActivityFeedManager.setActivityAcknowledged(activityID)
        }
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

            // Unlike the other post types, these pass the comment ID so the detail view can target
            // that comment.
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
                // The chat must open at most once. Later emissions of the friends flow are ignored
                // through this flag, and null emissions wait for real data.
                var hasFetchedFriends = false
                friendsRepository.getFriendModels().asLiveData().observe(this) { friends ->
                    if (friends == null || hasFetchedFriends) return@observe
                    hasFetchedFriends = true
                    friendsRepository.getFriendModels().asLiveData().removeObservers(this)
                    // A friend not in the list (e.g. the request is not yet a friendship) leaves
                    // the user on tab 3 without opening a chat.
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
                val loadingCommunicator = this@MainActivity as LoadingActivityCommunicator

                // Loading is turned off here only when the route is not found; on success it stays
                // on while openRouteDetails takes over.
                loadingCommunicator.setLoading(true)
                viewModel.getRouteById(payloadID) { route ->
                    route?.let {
                        openRouteDetails(it)
                    }
                    // A route ID that no longer resolves still ends on the routes tab, with
                    // loading cleared.
                    if (route == null) {
                        loadingCommunicator.setLoading(false)
                    }
                }
                setViewPagerItem(1)
            }

            NotificationType.USER_STARTED_SAFETY_TRACKING -> {
                navigateFullscreen(
                    fragment = WebViewFragment.newInstance(
                        url = "https://safetytracking.example/$payloadID",
                        shouldBack = true,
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

    /**
     * Stops route preview, detours and tracking before clearing stored state, so nothing keeps
     * running for the old user.
     */
    fun signOut(signOutType: SignOutType) {
        this.tripPlannerManager.clearPreviewAndSettings()
        this.randomDetourManager.clearAllDetours()
        TrackingServiceManager.endTracking(this)

        clearSharedPref()

        // Logged before reset so the logout event is still tied to the signed-out user.
        MixpanelService.Event.Authentication.logout(this, signOutType)
        MixpanelService.reset(this)

        val intent = Intent(this, StartingActivity::class.java)
        // CLEAR_TASK with NEW_TASK drops this activity and everything under it, so Back cannot
        // return to the signed-in UI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    /**
     * Wipes every default preference except the notification-permission flag, which must survive
     * sign-out.
     */
    private fun clearSharedPref() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Read before clear(), since clear() would erase it.
        val askedPermission =
            sharedPreferences.getBoolean("hasAskedNotificationPermission", false)
        // Editor.clear() is applied before the puts of the same edit, so the preserved flag is not
        // wiped again.
        sharedPreferences.edit().clear().putBoolean(
            "hasAskedNotificationPermission",
            askedPermission
        ).apply()
    }

    override fun setTab(index: Int) {
        setViewPagerItem(index)
    }

    override fun goToSpecificRouteTab(routeTabIndex: Int) {
        // Switches to tab 1 first so the current root is the routes root; otherwise the cast fails
        // and the inner tab is not changed.
        setTab(1)
        ((getCurrentRootFragment() as? RoutesRootFragment)?.showingFragment as? RoutesFragment)?.goToTopTabBarIndex(routeTabIndex)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Tracking intents force the map tab before extras and links are handled; a notification
        // or link may then move to another tab.
        if (intent?.action == "SHOW_TRACKING_UI") {
            shouldShowTracking = true
            setViewPagerItem(2)
        }
        checkExtras(intent)
        intent?.let { handleLinkIntent(it) }
    }

    override fun onMapSearchResult(mapSearchResult: MapSearchResult) {
        when (mapSearchResult) {
            is MapSearchResult.PlaceResult -> {
                // The picked result replaces the search results as a one-item list, and it is then
                // marked as selected.
                placesRepository.setSearchResultPlaces(listOf(mapSearchResult.place))
                placesRepository.setSelected(mapSearchResult.place.id)
            }
            is MapSearchResult.SegmentResult -> {
                segmentsRepository.setSearchResultSegments(listOf(mapSearchResult.segment))
                segmentsRepository.setSelected(mapSearchResult.segment.id)
            }
        }
        // Repositories are updated first so the map works from the new result before the camera
        // moves to it.
        mapManager.handleMapSearchResult(mapSearchResult)
        animateCameraToMapSearchResult(mapSearchResult)
    }

    companion object {
        fun newIntent(context: Context) = Intent(context, MainActivity::class.java)
    }
}
