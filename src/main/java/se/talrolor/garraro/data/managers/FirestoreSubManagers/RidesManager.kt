/*
 * Keeps one Firestore document per signed-in user, keyed by user id, that describes the ride in
 * progress. uploadRideStarted looks up the city for the start point, deletes any earlier document
 * and writes a fresh RideModel. Only when that write succeeds does isRideStarted become true, and
 * that flag gates every later update. The updates merge single fields (location, safety tracking
 * id, crash flag, pause flag) so the rest of the document stays intact. Passing IDLE to
 * changeRideState deletes the document and clears the flag, while startRequestId lets a newer
 * start or IDLE override a start that has not finished.
 */
package se.talrolor.garraro.data.managers.FirestoreSubManagers

import android.location.Location
import com.google.firebase.Timestamp
import com.google.firebase.firestore.SetOptions
import com.mapbox.geojson.Point
import se.talrolor.garraro.data.enums.TrackingState
import se.talrolor.garraro.data.extensions.toGeoPoint
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.model.RideModel
import se.talrolor.garraro.data.utils.getCountryRegionCityFromPoint
import timber.log.Timber

object RidesManager {
    val ridesCollection = FirestoreManager.ridesCollection
    /**
     * Set only after the initial write succeeds, so any location or state update sent between the
     * start call and that success is dropped rather than queued.
     */
    private var isRideStarted = false
    /** Bumped on each start and on IDLE, so a start that was stopped does not leave a ride behind. */
    private var startRequestId = 0

    fun uploadRideStarted(
        mapboxAccessToken: String,
        userName: String,
        turnByTurn: Boolean = false,
        userPosition: Point,
        safetyTrackingId: String? = null,
    ) {
        Timber.tag("ridesManager").d("UploadRideStarted")

        val userId = AuthManager.currentUser?.uid ?: ""
        // Example: a start takes id 1, and IDLE arrives before the city lookup returns, raising
        // the counter to 2; both callbacks then see 1 != 2 and skip writing.
        val requestId = ++startRequestId
        // Taken before the asynchronous lookup so created and updated reflect when the start was
        // requested, not when the callback ran.
        val createdTimestamp = Timestamp.now()

        getCountryRegionCityFromPoint(
            mapboxAccessToken,
            userPosition,
            callback = { _, city, _ ->
                val ride = RideModel(
                    userId = userId,
                    userName = userName,
                    turnByTurn = turnByTurn,
                    created = createdTimestamp,
                    updated = createdTimestamp,
                    lastCoordinate = userPosition.toGeoPoint(),
                    startCoordinate = userPosition.toGeoPoint(),
                    type = "ANDROID",
                    safetyTrackingId = safetyTrackingId,
                    isPaused = false,
                    hasCrashed = false,
                    city = city
                )

                // Any previous ride document is removed before the new one is written
                ridesCollection.document(userId).delete().addOnCompleteListener {
                    // Superseded while the delete ran, so nothing is written.
                    if (requestId != startRequestId) return@addOnCompleteListener
                    ridesCollection.document(userId)
                        .set(ride.data)
                        .addOnSuccessListener {
                            if (requestId == startRequestId) {
                                isRideStarted = true
                            } else {
                                // Superseded between set and success: the freshly written document
                                // is removed and isRideStarted is left as it was.
                                ridesCollection.document(userId).delete()
                            }
                        }
                }
            }
        )
    }

    /**
     * Merges only the updated timestamp and last coordinate; does nothing when no user is signed
     * in.
     */
    fun updateRide(location: Location) {
        if (!isRideStarted) {
            return
        }
        Timber.tag("ridesManager").d("UpdateRide")

        AuthManager.currentUser?.uid?.let { uid ->
            val data = updateLocation(location)
            ridesCollection.document(uid).set(data, SetOptions.merge())
        }
    }

    fun updateRideSafetyTrackingId(safetyTrackingId: String) {
        if (!isRideStarted) {
            return
        }
        Timber.tag("ridesManager").d("UpdateRideSafetyTrackingId")

        AuthManager.currentUser?.uid?.let { uid ->
            val data = mapOf("safetyTrackingId" to safetyTrackingId)
            ridesCollection.document(uid).set(data, SetOptions.merge())
        }
    }

    /**
     * Overload that merges only the crash flag.
     */
    fun updateRide(crashed: Boolean) {
        if (!isRideStarted) {
            return
        }
        Timber.tag("ridesManager").d("UpdateRide")

        AuthManager.currentUser?.uid?.let { uid ->
            ridesCollection.document(uid)
                .set(mapOf("hasCrashed" to crashed), SetOptions.merge())
        }
    }

    /**
     * The IDLE bump comes before the isRideStarted check so that a pending start is cancelled even
     * when no ride is active yet.
     */
    fun changeRideState(state: TrackingState) {
        if (state == TrackingState.IDLE) {
            // A start still waiting on the lookup or the write is abandoned.
            startRequestId++
        }
        if (!isRideStarted) {
            return
        }
        Timber.tag("ridesManager").d("ChangeRideState")

        AuthManager.currentUser?.uid?.let { uid ->
            val updateData = HashMap<String, Any>()

            when (state) {
                TrackingState.TRACKING,
                TrackingState.TRACKING_ALLOWING_AUTO_PAUSE -> {
                    updateData["isPaused"] = false
                    ridesCollection
                        .document(uid)
                        .set(updateData, SetOptions.merge())
                }

                TrackingState.PAUSED,
                TrackingState.AUTO_PAUSED -> {
                    updateData["isPaused"] = true
                    ridesCollection
                        .document(uid)
                        .set(updateData, SetOptions.merge())
                }

                // Clearing the flag makes every later update a no-op until a new start write
                // succeeds.
                TrackingState.IDLE -> {
                    ridesCollection.document(uid).delete()
                    isRideStarted = false
                }
            }
        }
    }

    /**
     * The timestamp comes from the device clock at the time of each call.
     */
    private fun updateLocation(location: Location): HashMap<String, Any> =
        hashMapOf(
            "updated" to Timestamp.now(),
            "lastCoordinate" to location.toGeoPoint()
        )
}
