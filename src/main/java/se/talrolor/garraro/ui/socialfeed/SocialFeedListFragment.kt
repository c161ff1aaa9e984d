/*
 * Shows one social feed (global, local, country, your own, friends or another user's) in a
 * RecyclerView. While that feed loads, a skeleton list is shown, and when it has nothing to show,
 * an empty-state view appears. onCreateView reads the arguments, builds the adapters and observers
 * in setupSocialFeed, and asks the activity-scoped SocialFeedViewModel for posts only when that
 * feed's cached list is empty; local and country feeds first wait for a location. Raw posts and
 * deals meet in calculateListMerge, which hands the merged list back to the view model, while the
 * fetched LiveData drives the adapter, the skeleton and the empty state. The host activity must
 * implement ActivityCommunicator and MapCommunicator, and the parent fragment must implement
 * OnFeedPostClickListener.
 */
package se.talrolor.garraro.ui.socialfeed

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.firestore.GeoPoint

import java.util.Locale

import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.model.DealModel
import se.talrolor.garraro.data.model.EventScreen
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostModel
import se.talrolor.garraro.data.model.SocialFeedModels.SocialFeedLocationModel
import se.talrolor.garraro.data.services.EventService
import se.talrolor.garraro.data.utils.getCountryRegionCityFromPoint
import se.talrolor.garraro.data.utils.getLocale
import se.talrolor.garraro.data.utils.getScreenSize
import se.talrolor.garraro.databinding.SocialFeedListBinding
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.ui.socialfeed.SocialFeedListType.*

class SocialFeedListFragment : Fragment() {

    // Scoped to the host activity, so the cached posts and the loading and paging flags outlive
    // this fragment's view and are shared by every feed list in that activity.
    private val viewModel: SocialFeedViewModel by activityViewModels()
    private val currentUserViewModel: CurrentUserViewModel by activityViewModels()

    private lateinit var binding: SocialFeedListBinding
    private lateinit var activityCommunicator: ActivityCommunicator
    private lateinit var mapCommunicator: MapCommunicator
    private lateinit var socialFeedAdapter: SocialFeedAdapter
    private lateinit var socialFeedSkeletonAdapter: SocialFeedSkeletonAdapter
    private lateinit var scrollListener: RecyclerView.OnScrollListener
    private lateinit var listType: SocialFeedListType

    // Overwritten from the arguments; it picks the adapter layout and, for your own feed, which
    // empty-state type is shown.
    private var withHeader = true
    // Set when a drag starts and cleared when a page request fires, so each drag can trigger at
    // most one page fetch.
    private var isScrolling = false

