/*
 * Builds Firebase Storage references from path templates and uploads or deletes files at them.
 * Profile images, route map images and tracked rides sit under users/<userId>. Feed post and
 * comment media sit under socialFeed/<userId>/<postId>, and logs under logs/crashes or logs/rides.
 * Uploads report through a callback, or as a returned Boolean in the suspend form. Deletes are
 * started but not waited for.
 */
package se.talrolor.garraro.data.managers

import android.net.Uri
import com.google.android.gms.tasks.Tasks
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import java.util.UUID
import kotlinx.coroutines.tasks.await
import se.talrolor.garraro.data.model.CommentModel
import se.talrolor.garraro.data.model.SocialFeedModels.SocialFeedMediaModel

/** The app's files in Firebase Storage: logs, profile and map images, post and comment media. */
object StorageManager {
    private val root get() = FirebaseStorage.getInstance().reference
    /**
     * Read at each call, so post media paths use whoever is signed in at that moment; empty when
     * nobody is.
     */
    private val uid get() = AuthManager.currentUser?.uid ?: ""

    fun getUserImageRef(userId: String): StorageReference = root.child("users/$userId/profileImage.jpg")

    fun getMapImageRef(userId: String, routeId: String, mode: String): StorageReference = root.child("users/$userId/routes/$routeId/map_$mode.png")

    fun getTrackedRideRef(userId: String, fileName: String): StorageReference = root.child("users/$userId/trackedRides/$fileName.csv")

    fun getSocialFeedPostImageRef(userId: String, postId: String, mediaId: String): StorageReference =
        root.child("socialFeed/$userId/$postId/$mediaId.jpg")

    private fun getCommentImageRef(comment: CommentModel, postId: String) =
        root.child("socialFeed/${comment.userId}/$postId/comments/${comment.id}.jpg")

    /**
     * A crash file a.log for user u goes to logs/crashes/u/a.log. With a null user, the path ends
     * in unknown/a.log.
     */
    private fun logFileRef(fileName: String, userId: String?, isCrash: Boolean) =
        root.child("logs/${if (isCrash) "crashes" else "rides"}/${userId ?: "unknown"}/$fileName")

    /**
     * Always files under crashes. Any exception from the upload becomes false instead of
     * propagating.
     */
    suspend fun uploadLogFile(fileName: String, userId: String, uri: Uri): Boolean =
        try { logFileRef(fileName, userId, true).putFile(uri).await(); true } catch (e: Exception) { false }

    fun uploadLogFile(fileName: String, userId: String?, uri: Uri, isCrash: Boolean, callback: (Boolean) -> Unit) {
        logFileRef(fileName, userId, isCrash).putFile(uri).addOnCompleteListener { callback(it.isSuccessful) }
    }

    /** Uploads each new media file of the post under its id, giving one to media without; true when all went up. */
    fun uploadImages(postId: String, media: List<SocialFeedMediaModel>, callback: (Boolean) -> Unit) {
        // whenAll succeeds only if every upload does, and an empty list completes at once as
        // success. A media item without an id gets a random UUID written back into the model
        // before its upload, so the caller's objects carry the id they were stored under.
        Tasks.whenAll(media.map { m ->
            getSocialFeedPostImageRef(uid, postId, m.id ?: UUID.randomUUID().toString().also { m.id = it }).putFile(m.uri)
        }).addOnCompleteListener { callback(it.isSuccessful) }
    }

    fun uploadCommentImages(postId: String, comment: CommentModel, callback: (Boolean) -> Unit) {
        // With no media uri there is nothing to upload, which is reported as failure.
        val uri = comment.media?.uri ?: return callback(false)
        getCommentImageRef(comment, postId).putFile(uri).addOnCompleteListener { callback(it.isSuccessful) }
    }

    fun deleteMedia(postId: String, mediaIds: List<String>) {
        mediaIds.forEach { getSocialFeedPostImageRef(uid, postId, it).delete() }
    }

    fun deleteCommentImages(comment: CommentModel) {
        // Uses parentId as the post id, so a comment lacking media or parentId deletes nothing.
        if (comment.hasMedia()) comment.parentId?.let { getCommentImageRef(comment, it).delete() }
    }
}
