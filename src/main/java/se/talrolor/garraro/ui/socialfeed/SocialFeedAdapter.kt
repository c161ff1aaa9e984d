/*
 * Binds feed posts to RecyclerView rows, each a ComposeView whose content is set anew on every
 * bind. With withHeader, position 0 is the prompt row, and every list position is shifted by one,
 * both in the item count and in the changes the AsyncListDiffer reports. Posts that carry an
 * adModel get a plain label row; all others go to FeedPost, which forwards each tap to the
 * OnFeedPostClickListener together with the adapter's list type. submitList diffs on a background
 * thread, and the RecyclerView is notified only after the new list is in place.
 */
package se.talrolor.garraro.ui.socialfeed

import android.text.format.DateUtils
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostModel
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.components.ProfileAvatar

/**
 * The posts of one feed list, with deals among them and, with a header, a row that starts a new
 * post. Every row is drawn by Compose.
 */
class SocialFeedAdapter(
    val listType: SocialFeedListType,
    val activityCommunicator: ActivityCommunicator,
    val feedPostClickListener: OnFeedPostClickListener,
    val screenWidth: Int,
    val userUid: String,
    val premium: Boolean,
    val defaultLocale: String,
    val withHeader: Boolean,
) : RecyclerView.Adapter<SocialFeedAdapter.ViewHolder>() {

    /**
     * Every holder wraps one ComposeView. All rows share the default view type, so any holder can
     * show the header, a deal or a post.
     */
    class ViewHolder(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView)

    /**
     * Adding this to a list position gives the adapter position, and subtracting it converts back.
     */
    private val headerCount = if (withHeader) 1 else 0

    // The list's changes are reported below the header row.
    private val differ = AsyncListDiffer(object : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(position + headerCount, count)
        override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(position + headerCount, count)
        override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition + headerCount, toPosition + headerCount)
        override fun onChanged(position: Int, count: Int, payload: Any?) = notifyItemRangeChanged(position + headerCount, count, payload)
    }, AsyncDifferConfig.Builder(PostDiffCallback()).build())

    /**
     * AsyncListDiffer ignores a resubmitted instance of the current list. A list that is changed
     * in place and submitted again therefore shows no change.
     */
    fun submitList(posts: List<FeedPostModel>) = differ.submitList(posts)

    /**
     * Example: 5 posts with a header give 6 rows; with no posts, the header alone gives 1.
     */
    override fun getItemCount(): Int = differ.currentList.size + headerCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(ComposeView(parent.context))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Example: with a header, position 3 shows list index 2 and position 0 gives -1. Without a
        // header, the index equals the position.
        val index = position - headerCount
        // setContent replaces the composition on each bind, so a recycled holder shows only the
        // row bound last.
        holder.composeView.setContent {
            // A negative index occurs only at position 0 with a header, since headerCount is at
            // most 1.
            if (index < 0) CreatePostHeader()
            else differ.currentList[index].let { post ->
                if (post.adModel != null) DealRow()
                else FeedPost(post, listType, feedPostClickListener, userUid, premium, screenWidth)
            }
        }
    }

    @Composable
    private fun CreatePostHeader() {
        Text(
            text = stringResource(R.string.create_post_prompt),
            color = colorResource(R.color.textSubtitleColor),
            modifier = Modifier.fillMaxWidth().clickable {
                // Opens the create-post screen with no post and editing off, for this adapter's
                // list type and starting in text mode.
                activityCommunicator.navigateFullscreen(
                    SocialFeedCreatePostFragment.newInstance(null, false, listType, CreatePostStartIn.TEXT),
                    R.animator.slide_up, R.animator.slide_down
                )
            }.padding(16.dp)
        )
    }

    @Composable
    private fun DealRow() {
        // Only a label is drawn. Nothing from the adModel is shown, and the row takes no taps.
        Text(
            text = stringResource(R.string.deal),
            color = colorResource(R.color.colorPrimary),
            modifier = Modifier.fillMaxWidth().padding(16.dp)
        )
    }

    private class PostDiffCallback : DiffUtil.ItemCallback<FeedPostModel>() {
        /**
         * Identity needs both the same id and an equal adModel. A post whose adModel changes is
         * therefore removed and inserted rather than changed.
         */
        override fun areItemsTheSame(oldItem: FeedPostModel, newItem: FeedPostModel) =
            oldItem.id == newItem.id && oldItem.adModel == newItem.adModel
        // Edits always post deep copies, so a changed post is a new instance.
        override fun areContentsTheSame(oldItem: FeedPostModel, newItem: FeedPostModel) = oldItem === newItem
    }
}

/**
 * One post: author, text, media pager, and the like, comment, edit, delete and hide actions. Own posts
 * show the premium badge of the signed-in user.
 */