    companion object {
        private const val LIST_TYPE = "listType"
        private const val WITH_HEADER = "withHeader"
        /**
         * With no per-deal bounds, the n-th deal (counting from 1) lands at a random index in
         * 13n..17n; for example, the second deal lands in 26..34.
         */
        private const val ITEMS_PER_AD_MIN: Int = 13
        private const val ITEMS_PER_AD_MAX: Int = 17

        /**
         * Arguments go into a Bundle so they survive fragment recreation; the list type is stored
         * as a Parcelable.
         */
        fun newInstance(listType: SocialFeedListType = GLOBAL, withHeader: Boolean = true): SocialFeedListFragment =
            SocialFeedListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(LIST_TYPE, listType)
                    putBoolean(WITH_HEADER, withHeader)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // listType is lateinit and read right below, so the fragment must be created with
        // arguments, as newInstance does.
        arguments?.let {
            listType = it.getParcelable(LIST_TYPE) ?: GLOBAL
            withHeader = it.getBoolean(WITH_HEADER, true)
        }

        binding = DataBindingUtil.inflate(inflater, R.layout.social_feed_list, container, false)
        // The tag contains the list type, so each feed's RecyclerView carries a different tag.
        binding.socialFeedList.tag = "socialFeedList$listType"

        // These casts throw if the host activity does not implement both interfaces;
        // setupSocialFeed relies on them, so they must run first.
        activityCommunicator = activity as ActivityCommunicator
        mapCommunicator = activity as MapCommunicator

        setupSocialFeed()

        // Fetch them if we have no posts from before
        val postCount = when (listType) {
            GLOBAL -> viewModel.fetchedGlobalPosts.value?.size
            LOCAL -> viewModel.fetchedLocalPosts.value?.size
            YOU -> viewModel.fetchedYouPosts.value?.size
            FRIENDS -> viewModel.friendsPosts.value?.size
            COUNTRY -> viewModel.fetchedCountryPosts.value?.size
            USER, NONE -> 0
        }
        // A LiveData with no value yet gives null, which does not equal 0, so only a known empty
        // list triggers this first fetch.
        if (postCount == 0) {
            if (listType != LOCAL && listType != COUNTRY) {
                viewModel.getPosts(listType)
            } else {
                // Local and country feeds need the user's location before fetching
                viewModel.getLocation().observe(viewLifecycleOwner) { location ->
                    if (location == null && (!viewModel.isLocalLoading || !viewModel.isCountryLoading)) {
                        // The observer runs on every location change. A null location shows the
                        // no-location view unless both the local and the country feeds are
                        // loading; any other value requests this feed's posts.
                        showNoLocationState()
                    } else viewModel.getPosts(listType)
                }
            }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Reports which feed is on screen each time it resumes, for example
        // socialFeedCountryScreen for COUNTRY.
        EventService.setScreenName(
            when (listType) {
                GLOBAL -> EventScreen.socialFeedGlobalScreen
                LOCAL -> EventScreen.socialFeedLocalScreen
                YOU -> EventScreen.socialFeedUserScreen
                FRIENDS -> EventScreen.socialFeedFriendsScreen
                COUNTRY -> EventScreen.socialFeedCountryScreen
                USER -> EventScreen.socialFeedOtherUserScreen
                NONE -> EventScreen.socialFeedNoneScreen
            }
        )
    }

    private fun setRecyclerViewScrollListener() {
        // This method runs on every posts delivery, so the old listener is removed first;
        // otherwise the listeners would stack up and each would request a page.
        if (::scrollListener.isInitialized) binding.socialFeedList.removeOnScrollListener(scrollListener)
        scrollListener = object : RecyclerView.OnScrollListener() {

            // Only the start of a user drag arms paging; a fling or a programmatic scroll on its
            // own does not.
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                super.onScrollStateChanged(rv, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = true
                }
            }

            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                // The friends feed is never paged from here.
                if (listType === FRIENDS) return
                val layoutManager = rv.layoutManager as LinearLayoutManager?
                val currentItems = layoutManager!!.findLastVisibleItemPosition()
                val totalItems = layoutManager.itemCount
                val isLastItemReached = when (listType) {
                    GLOBAL -> viewModel.isGlobalLastItemReached
                    COUNTRY -> viewModel.isCountryLastItemReached
                    LOCAL -> viewModel.isLocalLastItemReached
                    YOU -> viewModel.isYouLastItemReached
                    // FRIENDS, USER and NONE have no paging flag of their own here, so they read
                    // the global flag.
                    FRIENDS, USER, NONE -> viewModel.isGlobalLastItemReached
                }
                // Paging fires once the last visible position is within 10 of the item count
                // (for example position 40 of 50). It also needs a drag since the last
                // request, so one drag triggers at most one fetch.
                if (isScrolling && (currentItems + 10 >= totalItems) && !isLastItemReached) {
                    isScrolling = false
                    viewModel.getPosts(listType)
                }
            }
        }
        binding.socialFeedList.addOnScrollListener(scrollListener)
    }

    private fun setupSocialFeed() {
        // Requires the host to be MainActivity; the screen width in pixels is passed on to the
        // adapter.
        val displayMetrics = getScreenSize(activity as MainActivity)
        // When no user is signed in, the adapter gets an empty uid.
        val rootData = AuthManager.currentUser?.uid ?: ""
        // The default locale's country code in lowercase, for example "se" for a Swedish device
        // locale.
        val locale = Locale.getDefault().country.lowercase(Locale.getDefault())
        socialFeedAdapter = SocialFeedAdapter(
            listType = listType,
            activityCommunicator = activityCommunicator,
            feedPostClickListener = parentFragment as OnFeedPostClickListener,
            screenWidth = displayMetrics.widthPixels,
            userUid = rootData,
            premium = currentUserViewModel.isPremium,
            defaultLocale = locale,
            withHeader = withHeader,
        )
        socialFeedSkeletonAdapter = SocialFeedSkeletonAdapter()
        binding.socialFeedListSkeleton.adapter = socialFeedSkeletonAdapter
        binding.socialFeedList.adapter = socialFeedAdapter
        // With no item animator, list updates redraw in place without change animations.
        binding.socialFeedList.itemAnimator = null
        // Keeps up to 20 off-screen item views ready, so scrolling back to them needs no
        // rebinding.
        binding.socialFeedList.setItemViewCacheSize(20)
        // Pull-to-refresh on a local or country feed with no location first resolves the location,
        // whose observer then fetches; other feeds reload directly.
        binding.feedSwipeContainer.setOnRefreshListener {
            if ((listType == LOCAL || listType == COUNTRY) && viewModel.getLocation().value == null) {
                getUserLocation()
            } else viewModel.reloadData(listType)
        }

        // Observe posts
        when (listType) {
            GLOBAL -> setupPostsObserver(viewModel.fetchedGlobalPosts, viewModel.globalPosts)
            LOCAL -> setupPostsObserver(viewModel.fetchedLocalPosts, viewModel.localPosts)
            YOU -> setupPostsObserver(viewModel.fetchedYouPosts, viewModel.youPosts)
            // Friends passes the same LiveData twice because the merge path is skipped for friends
            // in setupPostsObserver.
            FRIENDS -> setupPostsObserver(viewModel.friendsPosts, viewModel.friendsPosts)
            COUNTRY -> setupPostsObserver(viewModel.fetchedCountryPosts, viewModel.countryPosts)
            USER -> setupPostsObserver(viewModel.fetchedUserPosts, viewModel.userPosts)
            NONE -> {
            }
        }
    }

    // Reverse-geocodes the map's user position into country, region and city. It stores the result
    // as the feed location and stops the refresh spinner. With no position, it stores null, which
    // leads the location observer to show the no-location view.
    private fun getUserLocation() {
        mapCommunicator.getUserPosition()?.let { mapboxPoint ->
            getCountryRegionCityFromPoint(
                getString(R.string.mapbox_access_token),
                mapboxPoint
            ) { country, region, city ->
                if (!isAdded || view == null) return@getCountryRegionCityFromPoint
                // The callback can arrive after the view is gone, hence the isAdded and view check
                // above before touching the binding.
                val mapboxLocation =
                    GeoPoint(mapboxPoint.latitude(), mapboxPoint.longitude())
                // The language comes from the activity's locale, not from the position.
                val userLocale = requireActivity().getLocale().language
                viewModel.setupLocation(
                    SocialFeedLocationModel(
                        coordinate = mapboxLocation,
                        language = userLocale,
                        region = region,
                        country = country,
                        city = city
                    )
                )
                binding.feedSwipeContainer.isRefreshing = false
            }
        } ?: run {
            viewModel.setupLocation(null)
            binding.feedSwipeContainer.isRefreshing = false
        }
    }

    private fun setupPostsObserver(
        fetchedPostsData: LiveData<ArrayList<FeedPostModel>>,
        postData: LiveData<ArrayList<FeedPostModel>>,
    ) {
        // Every delivery rebuilds the list, the empty state and the skeleton visibility, then
        // reinstalls the paging listener.
        fetchedPostsData.observe(viewLifecycleOwner) { posts: ArrayList<FeedPostModel> ->
            val mergedFetchedList = posts.toMutableList()
            if (listType == YOU) {
                // For your own feed, analytics get the post count (entries with an adModel are
                // deals, not posts) and the totals of likes and comments summed over all entries.
                MixpanelService.User.SocialFeed.NrOfSocialPosts(
                    context = context,
                    nrOfSocialPosts = posts.count { it.adModel == null }
                )
                val totalLikes = posts.sumOf { it.numberOfLikes.toInt() }
                MixpanelService.User.SocialFeed.TotalSocialPostLikesReceived(
                    context = context,
                    totalSocialPostLikesReceived = totalLikes
                )
                val totalComments = posts.sumOf { it.numberOfComments.toInt() }
                MixpanelService.User.SocialFeed.TotalSocialPostCommentsReceived(
                    context = context,
                    totalSocialPostCommentsReceived = totalComments
                )
            }
            // toMutableList gives the adapter a new list instance on every delivery rather than
            // the LiveData's own list.
            socialFeedAdapter.submitList(mergedFetchedList)
            // Clears any earlier empty state first; showEmptyState shows it again and switches the
            // list background to transparent.
            binding.empty.emptyContainer.visibility = View.GONE
            binding.socialFeedList.setBackgroundColor(requireActivity().getColor(R.color.colorBackgroundDark))
            // An empty list that is still loading keeps the skeleton instead of showing the empty
            // state.
            if (mergedFetchedList.size == 0) {
                when (listType) {
                    GLOBAL -> if (!viewModel.isGlobalLoading) showEmptyState()
                    COUNTRY -> if (!viewModel.isCountryLoading) showEmptyState()
                    LOCAL -> if (!viewModel.isLocalLoading) showEmptyState()
                    YOU -> if (!viewModel.isYouLoading) showEmptyState()
                    FRIENDS -> if (viewModel.isFriendsLoading.value != true) showEmptyState()
                    USER -> if (!viewModel.isUserLoading) showEmptyState()
                    NONE -> {}
                }
            }
            // While a feed loads, its list is hidden and the skeleton is shown; INVISIBLE keeps
            // the list's layout size.
            when (listType) {
                GLOBAL -> if (viewModel.isGlobalLoading) {
                    binding.socialFeedList.visibility = View.INVISIBLE
                    binding.socialFeedListSkeleton.visibility = View.VISIBLE
                } else {
                    binding.socialFeedList.visibility = View.VISIBLE
                    binding.socialFeedListSkeleton.visibility = View.INVISIBLE
                }
                LOCAL -> if (viewModel.isLocalLoading) {
                    binding.socialFeedList.visibility = View.INVISIBLE
                    binding.socialFeedListSkeleton.visibility = View.VISIBLE
                } else {
                    binding.socialFeedList.visibility = View.VISIBLE
                    binding.socialFeedListSkeleton.visibility = View.INVISIBLE
                }
                YOU -> if (viewModel.isYouLoading) {
                    binding.socialFeedList.visibility = View.INVISIBLE
                    binding.socialFeedListSkeleton.visibility = View.VISIBLE
                } else {
                    binding.socialFeedList.visibility = View.VISIBLE
                    binding.socialFeedListSkeleton.visibility = View.INVISIBLE
                }
                COUNTRY -> if (viewModel.isCountryLoading) {
                    binding.socialFeedList.visibility = View.INVISIBLE
                    binding.socialFeedListSkeleton.visibility = View.VISIBLE
                } else {
                    binding.socialFeedList.visibility = View.VISIBLE
                    binding.socialFeedListSkeleton.visibility = View.INVISIBLE
                }
                USER -> if (viewModel.isUserLoading) {
                    binding.socialFeedList.visibility = View.INVISIBLE
                    binding.socialFeedListSkeleton.visibility = View.VISIBLE
                } else {
                    binding.socialFeedList.visibility = View.VISIBLE
                    binding.socialFeedListSkeleton.visibility = View.INVISIBLE
                }
                FRIENDS -> {
                } // See below
                NONE -> {}
            }
            binding.feedSwipeContainer.isRefreshing = false
            // Reinstalled after each delivery so paging reads the feed's current item count.
            setRecyclerViewScrollListener()
        }
        if (listType != FRIENDS) {
            // Every non-friends feed merges each raw post update with the current deals, or with
            // no deals if none are loaded yet.
            postData.observe(viewLifecycleOwner) { fetchedPosts: ArrayList<FeedPostModel> ->
                calculateListMerge(
                    fetchedPosts,
                    viewModel.getDeals().value ?: arrayListOf()
                )
            }
        } else {
            // For friends, the loading flag alone drives the visibility: while loading it shows
            // the skeleton, and once done it shows the empty state if no friends posts exist.
            viewModel.isFriendsLoading.observe(viewLifecycleOwner) { isLoading ->
                if (isLoading) {
                    binding.socialFeedList.visibility = View.INVISIBLE
                    binding.socialFeedListSkeleton.visibility = View.VISIBLE
                    binding.empty.emptyContainer.visibility = View.GONE
                } else {
                    if (viewModel.friendsPosts.value.isNullOrEmpty()) showEmptyState()
                    binding.socialFeedList.visibility = View.VISIBLE
                    binding.socialFeedListSkeleton.visibility = View.INVISIBLE
                    binding.feedSwipeContainer.isRefreshing = false
                }
            }
        }
        // A change in deals re-merges them into the current raw posts, so ads update without new
        // posts arriving.
        viewModel.getDeals().observe(viewLifecycleOwner) { deals ->
            calculateListMerge(
                postData.value ?: arrayListOf(),
                deals
            )
        }
    }

    private fun showEmptyState() {
        // GLOBAL, USER and NONE return before anything changes, so those feeds never show an empty
        // state.
        binding.empty.setType(
            when (listType) {
                GLOBAL -> return
                LOCAL, COUNTRY -> "localEmpty"
                YOU -> if (withHeader) "youEmpty" else "profileEmpty"
                // Friends shows a different empty type depending on whether the user has any
                // friends at all.
                FRIENDS -> if (viewModel.getFriends().isNullOrEmpty()) "friendsNoFriends" else "friendsEmpty"
                USER -> return
                NONE -> return
            }
        )
        binding.empty.emptyContainer.visibility = View.VISIBLE
        binding.socialFeedList.setBackgroundColor(requireActivity().getColor(R.color.colorTransparent))
        binding.empty.image.setCropOffset(0f, 1f)
        // Tapping the empty state opens the create-post screen, starting in text mode, for this
        // feed type.
        binding.empty.setOnCLick {
            activityCommunicator.navigateFullscreen(
                SocialFeedCreatePostFragment.newInstance(
                    null,
                    false,
                    listType,
                    CreatePostStartIn.TEXT
                ), R.animator.slide_up, R.animator.slide_down
            )
        }
    }

    private fun showNoLocationState() {
        // Tapping here opens this app's system settings page; the activity receives the result
        // under request code 879.
        binding.empty.setType("localNoPos")
        binding.empty.emptyContainer.visibility = View.VISIBLE
        binding.socialFeedList.setBackgroundColor(requireActivity().getColor(R.color.colorTransparent))
        binding.empty.image.setCropOffset(0f, 1f)
        binding.empty.setOnCLick {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.parse("package:${activity?.packageName}")
            activity?.startActivityForResult(intent, 879)
        }
    }

    // Deals are inserted only when there are more than 20 posts. Each deal gets a random index
    // from its own minIndex..maxIndex, or 13n..17n for the n-th deal, and is dropped when that
    // index is not below the raw post count. For example, with 25 posts, the first deal drawing 15
    // is inserted at 15, while the second draws from 26..34 and is skipped.
    private fun calculateListMerge(
        snapShotPosts: ArrayList<FeedPostModel>,
        dealsData: ArrayList<DealModel>
    ) {
        // A copy, so the insertions below never change the list held by the view model.
        val mergedList = ArrayList(snapShotPosts)

        // Insert the deals at random positions among the posts
        if (snapShotPosts.size > 20) dealsData.forEachIndexed { i, dealModel ->
            val index = i + 1
            val adPost = FeedPostModel(adModel = dealModel)
            val randomNumber = if (dealModel.minIndex != null && dealModel.maxIndex != null) {
                (dealModel.minIndex.toInt()..dealModel.maxIndex.toInt()).random()
            } else {
                (ITEMS_PER_AD_MIN * index..ITEMS_PER_AD_MAX * index).random()
            }
            // Insertions happen in order, so each inserted deal shifts the later entries by one
            // position, while the bound check stays against the raw post count.
            if (randomNumber < snapShotPosts.size) mergedList.add(randomNumber, adPost)
        }

        // Writes the merged list back to the view model for this feed type, since the merge runs
        // only here.
        viewModel.updatePosts(listType, mergedList)
    }
}
