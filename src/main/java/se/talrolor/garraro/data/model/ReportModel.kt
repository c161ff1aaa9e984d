/*
 * Builds a moderation report about a user, a tracked route or a feed post and turns it into a
 * field map for storage. Each companion factory takes the reporter, the chosen reasons and a
 * free-text description, and stamps the report with the current time. It also copies a
 * type-specific snapshot of the reported item into reportedMetadata. getData then flattens the
 * report under the ReportField names, converting dates to Firebase Timestamps and nesting reasons
 * and description under one report entry.
 */
package se.talrolor.garraro.data.model

import com.google.firebase.Timestamp
import java.util.Date
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostModel
import se.talrolor.garraro.data.model.SocialFeedModels.MediaType
import se.talrolor.garraro.data.model.SocialFeedModels.ReportReason
import se.talrolor.garraro.ui.report.ReportType

/**
 * reportedMetadata keeps a copy of the reported item's details as they were when the report was
 * made, and its values may be null.
 */
data class ReportModel (
    val type: ReportType,
    val reporterUserId: String,
    val reportedDocId: String,
    val created: Date,
    val updated: Date,
    val reasons: List<ReportReason>,
    val description: String,
    val reportedMetadata: Map<String, Any?>
) {
    /**
     * Reasons are stored lowercased, so a reason "Spam" is written as "spam". The metadata map is
     * passed on as it is, without conversion.
     */
    fun getData(): Map<String, Any> = mapOf(
        ReportField.TYPE.field to type.firebaseValue,
        ReportField.REPORTER_USER_ID.field to reporterUserId,
        ReportField.REPORTED_DOC_ID.field to reportedDocId,
        ReportField.CREATED.field to Timestamp(created),
        ReportField.UPDATED.field to Timestamp(updated),
        ReportField.REPORTED_METADATA.field to reportedMetadata,
        ReportField.REPORT.field to mapOf(
                ReportField.REASONS.field to reasons.map { it.reason.lowercase() },
                ReportField.DESCRIPTION.field to description)
    )

    companion object {
        fun createWithUser(
            reporterUserId: String,
            reasons: List<ReportReason>,
            description: String,
            reportedUser: UserModel
        ) : ReportModel{
            // Only bio is turned from null into an empty string. A null userId, fullName or
            // memberSince stays null in the snapshot.
            val reportedMetaData = mapOf(
                "userId" to reportedUser.userId,
                "userName" to reportedUser.fullName,
                "bio" to reportedUser.bio.orEmpty(),
                "memberSince" to reportedUser.memberSince
            )
            // created and updated come from two separate Date() calls, so they can differ
            // slightly. A user with a null userId gets an empty reportedDocId.
            return ReportModel(
                type = ReportType.USER,
                reporterUserId = reporterUserId,
                reportedDocId = reportedUser.userId.orEmpty(),
                created = Date(),
                updated = Date(),
                reasons = reasons,
                description = description,
                reportedMetadata = reportedMetaData
            )
        }

        fun createWithRoute(
            reporterUserId: String,
            reasons: List<ReportReason>,
            description: String,
            reportedRoute: Route
        ): ReportModel {
            // Route values are copied without null handling, while reportedDocId below falls back
            // to an empty string for a null route id.
            val reportedMeta = mapOf(
                "routeId" to reportedRoute.id,
                "name" to reportedRoute.name,
                "description" to reportedRoute.description,
                "userName" to reportedRoute.username,
                "userId" to reportedRoute.userId
            )
            return ReportModel(
                type = ReportType.TRACKED_ROUTE,
                reporterUserId = reporterUserId,
                reportedDocId = reportedRoute.id.orEmpty(),
                created = Date(),
                updated = Date(),
                reasons = reasons,
                description = description,
                reportedMetadata = reportedMeta
            )
        }

        fun createWithPost(
            reporterUserId: String,
            reasons: List<ReportReason>,
            description: String,
            reportedPost: FeedPostModel
        ): ReportModel {
            // Counts only media of type IMAGE. For example, two images and one video give 2, and a
            // null media list gives 0.
            val nrOfImages = reportedPost.content.media?.count { it.type == MediaType.IMAGE } ?: 0
            // "link" stores the result of hasLink(), not a link value.
            val reportedMetaData = mapOf(
                "created" to reportedPost.created,
                "description" to reportedPost.content.description,
                "link" to reportedPost.hasLink(),
                "nrOfComments" to reportedPost.numberOfComments,
                "nrOfImages" to nrOfImages,
                "nrOfLikes" to reportedPost.numberOfLikes,
                "postId" to reportedPost.id,
                "title" to reportedPost.content.title,
                "userId" to reportedPost.userId,
                "userName" to reportedPost.userName
            )
            return ReportModel(
                type = ReportType.SOCIAL_POST,
                reporterUserId = reporterUserId,
                reportedDocId = reportedPost.id,
                created = Date(),
                updated = Date(),
                reasons = reasons,
                description = description,
                reportedMetadata = reportedMetaData
            )
        }
    }
}