@Composable
internal fun FeedPost(
    post: FeedPostModel,
    listType: SocialFeedListType,
    listener: OnFeedPostClickListener,
    userUid: String,
    premium: Boolean,
    screenWidth: Int,
) {
    // Whether the post is the signed-in user's own decides the badge and whether edit and delete
    // or hide are offered.
    val isOwnPost = post.userId == userUid
    val context = LocalContext.current
    // A tap on the author row goes to the profile handler, because the inner clickable takes it.
    // Taps elsewhere in the column that no inner clickable takes open the post.
    Column(modifier = Modifier.fillMaxWidth().clickable { listener.onItemClicked(post, listType) }.padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier.clickable { listener.onItemProfileClicked(post.userId) }) {
            // The badge is shown only for the user's own post while premium is true; other authors
            // never get it here.
            ProfileAvatar(post.userId, 40, isOwnPost && premium)
            Column {
                Text(post.userName, color = colorResource(R.color.textColor))
                // The creation time, converted to epoch milliseconds, is shown by DateUtils
                // relative to now. A post with no created value shows no time.
                post.created?.let { Text(DateUtils.getRelativeTimeSpanString(it.toDate().time).toString(), color = colorResource(R.color.textSubtitleColor)) }
            }
        }
        post.content.title?.let { Text(it, color = colorResource(R.color.textColor), modifier = Modifier.padding(top = 8.dp)) }
        // The text is cut to four lines until post.showMore is set. A tap only reports to
        // onItemShowMoreClicked, and the expanded state comes back through the post.
        post.content.description?.let { description ->
            Text(
                text = description,
                color = colorResource(R.color.textColor),
                maxLines = if (post.showMore) Int.MAX_VALUE else 4,
                modifier = Modifier.padding(top = 4.dp).clickable { listener.onItemShowMoreClicked(post, listType) }
            )
        }
        post.content.link?.let { Text(it, color = colorResource(R.color.colorPrimary)) }
        // A null or empty media list shows no pager.
        post.content.media?.takeIf { it.isNotEmpty() }?.let { media ->
            val height = with(LocalDensity.current) { screenWidth.toDp() }
            // The height is the screen width in pixels converted to dp, including the top padding.
            // Example: 1080 px at density 2.625 gives about 411 dp.
            AndroidView(
                factory = { context ->
                    RecyclerView(context).apply {
                        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                        // The factory builds the RecyclerView once, and PagerSnapHelper makes each
                        // horizontal swipe stop on a single page.
                        PagerSnapHelper().attachToRecyclerView(this)
                    }
                },
                update = { pager ->
                    pager.adapter = FeedPostMediaPagerAdapter(post, object : OnMediaPagerItemSelected {
                        // An image tap passes the media references and the tapped index straight
                        // to onItemImageClicked.
                        override fun onSelected(mediaRefs: List<Any?>, startingIndex: Int) =
                            listener.onItemImageClicked(mediaRefs, startingIndex)
                    }).apply { submitList(media) }
                },
                modifier = Modifier.fillMaxWidth().height(height).padding(top = 8.dp)
            )
        }
        FlowRow {
            // The completion lambda is empty, so nothing here reacts when the like finishes. The
            // label follows isLikedByMe, where null counts as not liked.
            TextButton(onClick = { listener.onItemLikeClicked(post) { } }) {
                Text(stringResource(if (post.isLikedByMe == true) R.string.unlike else R.string.like))
            }
            TextButton(onClick = { listener.onItemLikesClicked(post.id, listType) }) {
                Text(stringResource(R.string.x_likes, post.numberOfLikes))
            }
            TextButton(onClick = { listener.onItemCommentsClicked(post.id, listType) }) {
                Text(stringResource(R.string.x_comments, post.numberOfComments))
            }
            // Edit does not go through the listener. It casts the composition's context to
            // ActivityCommunicator and opens the create-post screen in editing mode for this post.
            if (isOwnPost) TextButton(onClick = {
                (context as ActivityCommunicator).navigateFullscreen(SocialFeedCreatePostFragment.newInstance(post, true, listType, CreatePostStartIn.TEXT), R.animator.slide_up, R.animator.slide_down)
            }) { Text(stringResource(R.string.Edit)) }
            // Own posts get delete; other posts get hide, reported to onItemBlockClicked with the
            // post id and list type.
            if (isOwnPost) TextButton(onClick = { listener.onItemDeleteClicked(post) }) { Text(stringResource(R.string.Delete)) }
            else TextButton(onClick = { listener.onItemBlockClicked(post.id, listType) }) { Text(stringResource(R.string.hide)) }
        }
        // The post's latestComments are listed in their stored order, one "author: text" line
        // each.
        post.latestComments.forEach { comment ->
            Text("${comment.userName}: ${comment.comment}", color = colorResource(R.color.textSubtitleColor))
        }
    }
}
