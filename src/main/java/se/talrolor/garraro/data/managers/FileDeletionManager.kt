package se.talrolor.garraro.data.managers

import android.content.Context
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import dagger.hilt.android.qualifiers.ApplicationContext

/**
 * Deletes ride and log files in the app's files directory that are older than [MAX_FILE_AGE_DAYS],
 * keeping the file of the ride in progress and the current crash log.
 */
@Singleton
class FileDeletionManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val sharedPrefManager: SharedPrefManager
) {
    fun deleteAllOldFiles() {
        val keep = setOfNotNull(sharedPrefManager.getCurrentRide()?.routeId?.let { "$it.csv" }, sharedPrefManager.getCurrentLogFileName())
        val oldestKept = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(MAX_FILE_AGE_DAYS)
        context.filesDir.listFiles { file: File -> file.isFile && file.extension == "csv" }
            ?.filter { it.name !in keep && it.lastModified() < oldestKept }
            ?.forEach { it.delete() }
    }

    companion object {
        private const val MAX_FILE_AGE_DAYS = 14L
    }
}
