/*
 * Shows the social feed: a pager of feed lists picked by a row of pill buttons, and a toolbar
 * whose buttons open create-post, notifications and deals screens. binding.listType holds the
 * selected list; screenState, scrollToTop, changeListType and scrollPillMenu all read it. Row
 * events from OnFeedPostClickListener either call the activity-scoped SocialFeedViewModel or open
 * a fullscreen screen through ActivityCommunicator. onCreateView must run first, because it sets
 * binding and both communicators. onResume registers the page callback, which onPause removes, and
 * asks for a location when the view model has none.
 */
package se.talrolor.garraro.ui.socialfeed

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.firebase.firestore.GeoPoint

import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.Screen
import se.talrolor.garraro.data.Analytics.ScreenState
import se.talrolor.garraro.data.extensions.SafeClickListener
import se.talrolor.garraro.data.extensions.applyDefaultSystemBarInsets
import se.talrolor.garraro.data.extensions.jumpScrollToTop
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.model.EventScreen
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostModel
import se.talrolor.garraro.data.model.SocialFeedModels.SocialFeedLocationModel
import se.talrolor.garraro.data.services.EventService
import se.talrolor.garraro.data.utils.FirestoreViewModel
import se.talrolor.garraro.data.utils.getCountryRegionCityFromPoint
import se.talrolor.garraro.data.utils.getLocale
import se.talrolor.garraro.databinding.ButtonWithIconBinding
import se.talrolor.garraro.databinding.SocialFeedFragmentBinding
import se.talrolor.garraro.ui.activityfeed.ActivityFeedFragment
import se.talrolor.garraro.ui.activityfeed.ActivityFeedViewModel
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.common.GarraroAlert
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.RootFragment
import se.talrolor.garraro.ui.components.imageviewer.ImageViewerData
import se.talrolor.garraro.ui.deals.DealsFragment
import se.talrolor.garraro.ui.profile.ProfileFragment

class SocialFeedFragment : RootFragment(R.id.container), OnFeedPostClickListener {
    companion object {
        fun newInstance(): SocialFeedFragment {
            return SocialFeedFragment()
        }

        /**
         * Page the pager opens on in setupViewPager.
         */
        const val TAB_INDEX = 0
    }

    private lateinit var binding: SocialFeedFragmentBinding

    /**
     * Scoped to the activity, so its state, such as the fetched lists and location, outlives this
     * fragment's view and is shared with other fragments of the same activity.
     */
    internal val viewModel: SocialFeedViewModel by activityViewModels()
    private val firestoreViewModel: FirestoreViewModel by activityViewModels()
    private val activityFeedViewModel: ActivityFeedViewModel by activityViewModels()
    private val currentUserViewModel: CurrentUserViewModel by activityViewModels()

    private lateinit var activityCommunicator: ActivityCommunicator
    private lateinit var mapCommunicator: MapCommunicator

    /**
     * Maps the selected list to its analytics state. It is null when listType is unset or is USER
     * or NONE. It reads binding, so it is only valid after onCreateView.
     */
    private val screenState: ScreenState?
        get() {
            return when (binding.listType ?: return null) {
                SocialFeedListType.GLOBAL -> ScreenState.GLOBAL
                SocialFeedListType.COUNTRY -> ScreenState.COUNTRY
                SocialFeedListType.LOCAL -> ScreenState.LOCAL
                SocialFeedListType.FRIENDS -> ScreenState.FRIENDS
                SocialFeedListType.YOU -> ScreenState.YOU
                SocialFeedListType.USER, SocialFeedListType.NONE -> null
            }
        }

    /**
     * A new callback is made on every onResume and unregistered in onPause, so only one is
     * registered at a time.
     */
    lateinit var pageChangeCallback: ViewPager2.OnPageChangeCallback

