/*
 * Resolves in onCreate which user to show, then in onCreateView asks the view model for that
 * profile, looks up the avatar's download URL and composes the header from the view model's
 * profile. Whether posts and planned routes exist is learned from two lookups reported to the view
 * model: another user's posts fetched through the shared feed view model, and a one-document query
 * on planned routes. Loading states are handed to ProfileLoadingHandler while the view exists. The
 * fragment also serves as the feed post click listener, mostly delegating to the feed view model
 * and opening full-screen screens through the activity communicator.
 */
package se.talrolor.garraro.ui.profile

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.MediaCallback
import se.talrolor.garraro.data.managers.MediaManager
import se.talrolor.garraro.data.managers.MediaManagerOptions
import se.talrolor.garraro.data.managers.StorageManager
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostModel
import se.talrolor.garraro.databinding.ProfileFragmentBinding
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.components.imageviewer.ImageViewerData
import se.talrolor.garraro.ui.settings.SettingsFragments
import se.talrolor.garraro.ui.socialfeed.OnFeedPostClickListener
import se.talrolor.garraro.ui.socialfeed.SocialFeedCommentsFragment
import se.talrolor.garraro.ui.socialfeed.SocialFeedLikesFragment
import se.talrolor.garraro.ui.socialfeed.SocialFeedListType
import se.talrolor.garraro.ui.socialfeed.SocialFeedPostDetailFragment
import se.talrolor.garraro.ui.socialfeed.SocialFeedViewModel

/**
 * A user's profile: avatar, name and bio on top, then tabs for posts, planned routes and friends. The tabs
 * are built once it is known whether the user has posts and planned routes. The own profile's
 * avatar opens the image picker; another user's opens the image full screen.
 */
class ProfileFragment : Fragment(), OnFeedPostClickListener {

    lateinit var binding: ProfileFragmentBinding
    lateinit var adapter: ProfileAdapter
    lateinit var activityCommunicator: ActivityCommunicator
    /**
     * Set in onCreate from the argument, or from the signed-in user's id when there is none.
     */
    lateinit var userId: String
    /**
     * Without an argument userId equals the own id, so this stays false.
     */
    var isOtherUser = false
    /**
     * Latest known avatar URI: the download URL once fetched in onCreateView, or the picked file
     * after its upload succeeds.
     */
    var profileImageUri: Uri? = null

