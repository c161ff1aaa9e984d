/*
 * Holds the state of the save-route screen for a ride that was just recorded. It loads the
 * recorded samples from a file into a Route, keeps trim indices chosen by the user, and works out
 * a trimmed copy with recomputed totals. It tracks image uploads and finally writes the trimmed
 * route to a file through the repositories. Every update goes through postValue, so observers and
 * the getters below see new values only after the main thread has handled the post. setTrimValues
 * only stores the indices. trimRoute rebuilds trimmedRoute from its own arguments. saveRoute reads
 * only the stored indices.
 */
package se.talrolor.garraro.ui.routes

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.UUID
import javax.inject.Inject
import kotlin.math.max
import se.talrolor.garraro.data.local.UploadableRouteImage
import se.talrolor.garraro.data.managers.FirestoreSubManagers.RouteManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.model.Route
import se.talrolor.garraro.data.model.RouteDetails
import se.talrolor.garraro.data.repositories.CurrentRideRepository
import se.talrolor.garraro.data.repositories.TrackedRidesRepository
import se.talrolor.garraro.data.utils.appendToMutableList
import se.talrolor.garraro.data.utils.getSubArrayList
import se.talrolor.garraro.data.utils.secondsToElapsedTimeString

class SaveRouteViewModel @Inject constructor(
    private val currentRideRepository: CurrentRideRepository,
    private val trackedRidesRepository: TrackedRidesRepository,
    private val sharedPrefManager: SharedPrefManager
): ViewModel() {

    private val _route = MutableLiveData(Route())
    var route: LiveData<Route> = _route

    private val _routeDetails = MutableLiveData(RouteDetails())
    var routeDetails: LiveData<RouteDetails> = _routeDetails

    private val _imageUploads = MutableLiveData<ArrayList<UploadableRouteImage>>(arrayListOf())
    var imageUploads: LiveData<ArrayList<UploadableRouteImage>> = _imageUploads

    private val _minTrimIndex = MutableLiveData(0)
    val minTrimIndex: LiveData<Int> = _minTrimIndex

    private val _maxTrimIndex = MutableLiveData(0)
    val maxTrimIndex: LiveData<Int> = _maxTrimIndex

    private val _trimmedRoute = MutableLiveData<Route?>(null)
    val trimmedRoute: LiveData<Route?> = _trimmedRoute

    private val _currentUserSavedRoutes = MutableLiveData(0)
    val currentUserSavedRoutes: LiveData<Int> = _currentUserSavedRoutes

    /**
     * Posting to both fields means that loading a route also resets the trimmed route to the full,
     * untrimmed one.
     */
    private fun setRoute(route: Route) = this._route.postValue(route).also { this._trimmedRoute.postValue(route) }
    /**
     * The max trim index is set to the number of coordinates, one past the last index. maxTrimTime
     * treats that value as the last timestamp. The min trim index is left unchanged.
     */
    private fun setRouteDetails(details: RouteDetails) = this._routeDetails.postValue(details).also { this._maxTrimIndex.postValue(details.coordinates.size) }

    val routeIdFromCurrentRide: String? get() = this.currentRideRepository.currentRide?.routeId

    /**
     * If the samples are null or empty, the callback gets null and no state changes. Otherwise the
     * route, its details and the trim state are posted, and then the callback gets the new route.
     */
    fun getRouteFromFile(callback: (Route?) -> Unit) = this.currentRideRepository.readSamplesFromFile { samples ->
        if(samples != null && samples.isNotEmpty()) {
            val route = Route(samples, this@SaveRouteViewModel.sharedPrefManager.getCurrentLogFileName())
            this.setRoute(route)
            this.setRouteDetails(route.routeDetails)
            callback(route)
        } else callback(null)
    }

    fun setTrimValues(minProgress: Int, maxProgress: Int) = run {
        this._minTrimIndex.postValue(minProgress)
        this._maxTrimIndex.postValue(maxProgress)
    }

    fun trimRoute(minProgress: Int, maxProgress: Int) = this._trimmedRoute.postValue(this.getTrimmedRoute(minProgress, maxProgress))

    /**
     * Only an index from 0 up to lastIndex is used; anything else shows the first timestamp.
     */
    val minTrimTime: String get() = (this._route.value ?: Route()).routeDetails.timestamps.let { timestamps ->
        val lastIndex = timestamps.lastIndex
        if(timestamps.isEmpty())
            secondsToElapsedTimeString(0.0)
        else {
            val currentIndex = this._minTrimIndex.value ?: 0
            secondsToElapsedTimeString(
                if(currentIndex > -1 && currentIndex <= lastIndex) timestamps[currentIndex]
                else timestamps.first()
            )
        }
    }

    /**
     * Unlike minTrimTime, any index at or past lastIndex falls back to the last timestamp. For
     * example, with 5 timestamps and the default index of 5, the result is timestamps[4].
     */
    val maxTrimTime: String get() = (this._route.value ?: Route()).routeDetails.timestamps.let { timestamps ->
        if(timestamps.isEmpty())
            secondsToElapsedTimeString(0.0)
        else {
            val lastIndex = timestamps.lastIndex
            val currentIndex = this._maxTrimIndex.value ?: 0
            secondsToElapsedTimeString(
                if(currentIndex > -1 && currentIndex < lastIndex) timestamps[currentIndex]
                else timestamps.last()
            )
        }
    }

    /**
     * The destructuring relies on the component order of RouteDetails. Every per-sample list is
     * cut with the same bounds, so they stay aligned. Metadata is copied over unchanged.
     */
    private fun getTrimmedRouteDetails(minIndex: Int, maxIndex: Int): RouteDetails = (this._routeDetails.value ?: RouteDetails()).let { routeDetails ->
        val (coordinates, altitudes, speeds, distances, maxSpeeds, metadata, timestamps) = routeDetails
        RouteDetails(
            coordinates.getSubArrayList(minIndex, maxIndex),
            altitudes.getSubArrayList(minIndex, maxIndex),
            speeds.getSubArrayList(minIndex, maxIndex),
            distances.getSubArrayList(minIndex, maxIndex),
            maxSpeeds.getSubArrayList(minIndex, maxIndex),
            metadata,
            timestamps.getSubArrayList(minIndex, maxIndex)
        )
    }

    /**
     * The totals are recomputed from the first and last samples. With timestamps 100 to 160 and
     * distances 2.0 to 5.0, the duration is 60, the distance is 3.0 and the average speed is 0.05.
     * Distance and speed are clamped to zero or more, and a zero duration gives a speed of 0.
     * Altitude here is the range from the highest to the lowest altitude, not the total climb.
     */
    private fun getTrimmedRoute(minIndex: Int, maxIndex: Int): Route = (this._route.value ?: Route()).let { route ->
        val details = this.getTrimmedRouteDetails(minIndex, maxIndex)
        val min: Long? = details.timestamps.firstOrNull()
        val max: Long? = details.timestamps.lastOrNull()
        val duration: Double = if(min != null && max != null) (max - min).toDouble() else 0.0
        val distance: Double = if(details.distances.isEmpty()) 0.0 else max(details.distances.last() - details.distances.first(), 0.0)
        val avgSpeed: Double = if(duration == 0.0) 0.0 else max(distance / duration, 0.0)
        val altitude = if(details.altitudes.isEmpty()) 0.0 else ((details.altitudes.maxOrNull() ?: 0.0) - (details.altitudes.minOrNull() ?: 0.0))
        route.copy(
            distance = distance,
            altitude = altitude,
            duration = duration,
            averageSpeed = avgSpeed,
            routeDetails = details
        )
    }

    /**
     * With a null routeId nothing is added or uploaded. Otherwise the image is appended before the
     * upload starts. When the upload finishes, it is removed and added again with its result, so a
     * finished image moves to the end of the list.
     */
    fun addRouteImageAndUpload(routeId: String?, imageUri: Uri, data: ByteArray) = if(routeId != null) {
        val uuid = UUID.randomUUID().toString()
        val uploadableImage = UploadableRouteImage(uuid, imageUri, data)
        appendToMutableList(this._imageUploads, uploadableImage)
        RouteManager.uploadRouteImageWithCallback(routeId, uploadableImage) { success ->
            val currentUploadableList = this._imageUploads.value ?: arrayListOf()
            currentUploadableList.remove(uploadableImage)
            uploadableImage.isUploaded = success
            currentUploadableList.add(uploadableImage)
            this._imageUploads.postValue(currentUploadableList)
        }
    } else Unit

    /**
     * An index outside the list does nothing. Otherwise the image is marked deleted and dropped
     * from the local list at once. The remote delete by uuid is then fired without waiting for a
     * result.
     */
    fun deleteRouteImage(routeId: String, index: Int) = this._imageUploads.value?.getOrNull(index)?.let { image ->
        image.isDeleted = true
        (this._imageUploads.value ?: arrayListOf()).also { currentList ->
            currentList.remove(image)
            this._imageUploads.postValue(currentList)
        }
        RouteManager.deleteRouteImagesWithoutCallback(routeId, listOf(image.uuid))
    } ?: Unit

    // Images whose upload is still pending (null) or succeeded are included
    val routeImageUuids: ArrayList<String> get() = ArrayList(this._imageUploads.value?.filter { it.isUploaded != false }?.map { it.uuid }.orEmpty())

    fun handleDelete() = this.currentRideRepository.deleteCurrentRide()

    /**
     * Hands the mutable counter itself to RouteManager, which can write into it directly.
     */
    fun loadUserSavedRoute() = RouteManager.loadUserSavedRoutes(this._currentUserSavedRoutes)

    fun saveRoute(completeRoute: Route, onSuccessCallback: (Boolean, Long?) -> Unit) = run {
        val minIndex = this._minTrimIndex.value ?: 0
        // A stored max index of 0 counts as unset and is replaced by the full coordinate count. A
        // trim that really ends at index 0 therefore saves the whole route.
        val maxIndex = (this._maxTrimIndex.value ?: 0).let { if(it != 0) it else completeRoute.routeDetails.coordinates.size }
        this.currentRideRepository.writeRouteInfoToFile(completeRoute, minIndex, maxIndex) { success, fileName, timestamp ->
            if(success && fileName != null) {
                // The ride is registered under the route's name only when the write succeeded and
                // returned a file name. The caller's callback runs in every case.
                this.trackedRidesRepository.saveTrackedRide(fileName, completeRoute.name)
            }
            onSuccessCallback(success, timestamp)
        }
    }
}
