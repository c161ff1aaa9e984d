/*
 * A WorkManager job reads the ride file name and user id from its input data and asks the
 * repository to upload that ride. It then updates the failed-upload record in shared preferences
 * to match the result.
 */
package se.talrolor.garraro.data.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.Lazy
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.repositories.TrackedRidesRepository

/** Uploads a saved ride's tracking file, keeping a failed one on the list of failed uploads until it goes up. */
class RideTrackingFileUploadWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val trackedRidesRepository: Lazy<TrackedRidesRepository>,
    private val sharedPrefManager: SharedPrefManager
) : CoroutineWorker(context, params) {

    companion object {
        const val FILE_NAME_DATA_KEY = "RIDE_TRACKING_FILE_NAME"
        const val USER_ID_DATA_KEY = "USER_ID"
    }

    override suspend fun doWork(): Result {
        // If either key is missing, the work ends as failed, with nothing recorded and no retry.
        val fileName = inputData.getString(FILE_NAME_DATA_KEY) ?: return Result.failure()
        val userId = inputData.getString(USER_ID_DATA_KEY) ?: return Result.failure()
        // A false result saves the file name and asks WorkManager to run the job again later.
        if (!trackedRidesRepository.get().uploadTrackedRide(fileName, userId)) {
            sharedPrefManager.saveFailedUpload(fileName)
            return Result.retry()
        }
        sharedPrefManager.deleteFailedUpload(fileName)
        return Result.success()
    }
}
