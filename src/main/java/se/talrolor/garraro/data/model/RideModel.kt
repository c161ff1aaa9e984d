/*
 * Holds the live document of a ride in progress and turns it into a map for storage.
 */
package se.talrolor.garraro.data.model

import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint

/** The live document of a ride in progress. */
data class RideModel(
    val userId: String,
    val userName: String?,
    val turnByTurn: Boolean,
    val created: Timestamp,
    val updated: Timestamp,
    val lastCoordinate: GeoPoint,
    val startCoordinate: GeoPoint,
    val type: String,
    val safetyTrackingId: String?,
    val isPaused: Boolean,
    val hasCrashed: Boolean,
    val city: String?
) {
    /**
     * Builds a new map on each read, keyed by the property names. Null values are kept as entries,
     * and the Timestamp and GeoPoint values go in as they are, so the map holds Firestore types
     * rather than plain numbers or strings.
     */
    val data: Map<String, Any?>
        get() = mapOf(
            "userId" to userId, "userName" to userName, "turnByTurn" to turnByTurn, "created" to created,
            "updated" to updated, "lastCoordinate" to lastCoordinate, "startCoordinate" to startCoordinate,
            "type" to type, "safetyTrackingId" to safetyTrackingId, "isPaused" to isPaused,
            "hasCrashed" to hasCrashed, "city" to city
        )
}
