/*
 * Builds a Compose screen for one post's comments from the arguments that newInstance sets. The
 * post is read from the activity-scoped SocialFeedViewModel. For list type NONE it comes from
 * getNonListPost; otherwise it is looked up by id in that list's LiveData, so the screen follows
 * changes to the list. Posting and deleting go through the same view model, and a new comment
 * appears once the observed post carries it. The host activity must implement ActivityCommunicator
 * for going back and for opening profiles.
 */
package se.talrolor.garraro.ui.socialfeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.map
import com.google.firebase.Timestamp
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.model.CommentModel
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.CurrentUserViewModel

/** The comments of one post, newest last, with a field to add one. Own comments can be deleted. */
class SocialFeedCommentsFragment : Fragment() {

    /**
     * This view model is scoped to the activity, so it is the same instance other fragments of the
     * activity use, such as the create-post screen.
     */
    private val viewModel: SocialFeedViewModel by activityViewModels()
    private val currentUserViewModel: CurrentUserViewModel by activityViewModels()
    private lateinit var activityCommunicator: ActivityCommunicator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        activityCommunicator = activity as ActivityCommunicator
        // A missing post id falls back to an empty string.
        val postId = requireArguments().getString(POST_ID, "")
        // A missing list type is treated as NONE.
        val listType = requireArguments().getParcelable(LIST_TYPE) ?: SocialFeedListType.NONE
        // Lifecycle's map repeats the lookup on every emission of the list. A post no longer in
        // the list maps to null, and the comments then show empty.
        val livePost = if (listType == SocialFeedListType.NONE) viewModel.getNonListPost()
        else viewModel.getPostsInList(listType).map { posts -> posts.firstOrNull { it.id == postId } }
        // Read once when the view is created. Both the delete buttons and the send check compare
        // against this value.
        val userId = AuthManager.currentUser?.uid ?: ""
        return ComposeView(requireContext()).apply {
            setBackgroundResource(R.color.colorBackgroundDark)
            isClickable = true
            setContent {
                // observeAsState starts from the LiveData's current value, which is null before
                // any, and null shows no comments.
                val post by livePost.observeAsState()
                // remember keeps the draft across recompositions but not when the view is created
                // again.
                var text by remember { mutableStateOf("") }
                Column(modifier = Modifier.fillMaxSize()) {
                    TextButton(onClick = { activityCommunicator.popStack() }) { Text(stringResource(R.string.back)) }
                    // weight(1f) gives the list the height that the back button and the input row
                    // leave over.
                    LazyColumn(modifier = Modifier.weight(1f)) {
                        // Comments show in the order the post holds them.
                        items(post?.comments.orEmpty()) { comment ->
                            Row(modifier = Modifier.fillMaxWidth().padding(16.dp, 8.dp)) {
                                Text(
                                    "${comment.userName}: ${comment.comment}",
                                    color = colorResource(R.color.textColor),
                                    modifier = Modifier.weight(1f).clickable { activityCommunicator.navigateToProfile(comment.userId) }
                                )
                                // Delete appears only on comments whose userId equals the
                                // signed-in user's id.
                                if (comment.userId == userId) TextButton(onClick = { viewModel.deleteComment(postId, comment) }) {
                                    Text(stringResource(R.string.Delete))
                                }
                            }
                        }
                    }
                    Row(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                        OutlinedTextField(value = text, onValueChange = { text = it }, modifier = Modifier.weight(1f),
                            placeholder = { Text(stringResource(R.string.write_a_comment)) })
                        // Sending needs non-blank text and a signed-in user. The text is trimmed,
                        // the creation time is the device's current time, and the author name
                        // falls back to an empty string when the profile is not loaded. The field
                        // is cleared right after the call, without waiting for a result.
                        TextButton(enabled = text.isNotBlank() && userId.isNotEmpty(), onClick = {
                            viewModel.postComment(postId, CommentModel(parentId = postId, userId = userId,
                                userName = currentUserViewModel.currentUserProfile.value?.fullName ?: "", comment = text.trim(), created = Timestamp.now()))
                            text = ""
                        }) { Text(stringResource(R.string.Send)) }
                    }
                }
            }
        }
    }

    companion object {
        private const val POST_ID = "postId"
        private const val LIST_TYPE = "listType"

        /**
         * Both values go into the arguments, so a recreated fragment reads them again in
         * onCreateView.
         */
        fun newInstance(postId: String, listType: SocialFeedListType) = SocialFeedCommentsFragment().apply {
            arguments = Bundle().apply {
                putString(POST_ID, postId)
                putParcelable(LIST_TYPE, listType)
            }
        }
    }
}
