/*
 * Keeps the draft in Compose state fields that the screen reads and writes directly, plus the ids
 * of media removed during an edit. onCreate fills these fields from a deep copy of the post that
 * getPostToEdit returns, so typing never touches the list's own instance. It may also open the
 * system photo picker. publish builds the content from the fields and picks the post type. It then
 * either calls editPost and updatePost, or uploads a new post and adds it to the view model once
 * the upload hands back its id.
 */
package se.talrolor.garraro.ui.socialfeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirestoreSubManagers.SocialFeedManager
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostContent
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostModel
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostType
import se.talrolor.garraro.data.model.SocialFeedModels.MediaType
import se.talrolor.garraro.data.model.SocialFeedModels.SocialFeedMediaModel
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.CurrentUserViewModel

/**
 * Writes a new post, or edits one of the given list, with a title, a text, a link and picked
 * images or videos. startIn IMAGE or VIDEO opens the media picker at once.
 */
class SocialFeedCreatePostFragment : Fragment() {

    private val viewModel: SocialFeedViewModel by activityViewModels()
    private val currentUserViewModel: CurrentUserViewModel by activityViewModels()
    private lateinit var activityCommunicator: ActivityCommunicator
    /**
     * Null for a new post; set only in onCreate when editing.
     */
    private var editedPost: FeedPostModel? = null
    /**
     * These fields live on the fragment rather than in remember, so they outlast a rebuilt
     * ComposeView while this fragment instance lives, but they are not written to saved state.
     */
    private val title = mutableStateOf("")
    private val description = mutableStateOf("")
    private val link = mutableStateOf("")
    /**
     * This order is both the order shown and the order saved into the post.
     */
    private val media = mutableStateListOf<SocialFeedMediaModel>()
    /**
     * Only media with a non-null id are recorded here, and the list is passed to editPost.
     */
    private val deletedMedia = ArrayList<String>()

    /**
     * Registered as a field initializer, before the fragment is created, as
     * registerForActivityResult requires. Each picked uri becomes one entry, and a cancelled pick
     * adds none.
     */
    private val pickMedia = registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { uris ->
        uris.forEach { uri ->
            val isVideo = requireContext().contentResolver.getType(uri)?.startsWith("video") == true
            media.add(SocialFeedMediaModel(type = if (isVideo) MediaType.VIDEO else MediaType.IMAGE, uri = uri))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        val listType = args.getParcelable(LIST_TYPE) ?: SocialFeedListType.NONE
        // If the id is missing or no post is found, editedPost stays null and the screen behaves
        // as a new post.
        if (args.getBoolean(EDITING)) editedPost = args.getString(POST_ID)?.let { viewModel.getPostToEdit(it, listType) }?.deepCopy()
        // After recreation the fields start empty and are refilled from the post here, so unsaved
        // typing is lost.
        editedPost?.content?.let {
            title.value = it.title ?: ""
            description.value = it.description ?: ""
            link.value = it.link ?: ""
            media.addAll(it.media.orEmpty())
        }
        // This runs only on first creation, so the picker does not open again when the screen is
        // recreated. fromField maps the stored string back to the enum.
        if (savedInstanceState == null) when (CreatePostStartIn.fromField(args.getString(START_IN))) {
            CreatePostStartIn.IMAGE -> pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            CreatePostStartIn.VIDEO -> pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly))
            else -> {}
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        activityCommunicator = activity as ActivityCommunicator
        return ComposeView(requireContext()).apply {
            setBackgroundResource(R.color.colorBackgroundDark)
            isClickable = true
            setContent {
                Column(
                    modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Row {
                        TextButton(onClick = { activityCommunicator.popStack() }) { Text(stringResource(R.string.Cancel)) }
                        // Publishing needs a title, a text or at least one media item; a link
                        // alone is not enough.
                        TextButton(
                            enabled = description.value.isNotBlank() || title.value.isNotBlank() || media.isNotEmpty(),
                            onClick = { publish() }
                        ) { Text(stringResource(if (editedPost == null) R.string.publish else R.string.Save)) }
                    }
                    OutlinedTextField(title.value, { title.value = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.post_title)) })
                    OutlinedTextField(description.value, { description.value = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.create_post_prompt)) })
                    OutlinedTextField(link.value, { link.value = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.link)) })
                    // Picked media are appended, and the media already in the list stay.
                    TextButton(onClick = { pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo)) }) {
                        Text(stringResource(R.string.add_media))
                    }
                    media.forEachIndexed { index, item ->
                        Row {
                            // Items are numbered by position from 1, so removing one renumbers the
                            // rest.
                            Text(stringResource(if (item.type == MediaType.VIDEO) R.string.video_x else R.string.image_x, index + 1),
                                color = colorResource(R.color.textColor), modifier = Modifier.weight(1f))
                            // A removed item leaves the draft. If it has an id, that id is
                            // recorded for editPost.
                            TextButton(onClick = { media.remove(item); item.id?.let(deletedMedia::add) }) { Text(stringResource(R.string.Remove)) }
                        }
                    }
                }
            }
        }
    }

    private fun publish() {
        // Without a signed-in user nothing happens, and the screen stays open.
        val user = AuthManager.currentUser ?: return
        // An edit reuses the deep copy. A new post takes the user's uid and profile name, with the
        // name falling back to an empty string when the profile is not loaded.
        val post = editedPost ?: FeedPostModel().apply { userId = user.uid; userName = currentUserViewModel.currentUserProfile.value?.fullName ?: ""; currentUsersPost = true }
        // Blank fields are stored as null. The media list is copied, so later changes to the draft
        // do not reach the post.
        post.content = FeedPostContent(
            title.value.takeIf { it.isNotBlank() },
            description.value.takeIf { it.isNotBlank() },
            link.value.takeIf { it.isNotBlank() },
            ArrayList(media)
        )
        // Priority order: any media makes IMAGE, even when all of it is video; otherwise a link
        // makes LINK; otherwise TEXT. Example: a link plus one video gives IMAGE.
        post.type = when {
            media.isNotEmpty() -> FeedPostType.IMAGE
            post.content.link != null -> FeedPostType.LINK
            else -> FeedPostType.TEXT
        }
        if (editedPost != null) {
            // The view model is updated right after editPost returns, without waiting for the save
            // to finish.
            SocialFeedManager.editPost(post, deletedMedia, context)
            viewModel.updatePost(post)
        } else {
            post.isLikedByMe = false
            // The new post reaches the view model only when the callback supplies its id. Until
            // then, and if the callback never runs, the feed does not show it.
            SocialFeedManager.uploadPost(post, context) { postId ->
                post.id = postId
                viewModel.addPost(post)
            }
        }
        // Closes the screen right after the save is started.
        activityCommunicator.popStack()
    }

    companion object {
        private const val POST_ID = "postId"
        private const val EDITING = "editing"
        private const val LIST_TYPE = "listType"
        private const val START_IN = "startIn"

        /** The post itself stays in the view model's list; only its id travels. */
        fun newInstance(post: FeedPostModel?, editing: Boolean, listType: SocialFeedListType, startIn: CreatePostStartIn) =
            SocialFeedCreatePostFragment().apply {
                arguments = Bundle().apply {
                    // A null post stores a null id, and onCreate then finds nothing to edit.
                    putString(POST_ID, post?.id)
                    putBoolean(EDITING, editing)
                    putParcelable(LIST_TYPE, listType)
                    // startIn is stored as its field string and read back with
                    // CreatePostStartIn.fromField.
                    putString(START_IN, startIn.field)
                }
            }
    }
}