    private val viewModel: ViewingProfileViewModel by viewModels()
    /**
     * Activity-scoped, so one instance is shared with the activity's other screens that use it;
     * clearOtherUser is called before the fetch and again in onDestroy.
     */
    private val socialFeedViewModel: SocialFeedViewModel by activityViewModels()
    private val currentUserViewModel: CurrentUserViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregisterLaunchers in onDestroy.
        MediaManager.setupLaunchers(this)
        val ownId = AuthManager.currentUser?.uid ?: ""
        userId = arguments?.getString(USER_ID) ?: ownId
        isOtherUser = userId != ownId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.profile_fragment, container, false)
        // Throws ClassCastException if the host activity does not implement ActivityCommunicator.
        activityCommunicator = activity as ActivityCommunicator

        viewModel.getProfile(userId)
        // Only success is handled; on failure profileImageUri keeps its old value.
        StorageManager.getUserImageRef(userId).downloadUrl.addOnSuccessListener { profileImageUri = it }
        binding.composeView.setContent {
            val profile by viewModel.viewedProfile.observeAsState()
            Column(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Nothing is drawn for the avatar until the first profile arrives;
                // ProfileAvatarContent is built and then invoked.
                profile?.let { ProfileAvatarContent(userId, it, this@ProfileFragment)() }
                Text(profile?.fullName ?: "", color = colorResource(R.color.textColor))
                profile?.bio?.let { Text(it, color = colorResource(R.color.textSubtitleColor)) }
                // Exactly one of the two buttons shows: settings on the own profile, safety
                // tracking on another's.
                if (!isOtherUser) TextButton(onClick = { activityCommunicator.startSettingsWithFragment(SettingsFragments.NONE) }) {
                    Text(stringResource(R.string.settings))
                }
                if (isOtherUser) TextButton(onClick = { activityCommunicator.navigateToSafetyTrackingInfo(userId, profile?.fullName ?: "") }) {
                    Text(stringResource(R.string.safety_tracking_title))
                }
            }
        }

        // Another user's posts are fetched here to learn whether the posts tab is shown.
        if (isOtherUser) {
            socialFeedViewModel.clearOtherUser()
            // The callback reports whether any post came back: zero posts gives
            // updateHasPosts(false), while the own profile always reports true.
            socialFeedViewModel.fetchOtherUserPosts(userId) { posts -> viewModel.updateHasPosts(posts.isNotEmpty()) }
        } else viewModel.updateHasPosts(true)
        // USER_ID doubles as the Firestore field name. One document is enough to tell whether any
        // exist; a failed query, a null result and an empty result all give false.
        FirestoreManager.plannedRouteCollection.whereEqualTo(USER_ID, userId).limit(1).get()
            .addOnCompleteListener { viewModel.updateHasPlannedRoutes(it.isSuccessful && it.result?.isEmpty == false) }

        val loadingHandler = ProfileLoadingHandler(this)
        // Collected in the view's lifecycle scope, so collection is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.viewedProfileLoadingState.collect { loadingHandler.handle(it) }
        }
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        MediaManager.unregisterLaunchers()
        // Cleared only for another user, matching the clear done before the fetch.
        if (isOtherUser) socialFeedViewModel.clearOtherUser()
    }

    /** One text tab per adapter page; the chosen one is highlighted and shown. */
    fun setupTopTabBar() {
        // Cleared first so repeated calls do not stack duplicate tabs.
        binding.tabBar.removeAllViews()
        (0 until adapter.itemCount).forEach { position ->
            binding.tabBar.addView(TextView(requireContext()).apply {
                text = getString(adapter.getTitle(position))
                // setPadding takes pixels, so this padding does not scale with screen density.
                setPadding(32, 24, 32, 24)
                setOnClickListener { selectTab(position) }
            })
        }
        // Reapplies the pager's current page so the highlight matches after a rebuild.
        selectTab(binding.viewpager.currentItem)
    }

    private fun selectTab(position: Int) {
        // false jumps to the page without the smooth-scroll animation. The loop below expects
        // every child to be a TextView from setupTopTabBar; any other child would make its cast
        // throw.
        binding.viewpager.setCurrentItem(position, false)
        (0 until binding.tabBar.childCount).forEach { index ->
            (binding.tabBar.getChildAt(index) as TextView).setTextColor(
                requireContext().getColor(if (index == position) R.color.colorPrimary else R.color.textSubtitleColor)
            )
        }
    }

    fun openMediaBottomSheet() {
        // Asks for an oval crop; of the returned URIs only the first is used.
        MediaManager.openMediaPicker(requireActivity(), object : MediaCallback {
            override fun onSuccess(uriList: ArrayList<Uri>) {
                // profileImageUri changes only after the upload succeeds; a failed upload or an
                // empty list leaves it as it was.
                uriList.firstOrNull()?.let { uri -> StorageManager.getUserImageRef(userId).putFile(uri).addOnSuccessListener { profileImageUri = uri } }
            }

            // Does nothing, so the avatar stays unchanged.
            override fun onFailure() {}
        }, MediaManagerOptions.Builder().withOvalCrop(true).build())
    }

    // region Posts of the posts tab
    override fun onItemClicked(post: FeedPostModel?, listType: SocialFeedListType) {
        post ?: return
        activityCommunicator.navigateFullscreen(SocialFeedPostDetailFragment.newInstance(post.id, listType), R.anim.slide_in_right, R.anim.slide_out_right)
    }

    override fun onItemLikeClicked(post: FeedPostModel, didLikeCallback: (isLiked: Boolean) -> Unit) {
        // With no signed-in user the like is not toggled and the callback gets false; otherwise it
        // gets true as soon as the toggle is requested. The liker's name falls back to empty
        // before the current profile loads.
        val user = AuthManager.currentUser ?: return didLikeCallback(false)
        socialFeedViewModel.toggleLike(context, user.uid, currentUserViewModel.currentUserProfile.value?.fullName ?: "", post)
        didLikeCallback(true)
    }

    override fun onItemDeleteClicked(post: FeedPostModel) = socialFeedViewModel.deletePost(context, post)

    override fun onItemImageClicked(mediaRefs: List<Any?>, startingIndex: Int) =
        activityCommunicator.showFullScreenImages(ImageViewerData(mediaRefs, startingIndex))

    override fun onItemLikesClicked(postId: String, listType: SocialFeedListType) {
        // Loading starts before navigating to the likes screen.
        socialFeedViewModel.loadLikes(postId)
        activityCommunicator.navigateFullscreen(SocialFeedLikesFragment.newInstance(postId, listType), R.anim.slide_in_right, R.anim.slide_out_right)
    }

    override fun onItemShowMoreClicked(post: FeedPostModel, listType: SocialFeedListType) = socialFeedViewModel.toggleShowMore(post, listType)

    override fun onItemCommentsClicked(postId: String, listType: SocialFeedListType) {
        socialFeedViewModel.loadComments(postId)
        activityCommunicator.navigateFullscreen(SocialFeedCommentsFragment.newInstance(postId, listType), R.anim.slide_in_right, R.anim.slide_out_right)
    }

    override fun onItemBlockClicked(postId: String, listType: SocialFeedListType) {
        // Does nothing while the fragment is not attached to an activity.
        activity?.let { socialFeedViewModel.blockPost(it, postId, listType) }
    }
    // endregion

    companion object {
        /**
         * Serves both as the argument key and as the Firestore field name queried in onCreateView.
         */
        private const val USER_ID = "userId"

        fun newInstance(userId: String) = ProfileFragment().apply {
            arguments = Bundle().apply { putString(USER_ID, userId) }
        }
    }
}
