/*
 * Uploads a named log file from the app's files directory through StorageManager's callback-based
 * upload, and suspendCoroutine turns that callback into the worker's return value. The work input
 * supplies the file name, which is required, plus an optional user id, a crash flag and a
 * delete-after-upload flag. SharedPrefManager tracks the outcome: a failure records the file name
 * as a failed upload and requests a retry, and a success clears that record before the optional
 * delete.
 */
package se.talrolor.garraro.data.workers

import android.content.Context
import android.net.Uri

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import java.io.File

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.managers.StorageManager

class CrashLogFileUploadWorker @AssistedInject constructor(
    @Assisted val context: Context,
    @Assisted params: WorkerParameters,
    private val sharedPrefManager: SharedPrefManager
) : CoroutineWorker(context, params) {

    companion object {
        public const val DELETE_AFTER_UPLOAD_DATA_KEY = "DELETE_AFTER_UPLOAD"
        public const val IS_CRASH_DATA_KEY = "IS_CRASH"
        public const val CRASH_LOG_FILE_NAME_DATA_KEY = "CRASH_LOG_FILE_NAME"
        public const val USER_ID_DATA_KEY = "USER_ID"
    }

    override suspend fun doWork(): Result {
        val crashLogFileName =
            inputData.getString(CRASH_LOG_FILE_NAME_DATA_KEY) ?: return Result.failure()
        // Unlike the file name, a missing user id does not fail the work, and null is passed on to
        // the upload as it is.
        val userId = inputData.getString(USER_ID_DATA_KEY)

        // With no flags in the input, the file is deleted after upload and treated as not a crash.
        val shouldDeleteAfterUpload = inputData.getBoolean(DELETE_AFTER_UPLOAD_DATA_KEY, true)
        val isCrash = inputData.getBoolean(IS_CRASH_DATA_KEY, false)

        val logFile = File(context.filesDir, crashLogFileName)
        val logUri = Uri.fromFile(logFile)

        // Each branch of the callback resumes the continuation once, so doWork returns whatever
        // that branch chose.
        return suspendCoroutine { continuation ->
            StorageManager.uploadLogFile(
                crashLogFileName,
                userId,
                logUri,
                isCrash
            ) { success: Boolean ->
                if (success) {
                    // The failed-upload record is cleared on success even if the file is kept
                    // because deletion was turned off.
                    sharedPrefManager.deleteFailedUpload(crashLogFileName)
                    if (shouldDeleteAfterUpload) {
                        if (logFile.exists() && logFile.isFile) {
                            logFile.delete()
                        }
                    }
                    continuation.resume(Result.success())
                } else {
                    // The file stays on disk and stays recorded, so the retried run can find and
                    // upload it again.
                    sharedPrefManager.saveFailedUpload(crashLogFileName)
                    continuation.resume(Result.retry())
                }
            }
        }
    }
}
