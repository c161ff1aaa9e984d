/*
 * Holds one social feed post as the app shows it. parse fills it from a stored document, getData
 * turns it back into one for a new post or an edit, and deepCopy gives a copy that can change on
 * its own. isLikedByMe, currentUsersPost and showMore are neither read by parse nor written by
 * getData.
 */
package se.talrolor.garraro.data.model.SocialFeedModels

import com.google.firebase.Timestamp
import se.talrolor.garraro.data.model.CommentModel
import se.talrolor.garraro.data.model.DealModel
import se.talrolor.garraro.data.model.LikeModel

/**
 * A post of the social feed. A post made with adModel is a deal shown between the posts.
 * isLikedByMe is null until the current user's like has been looked up.
 */
class FeedPostModel(val adModel: DealModel? = null) {
    var id = ""
    var userId = ""
    var userName = ""
    var type = FeedPostType.UNKNOWN
    var content = FeedPostContent()
    var created: Timestamp? = null
    var numberOfLikes = 0L
    var numberOfComments = 0L
    var isLikedByMe: Boolean? = null
    var currentUsersPost = false
    var showMore = false
    /**
     * likes, comments and latestComments are not filled by parse and not stored by getData.
     */
    var likes = ArrayList<LikeModel>()
    var comments = ArrayList<CommentModel>()
    var latestComments = ArrayList<CommentModel>()

    fun isYoutubeLink() = type == FeedPostType.YOUTUBE
    fun isTextOnly() = type == FeedPostType.TEXT
    /**
     * An empty media list counts as no media, the same as a missing one.
     */
    fun hasMedia() = !content.media.isNullOrEmpty()
    fun hasLink() = !content.link.isNullOrEmpty()

    /**
     * Overwrites every stored field. A missing or wrongly typed value becomes its default ("" for
     * names, 0 for counters, UNKNOWN for the type, null for content) instead of failing.
     */
    fun parse(data: Map<String, Any?>, id: String) {
        this.id = id
        userId = data[FeedPostFields.USER_ID.field] as? String ?: ""
        userName = data[FeedPostFields.USER_NAME.field] as? String ?: ""
        type = FeedPostType.parse(data[FeedPostFields.TYPE.field] as? String)
        // Media entries that are not maps are dropped, and the rest go through
        // SocialFeedMediaModel.parse.
        content = FeedPostContent(
            data[FeedPostFields.TITLE.field] as? String,
            data[FeedPostFields.DESCRIPTION.field] as? String,
            data[FeedPostFields.LINK.field] as? String,
            (data[FeedPostFields.MEDIA.field] as? List<*>)?.mapNotNullTo(ArrayList()) { (it as? Map<*, *>)?.let(SocialFeedMediaModel::parse) }
        )
        created = data[FeedPostFields.CREATED.field] as? Timestamp
        // Any Number is accepted, so a stored 12.0 becomes 12.
        numberOfLikes = (data[FeedPostFields.NUMBER_OF_LIKES.field] as? Number)?.toLong() ?: 0
        numberOfComments = (data[FeedPostFields.NUMBER_OF_COMMENTS.field] as? Number)?.toLong() ?: 0
    }

    /** The document to store. An edit keeps the post's creation time and counters. */
    fun getData(editing: Boolean): HashMap<String, Any?> = hashMapOf<String, Any?>(
        FeedPostFields.USER_ID.field to userId,
        FeedPostFields.USER_NAME.field to userName,
        FeedPostFields.TYPE.field to type.type,
        FeedPostFields.TITLE.field to content.title,
        FeedPostFields.DESCRIPTION.field to content.description,
        FeedPostFields.LINK.field to content.link,
        FeedPostFields.MEDIA.field to content.media?.map { it.data },
        FeedPostFields.UPDATED.field to Timestamp.now()
    ).apply {
        // Both cases stamp UPDATED. Only a new post also gets CREATED, zero counters and IS_HIDDEN
        // false, so an edit's map carries no IS_HIDDEN value.
        if (!editing) putAll(listOf(
            FeedPostFields.CREATED.field to Timestamp.now(),
            FeedPostFields.NUMBER_OF_LIKES.field to 0L,
            FeedPostFields.NUMBER_OF_COMMENTS.field to 0L,
            FeedPostFields.IS_HIDDEN.field to false
        ))
    }

    /** A copy whose content and lists can change without touching this post. */
    fun deepCopy() = FeedPostModel(adModel).also {
        // adModel is handed on as the same object.
        it.id = id; it.userId = userId; it.userName = userName; it.type = type
        // The media list is new, but its items are shared, so changing a media item's fields still
        // shows in the original.
        it.content = content.copy(media = content.media?.let(::ArrayList)); it.created = created
        it.numberOfLikes = numberOfLikes; it.numberOfComments = numberOfComments
        it.isLikedByMe = isLikedByMe; it.currentUsersPost = currentUsersPost; it.showMore = showMore
        // The new lists hold the same LikeModel and CommentModel objects, so only adding or
        // removing entries is kept apart.
        it.likes = ArrayList(likes); it.comments = ArrayList(comments); it.latestComments = ArrayList(latestComments)
    }
}
