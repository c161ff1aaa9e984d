/*
 * Keeps a live list of the signed-in user's activity documents from Firestore and derives an
 * unacknowledged count from it. startActivityListener replaces any earlier snapshot listener with
 * one ordered by created, newest first. Each snapshot is mapped to Activity values, filtered
 * against the blocked ids and posted. stopActivityListener, also run from onCleared, removes the
 * registration. acknowledge writes the remote flag only for activities not yet acknowledged.
 */
package se.talrolor.garraro.ui.activityfeed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.google.firebase.Timestamp
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.FirestoreSubManagers.ActivityFeedManager
import se.talrolor.garraro.data.model.NotificationField
import se.talrolor.garraro.data.repositories.BlockedContentRepository

/**
 * The signed-in user's activities (likes, comments, friend requests, messages), newest first, less
 * those by blocked users. The badge counts the ones not yet acknowledged.
 */
@HiltViewModel
class ActivityFeedViewModel @Inject constructor(
    private val blockedContentRepository: BlockedContentRepository
) : ViewModel() {

    /**
     * Flattened form of one activity document. Missing type and text become empty strings, and
     * acknowledged is true only when the stored field equals boolean true.
     */
    data class Activity(
        val id: String,
        val type: String,
        val payloadId: String?,
        val extraId: String?,
        val userId: String?,
        val text: String,
        val created: Timestamp?,
        val acknowledged: Boolean
    )

    private val _activities = MutableLiveData<List<Activity>>(emptyList())
    val activities: LiveData<List<Activity>> = _activities
    /**
     * Recomputed on every posted list. For example, three activities with one acknowledged give 2.
     */
    val badgeCount: LiveData<Int> = _activities.map { list -> list.count { !it.acknowledged } }
    private var listener: ListenerRegistration? = null

    fun startActivityListener() {
        // Without a signed-in user nothing changes, and any earlier listener and list stay in
        // place.
        val userId = AuthManager.currentUser?.uid ?: return
        // Removing first keeps a repeated call from leaving two listeners posting into the same
        // LiveData.
        listener?.remove()
        listener = FirestoreManager.getUserActivitiesCollection(userId)
            .orderBy("created", Query.Direction.DESCENDING)
            .addSnapshotListener { snapshot, error ->
                if (error != null || snapshot == null) return@addSnapshotListener
                // The blocked ids are read again for each snapshot, so a newly blocked user drops
                // out at the next snapshot.
                val blocked = blockedContentRepository.getBlockedAndBlockedByIds()
                // postValue hands the list to the main thread. Several posts before that thread
                // runs keep only the last one.
                _activities.postValue(snapshot?.documents.orEmpty().map { doc ->
                    Activity(
                        id = doc.id,
                        type = doc.getString(NotificationField.NOTIFICATION_TYPE.rawValue) ?: "",
                        payloadId = doc.getString(NotificationField.NOTIFICATION_ID.rawValue),
                        extraId = doc.getString(NotificationField.EXTRA_ID.rawValue),
                        userId = doc.getString("userId"),
                        text = doc.getString("text") ?: "",
                        created = doc["created"] as? Timestamp,
                        acknowledged = doc["acknowledged"] == true
                    )
                }.filter { it.userId !in blocked })
            }
    }

    fun stopActivityListener() {
        listener?.remove()
        listener = null
    }

    fun acknowledge(activity: Activity) {
        // The local list is not touched here. It changes only when a later snapshot arrives.
        if (!activity.acknowledged) ActivityFeedManager.setActivityAcknowledged(activity.id)
    }

    override fun onCleared() = stopActivityListener()
}
