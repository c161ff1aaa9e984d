/*
 * Callbacks for actions on a feed post. Every method has an empty default body, so an implementer
 * overrides only the actions its screen supports.
 */
package se.talrolor.garraro.ui.socialfeed

import se.talrolor.garraro.data.model.CommentModel
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostModel

interface OnFeedPostClickListener {

    fun onItemClicked(post: FeedPostModel?, listType: SocialFeedListType) {}

    /**
     * The implementer reports the resulting like state through didLikeCallback.
     */
    fun onItemLikeClicked(post: FeedPostModel, didLikeCallback: (isLiked: Boolean) -> Unit) {}

    fun onItemDeleteClicked(post: FeedPostModel) {}

    fun onItemProfileClicked(userId: String) {}

    /**
     * Has the same shape as OnMediaPagerItemSelected.onSelected.
     */
    fun onItemImageClicked(mediaRefs: List<Any?>, startingIndex: Int) {}

    fun onItemLikesClicked(postId: String, listType: SocialFeedListType) {}

    fun onItemShowMoreClicked(post: FeedPostModel, listType: SocialFeedListType) {}

    fun onItemCommentsClicked(postId: String, listType: SocialFeedListType) {}

    fun onItemBlockClicked(postId: String, listType: SocialFeedListType) {}

    fun onItemDeleteCommentClicked(comment: CommentModel) {}
}
