/*
 * Reads and writes social feed posts, reports, likes and comments in Firestore, pairing document
 * writes with media uploads through StorageManager and with analytics events. Creating or editing
 * a post first uploads or updates media, then writes the post document with a merge; completion
 * shows a toast and logs events. Feed reads pick a base query per list type in getPosts.
 * getPostsExecuteQuery then adds ordering, a cursor, a limit and the hidden filter, and runs one
 * like lookup per post, delivering the page only after a DispatchGroup drains. Callers page by
 * handing back the snapshot given to newLastDoc, and for LOCAL feeds also the city or region level
 * given to newLastLocalLocationUsed.
 */
package se.talrolor.garraro.data.managers.FirestoreSubManagers

import android.content.Context
import android.net.Uri
import android.widget.Toast

import com.google.firebase.Timestamp
import com.google.firebase.firestore.AggregateSource
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions

import java.util.Calendar

import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.AppsFlyerService
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.StorageManager
import se.talrolor.garraro.data.model.CommentModel
import se.talrolor.garraro.data.model.Event
import se.talrolor.garraro.data.model.EventParameterKey
import se.talrolor.garraro.data.model.EventParameterValue
import se.talrolor.garraro.data.model.EventParameters
import se.talrolor.garraro.data.model.LikeModel
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostFields
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostModel
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostReportModel
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostType
import se.talrolor.garraro.data.model.SocialFeedModels.MediaType
import se.talrolor.garraro.data.model.SocialFeedModels.SocialFeedLocationModel
import se.talrolor.garraro.data.model.SocialFeedModels.SocialFeedMediaModel
import se.talrolor.garraro.data.services.EventService
import se.talrolor.garraro.data.utils.DispatchGroup
import se.talrolor.garraro.ui.socialfeed.SocialFeedListType

import timber.log.Timber

object SocialFeedManager {

    /**
     * Page size for feed queries: each getPostsExecuteQuery call fetches at most this many
     * documents, before posts of UNKNOWN type are dropped, so a page can hold fewer.
     */
    const val POSTS_QUERY_LIMIT: Long = 50
    /**
     * Both collection references are fetched once, when the object is first used, and shared by
     * every call below.
     */
    private val socialFeedReports = FirestoreManager.getSocialFeedReportsCollection()
    private val socialFeedCollection = FirestoreManager.getSocialFeedCollection()

    /**
     * The id comes from document(), which generates it locally, and the callback receives it
     * before any upload or write has run. So the caller gets an id even when a later media upload
     * fails and no document is ever written.
     */
    fun uploadPost(post: FeedPostModel, ctx: Context?, callback: (String) -> Unit) {
        val postRef = socialFeedCollection.document()
        val postId = postRef.id
        callback(postId)
        // If hasMedia is true but content.media is null, the let block is skipped and nothing is
        // written at all.
        if(post.hasMedia()) {
            post.content.media?.let {
                // Media is stored under the post id, so storage files and the post document share
                // one key.
                uploadPostMedia(postRef.id, it) { success ->
                    if (success) {
                        uploadPostData(false, postRef, post, ctx)
                    }
                }
            }
        } else {
            uploadPostData(false, postRef, post,ctx)
        }
    }

