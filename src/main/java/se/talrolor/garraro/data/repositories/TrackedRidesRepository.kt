package se.talrolor.garraro.data.repositories

import android.content.Context
import android.net.Uri
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.tasks.await
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FileLoggingManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.managers.StorageManager
import se.talrolor.garraro.data.workers.RideTrackingFileUploadWorker

/** The user's recorded rides on their way to the backend, which turns each tracking file into a route. */
@Singleton
class TrackedRidesRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    sharedPrefManager: SharedPrefManager,
    private val fileLoggingManager: FileLoggingManager
) {
    /** Queues the upload of a saved ride's tracking file, to run once there is a network. */
    fun saveTrackedRide(fileName: String, name: String) {
        WorkManager.getInstance(context).enqueue(
            OneTimeWorkRequestBuilder<RideTrackingFileUploadWorker>()
                .setInputData(workDataOf(
                    RideTrackingFileUploadWorker.FILE_NAME_DATA_KEY to fileName,
                    RideTrackingFileUploadWorker.USER_ID_DATA_KEY to AuthManager.currentUser?.uid
                ))
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
        )
    }

    /** Uploads the tracking file and deletes it here; false when the upload failed. */
    suspend fun uploadTrackedRide(fileName: String, userId: String): Boolean = try {
        StorageManager.getTrackedRideRef(userId, fileName).putFile(Uri.fromFile(File(context.filesDir, "$fileName.csv"))).await()
        fileLoggingManager.deleteTrackingFile(fileName)
        true
    } catch (e: Exception) {
        false
    }
}
