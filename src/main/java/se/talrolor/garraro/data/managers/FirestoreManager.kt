/*
 * Central entry to the app's Firestore paths: users and their private documents and
 * subcollections, rides, routes, planned routes, deals and the social feed. Most members only
 * build references or queries. A few write directly (setPrivateAppsFlyerId, incrementSavedRoutes,
 * saveIce) or read (getPlannedRoute, getUserPremiumSubscriptionSnap). Per-user private documents
 * live under users/{uid}/private and resolve against whoever is signed in at the moment of the
 * call. After sign-out they become null, and any write through them is skipped.
 */
package se.talrolor.garraro.data.managers

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await
import se.talrolor.garraro.data.model.PlannedRoute
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostFields

/** The app's Firestore collections and documents. User documents are those of the signed-in user. */
object FirestoreManager {
    /**
     * Both are getters, not cached values, so every access reads the current Firestore instance
     * and the id of the user signed in right now.
     */
    private val db get() = FirebaseFirestore.getInstance()
    private val uid get() = FirebaseAuth.getInstance().currentUser?.uid

    fun getUserRef(userId: String): DocumentReference = db.collection("users").document(userId)

    fun getPublicUserRef(userId: String): DocumentReference = db.collection("publicUsers").document(userId)

    val rideSessionsCollection get() = db.collection("rideSessions")
    val ridesCollection get() = db.collection("rides")
    val routeCollection get() = db.collection("routes")
    val plannedRouteCollection get() = db.collection("plannedRoutes")

    /**
     * Builds users/{uid}/private/{document}. It is null when no user is signed in, which is why
     * each private ref below is nullable and callers chain with ?.
     */
    private fun userPrivateRef(document: String) = uid?.let { getUserRef(it).collection("private").document(document) }

    /** The signed-in user's subscription document, or null when no one is signed in. */
    val userPremiumSubscriptionRef: DocumentReference? get() = userPrivateRef("premiumSubscription")

    val userSafetyTrackingRef: DocumentReference? get() = userPrivateRef("safetyTracking")

    val userNotificationsRef: DocumentReference? get() = userPrivateRef("notifications")

    /** Ids (as map keys) of the users, posts and routes the user hid, and of the users who blocked the user. */
    val userBlockedContentRef: DocumentReference? get() = userPrivateRef("blockedContent")

    fun getUserActivitiesCollection(userId: String) = getUserRef(userId).collection("activities")
    fun getUserFriendRef(userId: String, friendUserId: String) = getUserRef(userId).collection("friends").document(friendUserId)
    val dealsCollection get() = db.collection("deals")

    /**
     * Null covers both cases: no user signed in, and a failed read, since the exception is
     * swallowed.
     */
    suspend fun getUserPremiumSubscriptionSnap(): DocumentSnapshot? =
        try { userPremiumSubscriptionRef?.get()?.await() } catch (e: Exception) { null }

    fun getUserIceCollection(userId: String) = getUserRef(userId).collection("ice")
    fun getUserVehiclesCollection(userId: String) = getUserRef(userId).collection("vehicles")
    fun getUserPartsCollection(userId: String) = getUserRef(userId).collection("parts")
    fun getUserStatisticsCollection(userId: String) = getUserRef(userId).collection("statistics")

    /** The user's accepted friends, or the requests still pending. */
    fun getUserFriendsCollection(userId: String, accepted: Boolean): Query =
        getUserRef(userId).collection("friends").whereEqualTo("accepted", accepted)

    fun setPrivateAppsFlyerId(appsFlyerId: String) {
        // Set without merge replaces the whole appsFlyer document with just this id; nothing is
        // written when signed out.
        userPrivateRef("appsFlyer")?.set(mapOf("appsFlyerId" to appsFlyerId))
    }

    fun incrementSavedRoutes() {
        // FieldValue.increment with merge adds one on the server, so concurrent saves don't lose
        // counts. A missing field or document starts at the increment, giving 1.
        uid?.let { getUserRef(it).set(mapOf("savedRoutes" to FieldValue.increment(1L)), SetOptions.merge()) }
    }

    fun getPlannedRoute(id: String, callback: (PlannedRoute?) -> Unit) {
        // The callback gets null when the read fails; on success the snapshot's data and id go to
        // PlannedRoute.createWith.
        plannedRouteCollection.document(id).get().addOnCompleteListener { task ->
            callback(task.takeIf { it.isSuccessful }?.result?.let { PlannedRoute.createWith(it.data, it.id) })
        }
    }

    /** Stores an emergency contact: [id] edits one, no id adds one. */
    fun saveIce(data: Map<String, Any>, callback: UpdateCallback, id: String?, isFromContacts: Boolean) {
        // When no one is signed in, the callback gets onError and the method returns at once,
        // without any onLoading calls.
        val contacts = getUserIceCollection(uid ?: return callback.onError(IllegalStateException("Not signed in")))
        callback.onLoading(true)
        // A null id makes an auto-id document, so the same call both adds and edits contacts; set
        // replaces the whole document either way.
        val ref = id?.let { contacts.document(it) } ?: contacts.document()
        // The isFromContacts entry is added to the caller's map and overrides a key of that name;
        // continueWith turns the write into the document id, so onSuccess receives the id even of
        // a newly added contact.
        ref.set(data + ("isFromContacts" to isFromContacts)).continueWith { ref.id }.addOnCompleteListener { task ->
            callback.onLoading(false)
            if (task.isSuccessful) callback.onSuccess(task.result) else callback.onError(task.exception)
        }
    }

    fun getSocialFeedCollection() = db.collection("socialFeed")
    fun getSocialFeedReportsCollection() = db.collection("socialFeedReports")
    fun getSocialFeedPostLikesCollection(postId: String): CollectionReference = getSocialFeedCollection().document(postId).collection("likes")
    fun getSocialFeedPostCommentsCollection(postId: String): CollectionReference = getSocialFeedCollection().document(postId).collection("comments")
    fun getSocialFeedPostCommentRef(postId: String, commentId: String): DocumentReference = getSocialFeedPostCommentsCollection(postId).document(commentId)

    fun getSocialFeedGlobalPostsQuery(): Query = getSocialFeedCollection()
    /**
     * Dotted paths filter on fields nested in the post's location map; the global query above
     * applies no filter at all.
     */
    fun getSocialFeedCountryPostsQuery(country: String) = getSocialFeedCollection().whereEqualTo("location.country", country)
    fun getSocialFeedRegionPostsQuery(region: String) = getSocialFeedCollection().whereEqualTo("location.region", region)
    fun getSocialFeedCityPostsQuery(city: String) = getSocialFeedCollection().whereEqualTo("location.city", city)
    fun getSocialFeedUserPostsQuery(userId: String) = getSocialFeedCollection().whereEqualTo(FeedPostFields.USER_ID.field, userId)
}
