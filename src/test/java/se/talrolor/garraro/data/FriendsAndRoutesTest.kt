/*
 * Drives the Firestore managers and repositories against stored documents and checks the results
 * in both directions. The first test covers friends, their feed posts, blocking, subscription and
 * acknowledgement flags, and deals. The second covers a planned route's save, edit listener,
 * update, delete and failure on a route without an id, followed by an image upload and counting
 * saved rides. Main-looper idling lets snapshot listeners deliver before each assertion.
 */
package se.talrolor.garraro.data

import android.net.Uri
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.talrolor.garraro.data.local.UploadableRouteImage
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.FirestoreSubManagers.ActivityFeedManager
import se.talrolor.garraro.data.managers.FirestoreSubManagers.DealsManager
import se.talrolor.garraro.data.managers.FirestoreSubManagers.RouteManager
import se.talrolor.garraro.data.managers.FriendsManager
import se.talrolor.garraro.data.managers.UpdateCallback
import se.talrolor.garraro.data.model.DealModel
import se.talrolor.garraro.data.model.FriendModel
import se.talrolor.garraro.data.model.FriendsModel
import se.talrolor.garraro.data.model.PlannedRoute
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostModel
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostType
import se.talrolor.garraro.data.repositories.BlockedContentRepository
import se.talrolor.garraro.data.repositories.FriendsRepository

@RunWith(RobolectricTestRunner::class)
class FriendsAndRoutesTest {
    private val context = firebaseContext()

    /**
     * The task result is read at once, so sign-in must have completed by the time the call
     * returns.
     */
    private fun signIn(email: String) = FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "pw").result.user!!.uid
    /**
     * Three passes let listeners that post further work finish.
     */
    private fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun friendsTheirPostsAndDealsLeaveOutWhatIsBlocked() {
        val me = signIn("friendly@example.com")
        FirestoreManager.getUserFriendRef(me, "anna").set(mapOf("accepted" to true, "displayName" to "Anna", "friendsId" to "chat-anna"))
        FirestoreManager.getUserFriendRef(me, "bo").set(mapOf("accepted" to true, "displayName" to "Bo", "friendsId" to "chat-bo"))
        // Cai is not accepted, so Cai is left out of the friend models.
        FirestoreManager.getUserFriendRef(me, "cai").set(mapOf("accepted" to false, "displayName" to "Cai"))
        // Each post gets a new document id; the 5 ms sleep spaces the posts in time so the
        // newest-first order checked below is well defined.
        fun post(userId: String, text: String) = FirestoreManager.getSocialFeedCollection().document().apply {
            set(FeedPostModel().apply { this.userId = userId; type = FeedPostType.TEXT; content.description = text }.getData(false))
            Thread.sleep(5)
        }.id
        post("anna", "older")
        val hidden = post("anna", "hidden")
        post("anna", "newer")
        post("bo", "from Bo")
        // Bo has blocked this user, so Bo and Bo's post drop out.
        FirestoreManager.userBlockedContentRef!!.set(mapOf("blockedBy" to mapOf("bo" to true)))

        val blocked = BlockedContentRepository()
        // The middle post of Anna is blocked by its id.
        blocked.blockPost(hidden)
        idle()
        val friends = FriendsRepository(blocked).apply { setUserId(me) }
        onBackground { friends.fetchFriendModels(); friends.fetchFriendsPosts() }
        // Only Anna remains: Cai is not accepted and Bo has blocked the user.
        assertEquals(listOf(FriendModel("chat-anna", "anna", "Anna")), friends.getFriendModels().value)
        // Posts come newest first, without the blocked one.
        assertEquals(listOf("newer", "older"), friends.getFriendsPosts().value.map { it.content.description })

        FriendsManager.toggleSubscribe(FriendsModel("anna"), true)
        ActivityFeedManager.setActivityAcknowledged("liked-1")
        // Subscribing sets isSafetyTrackingSubscriber on the friend's document.
        assertEquals(true, FirestoreManager.getUserFriendRef(me, "anna").get().result["isSafetyTrackingSubscriber"])
        assertEquals(true, FirestoreManager.getUserActivitiesCollection(me).document("liked-1").get().result["acknowledged"])

        FirestoreManager.dealsCollection.document("deal").set(mapOf("minIndex" to 2L, "maxIndex" to 6L))
        // Long fields map to DealModel(2, 6).
        assertEquals(listOf(DealModel(2, 6)), awaitCallback { DealsManager.getDeals(it) })
    }

    @Test
    fun aPlannedRouteIsSavedEditedAndDeletedAndRideImagesUpload() {
        val me = signIn("planner@example.com")
        // Adapts UpdateCallback to a Result: onSuccess carries the id and onError the exception.
        fun callback(done: (Result<String>) -> Unit) = object : UpdateCallback {
            override fun onSuccess(id: String) = done(Result.success(id))
            override fun onLoading(isLoading: Boolean) {}
            override fun onError(exception: Exception?) = done(Result.failure(exception!!))
        }
        val route = PlannedRoute(userId = me, name = "Loop", distance = 12_000, duration = 900, created = Timestamp.now())
        // Saving yields the new document id.
        val id = awaitCallback<Result<String>> { RouteManager.savedPlannedRoute(route, callback(it)) }.getOrThrow()
        val stored = FirestoreManager.plannedRouteCollection.document(id)

        var imageReady: String? = null
        // The listener reports the id only once the stored route has hasImage set.
        val listener = RouteManager.setupEditedPlannedRouteListener(id, callback { imageReady = it.getOrNull() })
        route.id = id
        route.name = "Longer loop"
        assertEquals(id, awaitCallback<Result<String>> { RouteManager.updatePlannedRoute(route, callback(it)) }.getOrThrow())
        idle()
        assertEquals("Longer loop", stored.get().result["name"])
        // The name edit alone must not fire it.
        assertNull(imageReady)
        stored.update(mapOf("hasImage" to true))
        idle()
        assertEquals(id, imageReady)
        listener.remove()

        // Deleting removes the stored document.
        assertTrue(awaitCallback<Result<String>> { RouteManager.deletePlannedRoute(route, callback(it)) }.isSuccess)
        assertFalse(stored.get().result.exists())
        // A route without an id must fail to update.
        assertTrue(awaitCallback<Result<String>> { RouteManager.updatePlannedRoute(PlannedRoute(), callback(it)) }.isFailure)

        // The upload reports true through its callback.
        assertTrue(awaitCallback { RouteManager.uploadRouteImageWithCallback("ride-1", UploadableRouteImage("img", Uri.EMPTY, byteArrayOf(1, 2, 3)), it) })
        // A ride stored under this user makes the saved-route count 1.
        FirestoreManager.routeCollection.document("ride-1").set(mapOf("userId" to me))
        val saved = MutableLiveData(0)
        RouteManager.loadUserSavedRoutes(saved)
        idle()
        assertEquals(1, saved.value)
    }
}
