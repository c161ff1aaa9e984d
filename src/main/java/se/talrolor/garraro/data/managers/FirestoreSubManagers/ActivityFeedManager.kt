package se.talrolor.garraro.data.managers.FirestoreSubManagers

import com.google.firebase.firestore.SetOptions
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirestoreManager

/** The user's activity feed: what others did with the user's posts, rides and friendship. */
object ActivityFeedManager {
    fun setActivityAcknowledged(activityId: String) {
        val userId = AuthManager.currentUser?.uid ?: return
        FirestoreManager.getUserActivitiesCollection(userId).document(activityId).set(mapOf("acknowledged" to true), SetOptions.merge())
    }
}
