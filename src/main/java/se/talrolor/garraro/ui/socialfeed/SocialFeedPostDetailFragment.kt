/*
 * Shows one feed post with its comments, a back button and, for other users' posts, a report
 * button. onCreateView reads the post id and source list from the arguments, starts loading and
 * then observes the post. A post from a feed list is picked by id out of that list's LiveData,
 * while a NONE post is fetched by id and read from the view model's single non-list post. The
 * fragment acts as the post's OnFeedPostClickListener, so taps inside FeedPost come back here and
 * pass on to the shared view model or to ActivityCommunicator. While no post is available and the
 * failed flag is false, only the back button shows.
 */
package se.talrolor.garraro.ui.socialfeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirestoreSubManagers.SocialFeedManager
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostModel
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostReportModel
import se.talrolor.garraro.data.model.SocialFeedModels.ReportReason
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.components.imageviewer.ImageViewerData

/**
 * One post with its comments. A post of a feed list is read from that list; a post opened from a
 * notification or link (NONE) is fetched on its own. Liking, deleting, hiding and
 * reporting work here as in the feed.
 */
class SocialFeedPostDetailFragment : Fragment(), OnFeedPostClickListener {

    /**
     * Activity-scoped, so this screen and the feed screens share one view model instance and the
     * lists it holds.
     */
    private val viewModel: SocialFeedViewModel by activityViewModels()
    private val currentUserViewModel: CurrentUserViewModel by activityViewModels()
    /**
     * These three are set at the start of onCreateView, and the click callbacks read them, so the
     * callbacks are only valid once the view has been created.
     */
    private lateinit var activityCommunicator: ActivityCommunicator
    private lateinit var postId: String
    private lateinit var listType: SocialFeedListType

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        activityCommunicator = activity as ActivityCommunicator
        postId = requireArguments().getString(POST_ID, "")
        listType = requireArguments().getParcelable(FETCHED_FROM) ?: SocialFeedListType.NONE
        // A NONE post is in no list, so it is fetched by id. resetNonListPost runs before getPost,
        // and both run on every view creation.
        if (listType == SocialFeedListType.NONE) {
            viewModel.resetNonListPost()
            viewModel.getPost(postId)
        }
        // Comments are requested in both modes and drawn from post.comments below.
        viewModel.loadComments(postId)
        val posts = if (listType == SocialFeedListType.NONE) null else viewModel.getPostsInList(listType)
        return ComposeView(requireContext()).apply {
            setBackgroundResource(R.color.colorBackgroundDark)
            isClickable = true
            setContent {
                // Null for NONE, so in that mode only nonListPost and failed decide what is drawn.
                val listPosts = posts?.observeAsState()
                val nonListPost by viewModel.getNonListPost().observeAsState()
                val failed by viewModel.getNonListPostFailed().observeAsState(false)
                // In list mode, a post missing from the list gives null. The when then draws
                // nothing unless the non-list failed flag is set.
                val post = if (listType == SocialFeedListType.NONE) nonListPost
                else listPosts?.value?.firstOrNull { it.id == postId }
                Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                    TextButton(onClick = { activityCommunicator.popStack() }) { Text(stringResource(R.string.back)) }
                    when {
                        post != null -> {
                            FeedPost(post, listType, this@SocialFeedPostDetailFragment, AuthManager.currentUser?.uid ?: "",
                                currentUserViewModel.isPremium, resources.displayMetrics.widthPixels)
                            post.comments.forEach { comment ->
                                Text("${comment.userName}: ${comment.comment}", color = colorResource(R.color.textColor))
                            }
                            // Hidden on the signed-in user's own posts.
                            if (post.userId != AuthManager.currentUser?.uid) TextButton(onClick = { report(post) }) {
                                Text(stringResource(R.string.report_post))
                            }
                        }
                        failed -> Text(stringResource(R.string.post_not_found), color = colorResource(R.color.textColor))
                    }
                }
            }
        }
    }

    /**
     * The report always carries the single reason INAPPROPRIATE and an empty text field, with the
     * reporter set to the signed-in user's uid.
     */
    private fun report(post: FeedPostModel) {
        SocialFeedManager.uploadReport(
            FeedPostReportModel(post, AuthManager.currentUser?.uid ?: "", listOf(ReportReason.INAPPROPRIATE), ""),
            context
        )
    }

    override fun onItemLikeClicked(post: FeedPostModel, didLikeCallback: (isLiked: Boolean) -> Unit) {
        // When signed out, the callback gets false and no like is toggled. Otherwise it gets true
        // as soon as toggleLike returns, without waiting for any result of the toggle.
        val user = AuthManager.currentUser ?: return didLikeCallback(false)
        // The liker's name comes from the current profile if it has loaded, else empty text.
        viewModel.toggleLike(context, user.uid, currentUserViewModel.currentUserProfile.value?.fullName ?: "", post)
        didLikeCallback(true)
    }

    override fun onItemDeleteClicked(post: FeedPostModel) {
        // The post is gone after deleting, so the screen closes itself.
        viewModel.deletePost(context, post)
        activityCommunicator.popStack()
    }

    override fun onItemProfileClicked(userId: String) = activityCommunicator.navigateToProfile(userId)

    override fun onItemImageClicked(mediaRefs: List<Any?>, startingIndex: Int) =
        activityCommunicator.showFullScreenImages(ImageViewerData(mediaRefs, startingIndex))

    override fun onItemLikesClicked(postId: String, listType: SocialFeedListType) {
        // The likes screen only reads the post from the view model, so the likes are requested
        // here before it opens.
        viewModel.loadLikes(postId)
        activityCommunicator.navigateFullscreen(SocialFeedLikesFragment.newInstance(postId, listType), R.anim.slide_in_right, R.anim.slide_out_right)
    }

    override fun onItemShowMoreClicked(post: FeedPostModel, listType: SocialFeedListType) = viewModel.toggleShowMore(post, listType)

    override fun onItemCommentsClicked(postId: String, listType: SocialFeedListType) =
        activityCommunicator.navigateFullscreen(SocialFeedCommentsFragment.newInstance(postId, listType), R.anim.slide_in_right, R.anim.slide_out_right)

    override fun onItemBlockClicked(postId: String, listType: SocialFeedListType) {
        // Skipped when the fragment is no longer attached to an activity.
        activity?.let { viewModel.blockPost(it, postId, listType) }
    }

    companion object {
        private const val POST_ID = "socialFeedPostId"
        private const val FETCHED_FROM = "fetchedFrom"
        /**
         * Stored by newInstance; optional and null by default.
         */
        private const val COMMENT_ID = "socialFeedCommentId"

        /**
         * The id and list type are stored under these keys and read back in onCreateView, where a
         * missing list type is read as NONE.
         */
        fun newInstance(socialFeedPostId: String, fetchedFrom: SocialFeedListType, socialFeedCommentId: String? = null) =
            SocialFeedPostDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(POST_ID, socialFeedPostId)
                    putParcelable(FETCHED_FROM, fetchedFrom)
                    putString(COMMENT_ID, socialFeedCommentId)
                }
            }
    }
}
