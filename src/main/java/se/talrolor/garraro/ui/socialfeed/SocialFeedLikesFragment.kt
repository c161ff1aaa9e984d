/*
 * Shows the users who liked one post as a tappable list under a back button. It reads the post
 * from the activity-scoped SocialFeedViewModel and fetches nothing itself, so the screen that
 * opens it must already have loaded the likes. newInstance packs the post id and list type into
 * the arguments. onCreateView reads them back, picks the LiveData that holds the post and observes
 * it from Compose, so the list redraws whenever that post changes in the view model. Taps on a
 * name go to the hosting activity through ActivityCommunicator.
 */
package se.talrolor.garraro.ui.socialfeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.map
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.common.ActivityCommunicator

/** Who liked a post; the likes are loaded by the opener. Tapping a name opens that profile. */
class SocialFeedLikesFragment : Fragment() {

    /**
     * Scoped to the activity, so this is the same instance that the feed and post detail screens
     * fill with posts and likes.
     */
    private val viewModel: SocialFeedViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activityCommunicator = activity as ActivityCommunicator
        val postId = requireArguments().getString(POST_ID, "")
        val listType = requireArguments().getParcelable(LIST_TYPE) ?: SocialFeedListType.NONE
        // A NONE post lives outside every list. Otherwise the list is mapped to the post with this
        // id, which gives null when the list no longer holds it; a null post then draws an empty
        // likes list.
        val livePost = if (listType == SocialFeedListType.NONE) viewModel.getNonListPost()
        else viewModel.getPostsInList(listType).map { posts -> posts.firstOrNull { it.id == postId } }
        return ComposeView(requireContext()).apply {
            setBackgroundResource(R.color.colorBackgroundDark)
            // A clickable view consumes touches, so taps on empty parts of this full-screen view
            // do not reach the screen behind it.
            isClickable = true
            setContent {
                val post by livePost.observeAsState()
                Column(modifier = Modifier.fillMaxSize()) {
                    TextButton(onClick = { activityCommunicator.popStack() }) { Text(stringResource(R.string.back)) }
                    LazyColumn {
                        items(post?.likes.orEmpty()) { like ->
                            Text(like.userName, color = colorResource(R.color.textColor), modifier = Modifier.fillMaxWidth()
                                .clickable { activityCommunicator.navigateToProfile(like.userId) }.padding(16.dp))
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val POST_ID = "postId"
        private const val LIST_TYPE = "listType"

        fun newInstance(postId: String, listType: SocialFeedListType) = SocialFeedLikesFragment().apply {
            arguments = Bundle().apply {
                putString(POST_ID, postId)
                putParcelable(LIST_TYPE, listType)
            }
        }
    }
}
