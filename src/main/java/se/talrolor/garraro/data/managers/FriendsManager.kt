package se.talrolor.garraro.data.managers

import com.google.firebase.firestore.SetOptions
import se.talrolor.garraro.data.model.FriendsModel

/** The user's own settings on a friendship. */
object FriendsManager {
    /** Makes the friend one who is told of the user's safety tracking and crashes, or no longer. */
    fun toggleSubscribe(friend: FriendsModel, shouldSubscribe: Boolean) {
        val userId = AuthManager.currentUser?.uid ?: return
        FirestoreManager.getUserFriendRef(userId, friend.userId).set(mapOf("isSafetyTrackingSubscriber" to shouldSubscribe), SetOptions.merge())
    }
}
