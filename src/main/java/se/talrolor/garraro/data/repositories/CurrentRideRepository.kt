/*
 * Tracks the ride in progress. Each location fix becomes a sample, which is buffered in memory and
 * appended to a per-route file whenever the buffer reports it needs flushing. The ride model is
 * saved to shared preferences when it is created or changes state. It is cleared once the route
 * info has been written or the ride is deleted. File work runs on a background scope, and its
 * callbacks are delivered on the main dispatcher.
 */
package se.talrolor.garraro.data.repositories

import android.location.Location
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.talrolor.garraro.data.managers.FileLoggingManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.model.CurrentRideTrackingModel
import se.talrolor.garraro.data.model.CurrentRideTrackingState
import se.talrolor.garraro.data.model.Route
import se.talrolor.garraro.data.model.TrackingSample
import se.talrolor.garraro.data.utils.SampleBuffer

/**
 * Repository for managing the data related to the current ride the user is on or has just been on.
 */
@Singleton
class CurrentRideRepository @Inject constructor(
    private val sharedPrefManager: SharedPrefManager, private val fileLoggingManager: FileLoggingManager
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var latestSample: TrackingSample? = null
    /**
     * Holds up to 60 samples; add returns true when the caller should flush them to file.
     */
    private val samples = SampleBuffer<TrackingSample>(60)
    var isSaving: Boolean = false

    /**
     * Model for the current ride.
     */
    var currentRide: CurrentRideTrackingModel? = sharedPrefManager.getCurrentRide()

    suspend fun addLocation(location: Location, locationTimestamp: Long) {
        val newSample =
            TrackingSample.createWith(location, locationTimestamp.toInt(), latestSample)
        latestSample = newSample
        val needsFlush = samples.add(newSample)
        if (!needsFlush) return

        flushToFile()
    }

    suspend fun flushToFile() {
        // With no ride or route id, this returns before flush(), so buffered samples stay in
        // memory rather than being dropped.
        val cRide = currentRide ?: return
        val rId = cRide.routeId ?: return
        val flushedSamples = samples.flush()

        if (flushedSamples.isEmpty()) return

        fileLoggingManager.logTrackingSamplesToFile(rId, flushedSamples)
    }

    fun writeRouteInfoToFile(
        route: Route, trimStart: Int, trimEnd: Int, onSuccessCallback: (Boolean, String?, Long?) -> Unit
    ) {
        if (currentRide == null) {
            onSuccessCallback(false, null, null)
            return
        }
        val ride = currentRide!!
        scope.launch {
            val rId = ride.routeId
            val (success, fileSize) = fileLoggingManager.writeRouteInfoToFile(rId, route, trimStart, trimEnd)

            // The callback runs before the ride state is cleared, so it still sees the ride as
            // current.
            withContext(Dispatchers.Main) {
                onSuccessCallback(success, ride.routeId, fileSize)
            }
            // The identity check keeps a ride that was replaced or deleted during the write from
            // being cleared.
            if (!success || currentRide !== ride) return@launch
            currentRide = null
            latestSample = null
            isSaving = false
            sharedPrefManager.clearCurrentRide()
        }
    }

    fun readSamplesFromFile(callback: (List<TrackingSample>?) -> Unit) {
        scope.launch {
            if (currentRide == null) {
                withContext(Dispatchers.Main) {
                    callback(null)
                }
                return@launch
            }
            val rId = currentRide!!.routeId
            // Flushing first makes the file include samples still waiting in the buffer.
            flushToFile()
            val samplesList = fileLoggingManager.readTrackingSamplesFromFile(rId)
            // Restoring the last stored sample lets the next addLocation continue from it, for
            // example after a restart.
            latestSample = samplesList.lastOrNull()
            withContext(Dispatchers.Main) {
                callback(samplesList)
            }
        }
    }

    fun updateCurrentRideState(state: CurrentRideTrackingState) {
        currentRide?.let {
            it.state = state
            sharedPrefManager.setCurrentRide(it)
        }
    }

    fun createNewCurrentRide(onCreateCallback: (Boolean) -> Unit) {
        // document() only generates a fresh id locally; it writes nothing to Firestore.
        val rId = FirestoreManager.routeCollection.document().id
        currentRide = CurrentRideTrackingModel(rId, CurrentRideTrackingState.DRIVING)
        // The ride is saved before its file exists, and the callback reports only whether the file
        // was created.
        sharedPrefManager.setCurrentRide(currentRide!!)

        scope.launch {
            val success = fileLoggingManager.createNewTrackingFile(rId)

            withContext(Dispatchers.Main) {
                onCreateCallback(success)
            }
        }
    }

    fun deleteCurrentRide() {
        currentRide?.let {
            scope.launch {
                samples.clear()
                fileLoggingManager.deleteTrackingFile(it.routeId)
            }
            isSaving = false
            currentRide = null
            latestSample = null
        }
        // Preferences are cleared even when no ride is in memory.
        sharedPrefManager.clearCurrentRide()
    }

}