    // region Overrides
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.social_feed_fragment, container, false)

        binding.root.applyDefaultSystemBarInsets()

        // Both casts throw ClassCastException if the host activity does not implement these
        // interfaces.
        activityCommunicator = activity as ActivityCommunicator
        mapCommunicator = activity as MapCommunicator

        setupViewPager()
        setupTopTabBar()
        setupClickListener()
        setupActivitiesIcon()

        // When the view model reports an uploaded post, switches to the YOU list.
        viewModel.newPostUploaded.observe(viewLifecycleOwner) {
            if (it) changeListType(SocialFeedListType.YOU)
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        MixpanelService.Screen.track(context, Screen.SOCIAL_FEED, screenState)

        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Runs after changeListType has already set binding.listType, so the tracked state
                // matches the new page.
                MixpanelService.Screen.track(context, Screen.SOCIAL_FEED, screenState)
            }
        }
        binding.pager.registerOnPageChangeCallback(pageChangeCallback)

        EventService.setScreenName(EventScreen.socialFeedScreen)

        // Location is fetched only once per view model lifetime; later resumes skip it while a
        // value is present.
        if ((viewModel.getLocation().value == null)) getUserLocation()
    }

    override fun onPause() {
        super.onPause()
        // Guards against onPause running before any onResume has created the callback.
        if (this::pageChangeCallback.isInitialized) binding.pager.unregisterOnPageChangeCallback(pageChangeCallback)
    }
    // endregion

    // region Setups
    private fun getUserLocation () {
        // With a user position, setLocalStartLoading is called right away and setupLocation
        // follows later from the geocoding callback. When getUserPosition returns null,
        // setupLocation(null) is called at once.
        mapCommunicator.getUserPosition()?.let {userPosition ->
            viewModel.setLocalStartLoading()

            val accessToken = getString(R.string.mapbox_access_token)
            // The activity's locale language is stored in the location model with the geocoded
            // names.
            val language = requireActivity().getLocale().language
            getCountryRegionCityFromPoint(accessToken, userPosition) { country, region, city ->
                val location = SocialFeedLocationModel(
                    GeoPoint(userPosition.latitude(), userPosition.longitude()),
                    language,
                    region,
                    country,
                    city
                )
                viewModel.setupLocation(location)
            }
        } ?: viewModel.setupLocation(null)
    }

    private fun setupActivitiesIcon() {
        // A positive count shows the active bell and the number. Zero or less restores the plain
        // bell and hides the badge without clearing its text.
        activityFeedViewModel.badgeCount.observe(viewLifecycleOwner) { value ->
            if (value > 0) {
                binding.socialFeedToolbar.toolbarNotiBtn.setImageResource(R.drawable.noti_bell_active)
                binding.socialFeedToolbar.toolbarNotiBadge.visibility = View.VISIBLE
                binding.socialFeedToolbar.toolbarNotiBadgeText.text = value.toString()
            } else {
                binding.socialFeedToolbar.toolbarNotiBtn.setImageResource(R.drawable.noti_bell)
                binding.socialFeedToolbar.toolbarNotiBadge.visibility = View.GONE
            }
        }
    }

    fun scrollToTop() {
        // Finds the page list by a tag built from the enum name, for example
        // "socialFeedListGLOBAL", so each page's RecyclerView must carry that tag.
        val recyclerView = binding.pager.findViewWithTag<RecyclerView>("socialFeedList${binding.listType}")
        // A null listType returns at once. USER and NONE give a null size, so nothing scrolls.
        // FRIENDS reads friendsPosts rather than a fetched list.
        val listSize = when (binding.listType ?: return) {
            SocialFeedListType.GLOBAL -> {
                viewModel.fetchedGlobalPosts.value?.size
            }
            SocialFeedListType.COUNTRY -> {
                viewModel.fetchedCountryPosts.value?.size
            }
            SocialFeedListType.LOCAL -> {
                viewModel.fetchedLocalPosts.value?.size
            }
            SocialFeedListType.FRIENDS -> {
                viewModel.friendsPosts.value?.size
            }
            SocialFeedListType.YOU -> {
                viewModel.fetchedYouPosts.value?.size
            }
            SocialFeedListType.USER, SocialFeedListType.NONE -> {
                null
            }
        }
        listSize?.let { size ->
            recyclerView.jumpScrollToTop(size)
        }
    }

    private fun setupViewPager() {
        // Keeps up to four pages on each side alive, so with the five pill lists every page's
        // RecyclerView stays attached and findable by tag.
        binding.pager.offscreenPageLimit = 4
        binding.pager.adapter = SocialFeedViewPagerAdapter(this)
        binding.pager.currentItem = TAB_INDEX
        // Swiping is off, so pages change only through changeListType.
        binding.pager.isUserInputEnabled = false
    }

    private fun setupTopTabBar() {
        // Sets the initial list type for tracking and scrolling before any pill is tapped.
        binding.listType = SocialFeedListType.GLOBAL
        setupPillButton(binding.globalButton, SocialFeedListType.GLOBAL)
        setupPillButton(binding.countryButton, SocialFeedListType.COUNTRY)
        setupPillButton(binding.localButton, SocialFeedListType.LOCAL)
        setupPillButton(binding.friendsButton, SocialFeedListType.FRIENDS)
        setupPillButton(binding.myPostsButton, SocialFeedListType.YOU)
    }

    private fun setupPillButton(button: ButtonWithIconBinding, listType: SocialFeedListType) {
        button.setOnClick(SafeClickListener(500) {
            changeListType(listType)
        })
    }
    // endregion

    private fun changeListType(listType: SocialFeedListType) {
        // Tapping the already selected pill scrolls that list to the top. The check must run
        // before listType is overwritten.
        if (binding.listType == listType) scrollToTop()
        // Set before setCurrentItem so the page callback's tracking sees the new type.
        binding.listType = listType
        binding.pager.setCurrentItem(listType.index, true)
        scrollPillMenu(listType)

        // Friends posts load lazily, on a switch to FRIENDS while the list is null or empty and no
        // load is running. For example, a first tap with friendsPosts null and isFriendsLoading
        // false starts loadFriendsPosts; a tap during that load starts nothing more.
        if (viewModel.friendsPosts.value.isNullOrEmpty() && viewModel.isFriendsLoading.value != true) {
            if (listType == SocialFeedListType.FRIENDS) viewModel.loadFriendsPosts()
        }
    }

    private fun scrollPillMenu(listType: SocialFeedListType) {
        val localBinding = when (listType) {
            SocialFeedListType.GLOBAL -> binding.globalButton
            SocialFeedListType.COUNTRY -> binding.countryButton
            SocialFeedListType.LOCAL -> binding.localButton
            SocialFeedListType.FRIENDS-> binding.friendsButton
            SocialFeedListType.YOU -> binding.myPostsButton
            SocialFeedListType.NONE, SocialFeedListType.USER -> return
        }
        // Scroll offset that centres the chosen pill. For example, a pill at x=300 with width 120
        // in a menu 400 wide gives 300+60-200=160.
        val toX = localBinding.root.x.toInt() + localBinding.root.width/2 - binding.pillMenu.width/2
        // Animates scrollX from its current value to toX over 200 ms.
        ObjectAnimator.ofInt(binding.pillMenu, "scrollX", binding.pillMenu.scrollX, toX).setDuration(200).start()
    }

    private fun setupClickListener() {
        binding.socialFeedToolbar.toolbarCreatePostBtnContainer.setOnClickListener {
            activityCommunicator.navigateFullscreen(
                fragment = SocialFeedCreatePostFragment.newInstance(null, false, SocialFeedListType.NONE, CreatePostStartIn.TEXT),
                enterAnimation = R.animator.slide_up,
                exitAnimation = R.animator.slide_down
            )
        }

        binding.socialFeedToolbar.toolbarNotiBtnContainer.setOnClickListener {
            activityCommunicator.navigateFullscreen(
                fragment = ActivityFeedFragment.newInstance(),
                enterAnimation = R.anim.slide_in_right,
                exitAnimation = R.anim.slide_out_right
            )
        }

        binding.socialFeedToolbar.toolbarDealBtnContainer.setOnClickListener {
            activityCommunicator.navigateFullscreen(
                fragment = DealsFragment.newInstance(),
                enterAnimation = R.animator.slide_up,
                exitAnimation = R.animator.slide_down
            )
        }
    }

    // region Delegate functions
    override fun onItemClicked(post: FeedPostModel?, listType: SocialFeedListType) {
        // Taps that carry no post are ignored.
        post ?: return
        activityCommunicator.navigateFullscreen(
            fragment = SocialFeedPostDetailFragment.newInstance(post.id, listType),
            enterAnimation = R.anim.slide_in_right,
            exitAnimation = R.anim.slide_out_right
        )
    }

    override fun onItemShowMoreClicked(post: FeedPostModel, listType: SocialFeedListType) {
        // Reads showMore before toggleShowMore flips it: false tracks "read more", true tracks
        // "read less".
        if (!post.showMore) MixpanelService.Event.SocialFeed.postReadMoreClicked(context, post)
        else MixpanelService.Event.SocialFeed.postReadLessClicked(context, post)
        viewModel.toggleShowMore(post, listType)
    }

    override fun onItemDeleteClicked(post: FeedPostModel) {
        viewModel.deletePost(context, post)
    }

    override fun onItemLikeClicked(post: FeedPostModel, didLikeCallback: (Boolean) -> Unit) {
        // Likes on posts by blocked users are refused with an alert, and didLikeCallback(false)
        // reports that no like was made.
        val isBlocked = currentUserViewModel.blockedUsers.contains(post.userId)
        if (isBlocked) {
            GarraroAlert.showErrorAlert(
                activity = requireActivity(),
                title = resources.getString(R.string.you_have_blocked_user),
                description = resources.getString(R.string.you_have_blocked_user_description)
            )
            didLikeCallback(false)
            return
        }

        // These fallbacks are what toggleLike receives when no profile is loaded.
        val localUserId = firestoreViewModel.currentUserProfile.value?.userId ?: "fail"
        val localUserFullName = firestoreViewModel.currentUserProfile.value?.fullName ?: ""
        MixpanelService.User.SocialFeed.IncrementSocialPostLikesGiven(context)
        viewModel.toggleLike(context, localUserId, localUserFullName, post)
        // Reports true right after toggleLike is called, without waiting for its outcome.
        didLikeCallback(true)
    }

    override fun onItemLikesClicked(postId: String, listType: SocialFeedListType) {
        // Likes start loading before the likes screen opens.
        viewModel.loadLikes(postId)
        activityCommunicator.navigateFullscreen(
            fragment = SocialFeedLikesFragment.newInstance(postId, listType),
            enterAnimation = R.anim.slide_in_right,
            exitAnimation = R.anim.slide_out_right
        )
    }

    override fun onItemProfileClicked(userId: String) {
        // Taps on the user's own avatar do nothing. With no signed-in user the id is empty, so any
        // non-empty userId opens a profile.
        val localUserId = AuthManager.currentUser?.uid ?: ""
        if (userId != localUserId)
            activityCommunicator.navigateFullscreen(
                fragment = ProfileFragment.newInstance(userId),
                enterAnimation = R.anim.slide_in_right,
                exitAnimation = R.anim.slide_out_right
            )
    }

    override fun onItemCommentsClicked(postId: String, listType: SocialFeedListType) {
        // Comments start loading before the comments screen opens.
        viewModel.loadComments(postId)
        activityCommunicator.navigateFullscreen(
            fragment = SocialFeedCommentsFragment.newInstance(postId, listType),
            enterAnimation = R.anim.slide_in_right,
            exitAnimation = R.anim.slide_out_right
        )
    }

    override fun onItemBlockClicked(postId: String, listType: SocialFeedListType) {
        // Blocking is skipped when the fragment has no activity.
        activity?.let {
            viewModel.blockPost(it, postId, listType)
        }
    }

    override fun onItemImageClicked(mediaRefs: List<Any?>, startingIndex: Int) {
        // Opens the fullscreen image viewer with every media ref, starting at the tapped index.
        activityCommunicator.showFullScreenImages(
            ImageViewerData(
                mediaRefs,
                startingIndex
            )
        )
    }
    //endregion
}
