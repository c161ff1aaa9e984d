/*
 * Describes a user's report of a feed post and gives its stored document and its analytics
 * parameters.
 */
package se.talrolor.garraro.data.model.SocialFeedModels

import com.google.firebase.Timestamp
import se.talrolor.garraro.data.model.EventParameterKey

/** A user's report of a feed post. */
data class FeedPostReportModel(
    val post: FeedPostModel,
    val reporterUserId: String,
    val reasons: List<ReportReason>,
    val description: String
) {
    /**
     * Reasons are stored lower case, so SPAM becomes "spam". created is stamped anew on each call.
     */
    fun getData(): Map<String, Any> = mapOf(
        "postId" to post.id,
        "postUserId" to post.userId,
        "reporterUserId" to reporterUserId,
        "reasons" to reasons.map { it.reason.lowercase() },
        "description" to description,
        "created" to Timestamp.now()
    )

    /**
     * Only the post's id and author go to analytics, not the reporter or the description.
     */
    val eventParameters: Map<EventParameterKey, Any?>
        get() = mapOf(EventParameterKey.postId to post.id, EventParameterKey.userId to post.userId)
}
