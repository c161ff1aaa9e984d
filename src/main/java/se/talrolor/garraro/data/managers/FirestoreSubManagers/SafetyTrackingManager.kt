/*
 * Keeps the id of the active tracking document in memory. beginSafetyTracking creates the document
 * and also stores its id in the rider's private document. The update, pause and crash calls merge
 * their fields plus an updated timestamp into it. endSafetyTracking marks it inactive and clears
 * both ids. Before a successful begin, or after end, those updates write nothing.
 */
package se.talrolor.garraro.data.managers.FirestoreSubManagers

import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.model.SafetyTrackingModel

/**
 * Safety tracking: the ride's live state in safetyTracking/{id} for the people the rider shares it
 * with, and the rider's own switch and current id in the private safetyTracking document.
 */
object SafetyTrackingManager {
    private val collection get() = FirebaseFirestore.getInstance().collection("safetyTracking")
    private var currentId: String? = null

    private fun update(data: Map<String, Any?>) {
        // Merge keeps the fields not named in data; skipped entirely when no tracking is active.
        currentId?.let { collection.document(it).set(data + ("updated" to Timestamp.now()), SetOptions.merge()) }
    }

    fun beginSafetyTracking(model: SafetyTrackingModel, country: String, callback: (String) -> Unit) {
        val ref = collection.document()
        ref.set(model.data + mapOf("country" to country, "isActive" to true, "isPaused" to false, "hasCrashed" to false, "created" to Timestamp.now()))
            .addOnSuccessListener {
                // The id is kept only after the create succeeds; on failure the callback is never
                // called.
                currentId = ref.id
                FirestoreManager.userSafetyTrackingRef?.set(mapOf("currentSafetyTrackingId" to ref.id), SetOptions.merge())
                callback(ref.id)
            }
    }

    fun endSafetyTracking(callback: () -> Unit) {
        // This must run before currentId is cleared, since update reads it. The callback fires at
        // once, without waiting for either write.
        update(mapOf("isActive" to false))
        currentId = null
        FirestoreManager.userSafetyTrackingRef?.set(mapOf("currentSafetyTrackingId" to null), SetOptions.merge())
        callback()
    }

    fun updateSafetyTracking(model: SafetyTrackingModel) = update(model.data)

    fun pauseSafetyTracking(isPaused: Boolean) = update(mapOf("isPaused" to isPaused))

    fun toggleHasCrashed(hasCrashed: Boolean) = update(mapOf("hasCrashed" to hasCrashed))

    fun toggleSafetyTrackingEnabled(enabled: Boolean) {
        FirestoreManager.userSafetyTrackingRef?.set(mapOf("isSafetyTrackingEnabled" to enabled), SetOptions.merge())
    }

    /**
     * Null fields are dropped so a merge never overwrites stored values with null; the distance
     * unit is stored by its enum name.
     */
    private val SafetyTrackingModel.data
        get() = mapOf(
            "userId" to userId, "userName" to userName, "distanceUnit" to distanceUnit.name, "startCoordinate" to startCoordinate,
            "lastCoordinate" to lastCoordinate, "gpsSignal" to gpsSignal, "totalRideTime" to totalRideTime,
            "totalDistance" to totalDistance, "currentSpeed" to currentSpeed, "batteryPercentage" to batteryPercentage
        ).filterValues { it != null }
}
