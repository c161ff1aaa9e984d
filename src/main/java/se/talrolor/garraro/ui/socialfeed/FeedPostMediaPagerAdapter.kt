/*
 * Shows a post's media as pages, loading uploaded items from storage and unsaved ones from local
 * uris, and shows a duration badge on videos. ListAdapter diffs the list with MediaDiffCallback.
 * onCreateViewHolder inflates a page, and onBindViewHolder passes its position to ViewHolder.bind.
 * A tap logs analytics, rebuilds a reference for every page and hands that list, with the start
 * index, to onMediaPagerItemSelected.
 */
package se.talrolor.garraro.ui.socialfeed

import android.content.Context
import android.net.Uri
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.Screen
import se.talrolor.garraro.data.managers.StorageManager
import se.talrolor.garraro.data.model.Event
import se.talrolor.garraro.data.model.EventParameterKey
import se.talrolor.garraro.data.model.EventParameterValue
import se.talrolor.garraro.data.model.EventParameters
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostModel
import se.talrolor.garraro.data.model.SocialFeedModels.MediaType
import se.talrolor.garraro.data.model.SocialFeedModels.SocialFeedMediaModel
import se.talrolor.garraro.data.services.EventService
import se.talrolor.garraro.data.utils.SpinnerSize
import se.talrolor.garraro.data.utils.setImage
import se.talrolor.garraro.databinding.SocialFeedPostImageBinding

/**
 * Built for one post, whose userId and id form the storage path of every item in the list.
 */
class FeedPostMediaPagerAdapter(
    val post: FeedPostModel,
    val onMediaPagerItemSelected: OnMediaPagerItemSelected
) : ListAdapter<SocialFeedMediaModel, FeedPostMediaPagerAdapter.ViewHolder>(MediaDiffCallback()) {

    inner class ViewHolder(binding: SocialFeedPostImageBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val imageView: ImageView = binding.postImage
        private val videoLength: TextView = binding.videoLength
        private val videoLengthContainer: CardView = binding.videoLengthContainer
        val context: Context = binding.root.context

        fun bind(position: Int) {
            val mediaModel = getItem(position)
            // DateUtils.formatElapsedTime takes seconds, so 75 shows as "01:15"; a null length
            // leaves the badge text empty.
            videoLength.text = mediaModel?.videoLength?.let {
                DateUtils.formatElapsedTime(it)
            } ?: ""
            videoLengthContainer.visibility = if (mediaModel?.type == MediaType.VIDEO) View.VISIBLE else View.GONE
            // An empty uri means the media is already uploaded and is loaded from storage
            val imageRef = if (mediaModel?.uri == Uri.EMPTY) {
                // The media id is needed for the ref, so without one the ref is null; a null post
                // userId becomes an empty path segment.
                mediaModel.id?.let { StorageManager.getSocialFeedPostImageRef(post.userId ?: "", post.id, it) }
            } else {
                null
            }
            if (mediaModel?.uri == Uri.EMPTY) {
                imageView.setImage(imageRef, SpinnerSize.BIG)
            } else {
                imageView.setImage(mediaModel?.uri, SpinnerSize.BIG)
            }
            imageView.setOnClickListener {
                val props = hashMapOf(
                    EventParameterKey.postId to post.id,
                    EventParameterKey.postContentType to EventParameterValue.image,
                )
                EventService.logEvent(Event.postContentClicked, EventParameters(props))
                MixpanelService.Screen.track(context, Screen.POST_DETAILS_MEDIA_GALLERY)
                MixpanelService.Event.SocialFeed.postMediaClicked(context, post)

                // Each page yields either a storage ref for uploaded media or its local uri, so
                // the list mixes types, which is why the callback takes List<Any?>.
                val uris = (0 until itemCount).mapNotNull {
                    val model = getItem(it)
                    if (model.uri == Uri.EMPTY) {
                        model.id?.let {
                            StorageManager.getSocialFeedPostImageRef(post.userId ?: "", post.id, it)
                        }
                    } else {
                        model.uri
                    }
                }
                // The starting page is this holder's bound index, less the items left out before it.
                val startPage = (0 until position).count {
                    val model = getItem(it)
                    // Counts an earlier item unless its uri is empty and its id is null, which is
                    // the case the uri list drops. For example, items [A, B with empty uri and no
                    // id, C] clicked at C (position 2) give uris [A, C] and a start page of 1.
                    model.uri != Uri.EMPTY || model.id != null
                }
                onMediaPagerItemSelected.onSelected(uris, startPage)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = SocialFeedPostImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

}
