/*
 * Records crash-detection samples as semicolon-separated rows appended to a CSV file in the app's
 * internal files directory, then hands finished files to WorkManager for upload. The current file
 * name is shared with SharedPrefManager. write creates and stores a timestamped name when none is
 * held, and uploadLogfile forgets the name after queueing the upload. lastSample links consecutive
 * rows and is reset together with the name, and headers are written only when a new name has just
 * been created.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import android.os.Build
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import se.talrolor.garraro.data.model.CrashDetectionSample
import se.talrolor.garraro.data.utils.dateToFormat
import se.talrolor.garraro.data.workers.CrashLogFileUploadWorker
import timber.log.Timber

@Singleton
class LoggingManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val sharedPrefManager: SharedPrefManager
) {
    private var fileName: String?
    private val directoryPath = context.filesDir
    private var lastSample: CrashDetectionSample? = null
    private val workManager = WorkManager.getInstance(context)
    /**
     * Built once when the singleton is constructed, so the user ID is whatever AuthManager holds
     * at that moment, or empty when no user is signed in.
     */
    private val firstHeader = "User ID: ${AuthManager.currentUser?.uid ?: ""}" +
            ";App version: 3.22.2" +
            ";Build number: 32202324" +
            ";Device Brand: ${Build.BRAND}" +
            ";Device Manufacturer: ${Build.MANUFACTURER}" +
            ";Device Model: ${Build.MODEL}" +
            ";Device ID: ${Build.ID}" +
            ";System: ${System.getProperty("os.name")}" +
            ";SDK Version: ${Build.VERSION.SDK_INT}\n"

    init {
        fileName = sharedPrefManager.getCurrentLogFileName()
    }

    /**
     * Re-reads the stored name and creates one only when the store has none, returning true just
     * in that case; a stored name returns false, so write appends to that file without headers.
     */
    private fun updateFilename(): Boolean {
        fileName = sharedPrefManager.getCurrentLogFileName()
        if (fileName.isNullOrEmpty()) {
            fileName = "${dateToFormat(FILENAME_FORMAT, Date())}.csv"
            sharedPrefManager.setCurrentLogFileName(fileName!!)
            return true
        }
        return false
    }

    fun write(samples: ArrayList<CrashDetectionSample>, callback: (() -> Unit)? = null) {
        try {
            val needInitialization = if (fileName.isNullOrEmpty()) updateFilename() else false
            val file = File(directoryPath, fileName!!)
            // Headers go out once per newly named file, and needInitialization is also passed to
            // each row's formatter.
            if (lastSample == null && needInitialization) {
                // Write first header
                file.appendText(firstHeader)

                file.appendText(SECOND_HEADER)
            }

            samples.forEach {
                try {
                    // lastSample advances only after a successful append, so a failing sample is
                    // logged and skipped, and the next row is formatted against the last row that
                    // was written.
                    file.appendText(it.toPrintableFormat(lastSample, needInitialization))
                    lastSample = it
                } catch (e: Exception) {
                    Timber.Forest.tag(TAG).d("Error while looping through samples. Error: $e")
                }
            }
            callback?.let { it() }
        } catch (e: Exception) {
            Timber.Forest.tag(TAG).d("Error while writing to file. Error: $e")
            // The callback also runs after a failure, so callers are notified in both cases.
            callback?.let { it() }
        }
    }

    fun uploadLogfile(removeAfter: Boolean = true, isCrash: Boolean = false) {
        if (!fileName.isNullOrEmpty()) {
            // Upload waits for a connected network and retries with a linear backoff starting at
            // 10000 ms.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val uploadWorkRequestBuilder =
                OneTimeWorkRequestBuilder<CrashLogFileUploadWorker>()

            // The worker receives the file name, not its contents; USER_ID is read at call time
            // and may be null.
            val logFileData = workDataOf(
                "CRASH_LOG_FILE_NAME" to fileName,
                "USER_ID" to AuthManager.currentUser?.uid,
                "DELETE_AFTER_UPLOAD" to removeAfter,
                "IS_CRASH" to isCrash
            )

            uploadWorkRequestBuilder
                .setInputData(logFileData)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)

            val uploadWorkRequest: OneTimeWorkRequest =
                uploadWorkRequestBuilder.build()
            workManager.enqueue(uploadWorkRequest)
        }
        // This runs even when no request was queued; clearing the name makes the next write call
        // updateFilename.
        if (removeAfter) {
            fileName.let { fileName ->
                if (fileName.isNullOrBlank().not()) {
                    sharedPrefManager.addUploadingLogFileToList(fileName!!)
                }
            }
            lastSample = null
            fileName = null
        }
    }

    val currentLogFileName get() = fileName

    companion object {
        private const val TAG = "LoggingManager"
        /**
         * Milliseconds in the pattern keep names created in different milliseconds distinct.
         */
        private const val FILENAME_FORMAT = "yyyy-MM-dd_HHmmss-SSS"
        private const val SECOND_HEADER =
            "Timestamp (ms);Accelerometer X (m/s^2);Accelerometer Y (m/s^2);Accelerometer Z (m/s^2);Gyro X (rad/s);Gyro Y (rad/s);Gyro Z (rad/s);Latitude (degrees);Longitude (degrees);Elevation (m);Speed (m/s)\n"
    }
}