    fun uploadReport(report: FeedPostReportModel, ctx: Context?) {
        val reportRef = socialFeedReports
        val data = report.getData()
        // The event is logged before the write starts, so it is logged whether or not the report
        // is stored.
        EventService.logEvent(Event.postReportSent, EventParameters(report.eventParameters))
        // add() creates a document with a generated id; the report id is not returned to the
        // caller.
        reportRef.add(data).addOnCompleteListener {
            if(it.isSuccessful) {
                Toast.makeText(ctx,ctx?.getString(R.string.post_reported), Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(ctx,ctx?.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The post document is addressed by the post's existing id. Media is updated first, and the
     * document is merged only when that upload reports success; on failure nothing is written and
     * no toast is shown.
     */
    fun editPost(post: FeedPostModel, deletedMedia: ArrayList<String>, ctx: Context?) {
        val postRef = socialFeedCollection.document(post.id ?: "")
        val socialFeedMedia = post.content.media ?: arrayListOf()
        updateMedia(postRef.id, socialFeedMedia, deletedMedia) { success ->
            if (success) {
                uploadPostData(true, postRef, post, ctx)
            }
        }
    }

    /**
     * The callback carries only the upload result. Deletion of removed media is started but not
     * awaited, so it may still be running, or may fail, after the callback reports success.
     */
    private fun updateMedia(postId: String, socialFeedMedia: ArrayList<SocialFeedMediaModel>, deletedMedia: ArrayList<String>, callback: (Boolean) -> Unit) {

        // Only entries whose uri is not Uri.EMPTY are passed on to the upload.
        val updatedMedia = ArrayList(socialFeedMedia.filter { it.uri != Uri.EMPTY })

        //Delete removed media
        if(deletedMedia.isNotEmpty()) {
            deleteMedia(postId,deletedMedia)
        }
        uploadPostMedia(postId,updatedMedia) { success -> callback(success) }

    }

    fun deletePost(postId: String) {
        // Deletion runs through a cloud function with no callback, so callers get no result here.
        CloudFunctionsManager.deletePost(postId)
    }

    private fun deleteMedia(postId: String, media: ArrayList<String>) {
        StorageManager.deleteMedia(postId,media)
    }

    private fun uploadPostMedia(fileName: String, socialFeedMedia: ArrayList<SocialFeedMediaModel>, callback: (Boolean) -> Unit) {
        StorageManager.uploadImages(fileName,socialFeedMedia) { success -> callback(success) }
    }

    private fun uploadCommentMedia(fileName: String, commentModel: CommentModel, callback: (Boolean) -> Unit) {
        // Only IMAGE media is uploaded. Any other type, including a null media or type, counts as
        // success, so the comment document is still written.
        when(commentModel.media?.type) {
            MediaType.IMAGE -> {
                StorageManager.uploadCommentImages(fileName, commentModel) { success -> callback(success) }
            } else -> {
                callback(true)
            }
        }
    }

    private fun uploadPostData(editing: Boolean, postRef: DocumentReference, post: FeedPostModel, ctx: Context?) {
        val data = post.getData(editing)
        // Null fields are not written
        data.values.removeAll(setOf(null))
        // With SetOptions.merge, fields missing from the map keep their stored values. Because
        // nulls were removed above, a field that became null on edit keeps its old value instead
        // of being cleared.
        postRef.set(data, SetOptions.merge())
            .addOnCompleteListener {
                if(it.isSuccessful) {
                    // The same write path serves both cases; editing only changes which map
                    // getData builds and which toast and events follow.
                    if(editing) {
                        Toast.makeText(ctx,ctx?.getString(R.string.post_edited), Toast.LENGTH_SHORT).show()
                        MixpanelService.Event.SocialFeed.editPost(ctx, post)
                        EventService.logEvent(Event.postEdited, EventParameters(
                            hashMapOf(
                                EventParameterKey.postId to post.id,
                                EventParameterKey.userId to post.userId,
                                EventParameterKey.postContentType to when {
                                    // The first true branch wins. A post for which both
                                    // isYoutubeLink and hasLink are true is logged as youtube, and
                                    // one with media plus a link is logged as image.
                                    post.isYoutubeLink() -> EventParameterValue.youtube
                                    post.isTextOnly() -> EventParameterValue.text
                                    post.hasMedia() -> EventParameterValue.image
                                    post.hasLink() -> EventParameterValue.link
                                    else -> EventParameterValue.unknown
                                }
                            )
                        ))
                    } else {
                        Toast.makeText(ctx,ctx?.getString(R.string.post_published), Toast.LENGTH_SHORT).show()
                        MixpanelService.Event.SocialFeed.publishPost(ctx, post)
                        // The AppsFlyer event is sent only for new posts, not for edits.
                        AppsFlyerService.Event.publishPost(ctx)
                        EventService.logEvent(Event.postCreated, EventParameters(
                            hashMapOf(
                                EventParameterKey.postId to post.id,
                                EventParameterKey.userId to post.userId,
                                EventParameterKey.postContentType to when {
                                    post.isYoutubeLink() -> EventParameterValue.youtube
                                    post.isTextOnly() -> EventParameterValue.text
                                    post.hasMedia() -> EventParameterValue.image
                                    post.hasLink() -> EventParameterValue.link
                                    else -> EventParameterValue.unknown
                                }
                            )
                        ))
                    }
                } else {
                    // One failure toast covers both publishing and editing.
                    Toast.makeText(ctx,ctx?.getString(R.string.publish_failed), Toast.LENGTH_SHORT).show()
                }
            }
    }


    /**
     * The callback fires exactly once on each path. It gets null when the read fails, when the
     * document is missing, when its type is UNKNOWN, when userId is empty, or when the like lookup
     * fails; only a complete like check yields a post.
     */
    fun getPost(postId: String, userId: String, post: (FeedPostModel?) -> Unit) {
        val postRef = FirestoreManager.getSocialFeedCollection().document(postId)
        postRef.get().addOnCompleteListener {

            if (it.isSuccessful && it.result.exists()) {
                val feedPost = FeedPostModel()
                // The document map is cast unchecked to HashMap before parsing; the document id is
                // passed separately because it is not part of the data.
                feedPost.parse(it.result.data as HashMap<String, Any?>,it.result.id)
                feedPost.currentUsersPost = (userId == feedPost.userId)

                if (feedPost.type != FeedPostType.UNKNOWN)
                {
                    if(userId != ""){
                        // A like is a document in the post's likes subcollection keyed by the user
                        // id, so the post counts as liked exactly when that document exists.
                        FirestoreManager.getSocialFeedPostLikesCollection(it.result.id).document(userId)
                            .get().addOnCompleteListener { snapshot ->
                                if(snapshot.isSuccessful) {
                                    try {
                                        feedPost.isLikedByMe = (snapshot.result?.exists() ?: false)
                                        post(feedPost)
                                    } catch (e: Exception) {
                                        post(null)
                                        Timber.tag("fetch posts error").d(e)
                                    }
                                } else {
                                    post(null)
                                    Timber.tag("fetch posts error").d(snapshot.exception)
                                }


                            }
                    } else {
                        post(null)
                    }
                } else {
                    post(null)
                }
            } else {
                post(null);
            }
        }
    }

    /**
     * The base query from getPosts is refined step by step here. The order of orderBy calls sets
     * the sort: ranking first when it applies, then creation time as the tie-breaker.
     */
    private fun getPostsExecuteQuery(isRankingEnabled: Boolean, listType: SocialFeedListType, lastDoc: DocumentSnapshot?, posts: (ArrayList<FeedPostModel>) -> Unit, newLastDoc: (DocumentSnapshot) -> Unit, currentUserId: String, query: Query?){
        var query = query
        // Ranking order applies only to the GLOBAL, LOCAL and COUNTRY feeds; FRIENDS and NONE use
        // the same global base query but sort by creation time alone.
        if(isRankingEnabled && (listType == SocialFeedListType.GLOBAL || listType == SocialFeedListType.LOCAL || listType == SocialFeedListType.COUNTRY)) {
            query = query?.orderBy(FeedPostFields.RANKING.field, Query.Direction.DESCENDING)
        }
        query = query?.orderBy(FeedPostFields.CREATED.fieldName, Query.Direction.DESCENDING)
        if(lastDoc != null)
            // startAfter resumes just after lastDoc, so the cursor must come from a page built
            // with the same ordering and base query; the LOCAL level logic in getPosts keeps that
            // base stable.
            query = query?.startAfter(lastDoc)
        query = query?.limit(POSTS_QUERY_LIMIT)
        // The YOU feed skips the hidden filter, so users still see their own hidden posts.
        if(listType != SocialFeedListType.YOU)
            query = query?.whereEqualTo(FeedPostFields.IS_HIDDEN.field, false)


        // This list is shared by the like callbacks and the notify closure. Like lookups only flip
        // isLikedByMe on posts already added, so the page delivered by notify holds the final
        // flags.
        val newPosts = ArrayList<FeedPostModel>()
        query?.get()?.addOnCompleteListener { query ->
            if(query.isSuccessful) {
                try {
                    query.result?.documents?.let {
                        if(it.isNotEmpty()) {
                            // The cursor is the last raw document, including any that are dropped
                            // below as UNKNOWN, so the next page starts past the whole fetched
                            // batch.
                            val lastSnapshot = query.result?.documents!![it.count() - 1]
                            newLastDoc(lastSnapshot)
                            val dispatchGroup = DispatchGroup()
                            // Posts are delivered from this closure only after every like lookup
                            // entered below has called leave.
                            dispatchGroup.notify {
                                posts(newPosts)
                            }
                            query.result?.documents?.forEach { doc ->
                                val feedPost = FeedPostModel()
                                feedPost.parse(doc.data as HashMap<String, Any?>,doc.id)
                                // Set to false by default, so posts that get no lookup (empty
                                // currentUserId) or a failed lookup read as not liked.
                                feedPost.isLikedByMe = false
                                feedPost.currentUsersPost = (currentUserId == feedPost.userId)

                                if (feedPost.type != FeedPostType.UNKNOWN)
                                {
                                    newPosts.add(feedPost)
                                    if(currentUserId.isNotEmpty()) {
                                        dispatchGroup.enter()
                                        FirestoreManager.getSocialFeedPostLikesCollection(doc.id).document(currentUserId)
                                            .get().addOnCompleteListener { snapshot ->
                                                if(snapshot.isSuccessful) {
                                                    try {
                                                        feedPost.isLikedByMe = (snapshot.result?.exists() ?: false)
                                                    } catch (e: Exception) {
                                                        Timber.tag("fetch posts error").d(e)
                                                    }
                                                } else {
                                                    Timber.tag("fetch posts error").d(snapshot.exception)
                                                }
                                                // leave runs on both success and failure, so one
                                                // failed lookup does not stop the page from being
                                                // delivered.
                                                dispatchGroup.leave()
                                            }
                                    }
                                }
                            }
                        } else {
                            // An empty result delivers an empty list without calling newLastDoc,
                            // so the caller's cursor stays where it was.
                            posts(newPosts)
                        }
                    }
                } catch (e: Exception) {
                    // Any posts parsed before the exception are still delivered, without their
                    // like checks.
                    posts(newPosts)
                    Timber.tag("fetch posts error").d(e)
                }
            } else {
                posts(newPosts)
                Timber.tag("fetch posts error").d(query.exception)
            }
        }
    }

    /**
     * Each list type maps to a base query. COUNTRY without a country, USER without otherUserId and
     * LOCAL without both city and region return an empty list at once, without calling newLastDoc.
     */
    fun getPosts(lastDoc: DocumentSnapshot?, listType: SocialFeedListType, location: SocialFeedLocationModel?, currentUserId: String, otherUserId: String?, isRankingEnabled: Boolean, lastLocalLocationUsed: String?, newLastLocalLocationUsed: (String) -> Unit, newLastDoc: (DocumentSnapshot) -> Unit, posts: (ArrayList<FeedPostModel>) -> Unit) {
        when(listType) {
            SocialFeedListType.GLOBAL -> {
                val query = FirestoreManager.getSocialFeedGlobalPostsQuery()
                getPostsExecuteQuery(isRankingEnabled, listType, lastDoc, posts, newLastDoc, currentUserId, query)
            }
            SocialFeedListType.COUNTRY -> {
                val query = location?.country?.let { FirestoreManager.getSocialFeedCountryPostsQuery(it) }
                if (query == null) {
                    posts(ArrayList())
                    return
                }
                getPostsExecuteQuery(isRankingEnabled, listType, lastDoc, posts, newLastDoc, currentUserId, query)
            }
            SocialFeedListType.YOU -> {

                // The YOU feed is the current user's own posts; the hidden filter is skipped for
                // it in getPostsExecuteQuery.
                val query = FirestoreManager.getSocialFeedUserPostsQuery(currentUserId)
                getPostsExecuteQuery(isRankingEnabled, listType, lastDoc, posts, newLastDoc, currentUserId, query)
            }
            SocialFeedListType.USER -> {
                if(otherUserId == null) {
                    posts(ArrayList())
                    return
                }
                val query = FirestoreManager.getSocialFeedUserPostsQuery(otherUserId)
                getPostsExecuteQuery(isRankingEnabled, listType, lastDoc, posts, newLastDoc, currentUserId, query)
            }
            SocialFeedListType.LOCAL -> {
                val city = location?.city
                val region = location?.region

                if (city == null || region == null) {
                    Timber.d("Missing city or region for LOCAL feed")
                    posts(ArrayList())
                    return
                }

                // The cutoff is six calendar months before the device's current time, in its
                // default time zone.
                val sixMonthsAgo = Calendar
                    .getInstance()
                    .apply { add(Calendar.MONTH, -6) }
                    .time

                val sixMonthsAgoTs = Timestamp(sixMonthsAgo)

                // A server-side count aggregation decides the local level; it counts matching city
                // posts without downloading them.
                val aggregate = FirestoreManager
                    .getSocialFeedCityPostsQuery(city)
                    .whereGreaterThan(FeedPostFields.CREATED.fieldName, sixMonthsAgoTs)
                    .count()

                aggregate.get(AggregateSource.SERVER).addOnSuccessListener { snapshot ->
                    // Retrieve data from snapshot
                    val postsCount = snapshot.count
                    // At least 20 posts in the city in the last 6 months: use the city, otherwise the region
                    var localLevel = "city"
                    var query = FirestoreManager.getSocialFeedCityPostsQuery(city)
                    // For example, 19 city posts since the cutoff switch to the region query,
                    // while exactly 20 keep the city.
                    if(postsCount < 20) {
                        query = FirestoreManager.getSocialFeedRegionPostsQuery(region)
                        localLevel = "region"
                    }
                    // Once paging has started on one level, that level is kept even if the count
                    // now points the other way. For example, if the first page used "city" and the
                    // count has dropped to 15, the city query is still used so the saved cursor
                    // matches. Any earlier value other than "city" selects region.
                    if(lastLocalLocationUsed != null && lastLocalLocationUsed != localLevel) {
                        if(lastLocalLocationUsed == "city") {
                            query = FirestoreManager.getSocialFeedCityPostsQuery(city)
                            localLevel = "city"
                        } else {
                            query = FirestoreManager.getSocialFeedRegionPostsQuery(region)
                            localLevel = "region"
                        }
                    }
                    // The chosen level is reported before the query runs, so the caller can pass
                    // it back for the next page.
                    newLastLocalLocationUsed(localLevel)

                    getPostsExecuteQuery(isRankingEnabled, listType, lastDoc, posts, newLastDoc, currentUserId, query)
                }.addOnFailureListener { exception ->
                    Timber.d("Failed to count city posts", exception)
                    // When the count fails, the region query is always used, whatever
                    // lastLocalLocationUsed holds.
                    val query = FirestoreManager.getSocialFeedRegionPostsQuery(region)
                    newLastLocalLocationUsed("region")
                    getPostsExecuteQuery(isRankingEnabled, listType, lastDoc, posts, newLastDoc, currentUserId, query)
                }

            }
            SocialFeedListType.FRIENDS -> {

                // FRIENDS reads the same global base query as GLOBAL; it differs only in getting
                // no ranking order.
                val query = FirestoreManager.getSocialFeedGlobalPostsQuery()
                getPostsExecuteQuery(isRankingEnabled, listType, lastDoc, posts, newLastDoc, currentUserId, query)
            }
            SocialFeedListType.NONE -> {

                val query = FirestoreManager.getSocialFeedGlobalPostsQuery()
                getPostsExecuteQuery(isRankingEnabled, listType, lastDoc, posts, newLastDoc, currentUserId, query)
            }
        }
    }

    fun toggleLike(userId: String, userName: String, postId: String) {
        // The toggle runs in a cloud function; this method reports no result and updates no local
        // model, so any isLikedByMe change is up to the caller.
        CloudFunctionsManager.toggleSocialFeedPostLike(userId, userName, postId)
    }

    fun getComments(postId: String, callback: (ArrayList<CommentModel>) -> Unit) {
        // Comments come back oldest first. The callback runs only on success; a failed read or a
        // parse exception is logged and the callback is never called.
        val query = FirestoreManager.getSocialFeedPostCommentsCollection(postId).orderBy("created", Query.Direction.ASCENDING)
        query.get().addOnCompleteListener {
            if(it.isSuccessful) {
                try {
                    val commentsList = it.result
                        ?.map { doc ->
                            (doc.data as HashMap<String, Any?>).let { data ->
                                CommentModel(data).let { comment ->
                                    comment.parentId = postId
                                    // The document id is set separately because it is not part of
                                    // the parsed data map; parentId ties the comment back to its
                                    // post.
                                    comment.id = doc.id
                                    comment
                                }
                            }
                        } as ArrayList<CommentModel>

                    callback(commentsList)
                } catch (e: Exception) {
                    Timber.tag("fetch comments error").d(e)
                }
            } else {
                Timber.tag("fetch comments error").d(it.exception)
            }
        }
    }
    fun getLikes(postId: String, callback: (ArrayList<LikeModel>) -> Unit) {
        // Likes come back newest first. Entries that LikeModel.parseFromFirebase cannot parse are
        // dropped, and as with comments the callback is skipped on failure.
        val query = FirestoreManager.getSocialFeedPostLikesCollection(postId).orderBy("created", Query.Direction.DESCENDING)
        query.get().addOnCompleteListener {
            if(it.isSuccessful) {
                try {
                    val likesList = it.result?.documents?.map { doc ->
                        LikeModel.parseFromFirebase(doc.data)?.let { like ->
                            like.id = doc.id
                            like
                        }
                    }?.filterNotNull() as ArrayList<LikeModel>

                    callback(likesList)
                } catch (e: Exception) {
                    Timber.tag("fetch posts error").d(e)
                }
            } else {
                Timber.tag("fetch posts error").d(it.exception)
            }
        }
    }

    fun postComment(postId: String, commentModel: CommentModel, onCompletion: (Boolean) -> Unit) {
        // The comment id is generated locally and set before any upload, so media upload and the
        // document write both see it.
        val postCommentRef = FirestoreManager.getSocialFeedPostCommentsCollection(postId).document()
        val postComment = commentModel.copy()
        postComment.id = postCommentRef.id
        try {
            if(commentModel.hasMedia()) {
                // Comment media is stored under the post id, not the comment id.
                uploadCommentMedia(postId,postComment) { success ->
                    if (success) {
                        // onCompletion(true) comes only from postCommentData's success listener;
                        // if the document write fails, onCompletion is never called.
                        postCommentData(postCommentRef,postId,postComment) { onCompletion(true) }
                    } else {
                        onCompletion(false)
                    }
                }
            } else {
                postCommentData(postCommentRef,postId,postComment) { onCompletion(true) }
            }
        } catch (e: Exception) {
            Timber.tag("postCommentError").d(e)
            onCompletion(false)
        }
    }
    private fun postCommentData(ref: DocumentReference, postId: String, commentModel: CommentModel, onSuccess: () -> Unit) {
        // Null values are removed before writing; set without merge replaces the whole new
        // document.
        val data = commentModel.data
        data.values.removeAll(setOf(null))
        ref.set(data)
            .addOnSuccessListener {
                // The event is logged only after the write succeeds, and just before the success
                // callback runs.
                EventService.logEvent(Event.postCommentSent, EventParameters(
                    hashMapOf(
                        EventParameterKey.postId to postId
                    )
                ))
                onSuccess()
            }
    }
    fun deleteComment(postId: String, comment: CommentModel, onCompletion: (Boolean) -> Unit) {
        try {
            // A comment without an id skips the document delete, but the event, the image deletion
            // and the success callback still run.
            comment.id?.let {
                FirestoreManager.getSocialFeedPostCommentRef(postId,it)?.delete()
            }
            EventService.logEvent(Event.postCommentDeleted, EventParameters(
                hashMapOf(
                    EventParameterKey.postId to postId,
                    EventParameterKey.text to comment.comment,
                    EventParameterKey.userId to comment.userId
                )
            ))
            StorageManager.deleteCommentImages(comment)
            // Success is reported as soon as the calls are issued; the Firestore delete is not
            // awaited, so a later failure is not reported.
            onCompletion(true)
        } catch (e: Exception) {
            Timber.tag("deleteCommentError").d(e)
            onCompletion(false)
        }

    }
}
