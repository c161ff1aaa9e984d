/*
 * Uploads one log file from the app's private files directory, named in the work input, through
 * StorageManager for the given user, and deletes the local copy only once the upload reports
 * success.
 */
package se.talrolor.garraro.data.workers

import android.content.Context
import android.net.Uri

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import java.io.File

import se.talrolor.garraro.data.managers.StorageManager

class CrashEvaluationLogFileUploadWorker @AssistedInject constructor(
    @Assisted val context: Context,
    @Assisted params: WorkerParameters
) : CoroutineWorker(context, params) {

    companion object {
        public const val CRASH_EVALUATION_LOG_FILE_NAME_DATA_KEY = "CRASH_LOG_FILE_NAME"
        public const val USER_ID_DATA_KEY = "USER_ID"
    }

    override suspend fun doWork(): Result {
        // Both input keys are required, and a missing one ends the work as a permanent failure
        // that WorkManager will not retry.
        val crashLogFileName =
            inputData.getString(CRASH_EVALUATION_LOG_FILE_NAME_DATA_KEY) ?: return Result.failure()
        val userId = inputData.getString(USER_ID_DATA_KEY) ?: return Result.failure()
        val logFile = File(context.filesDir, crashLogFileName)
        val logUri = Uri.fromFile(logFile)

        val success =
            StorageManager.uploadLogFile(crashLogFileName, userId, logUri)
        // A false result asks WorkManager to run the work again later, and the file stays on disk
        // for that attempt to read.
        if (!success) {
            return Result.retry()
        }
        // Only an existing regular file is deleted, and the result of delete is not checked.
        if (logFile.exists() && logFile.isFile) {
            logFile.delete()
        }
        return Result.success()
    }
}
