/*
 * Keeps tracking recordings as CSV files in the app's private files directory. Each file starts
 * with a header line holding its creation time in epoch seconds, then sample batches are appended,
 * route info may be appended later, and reads skip the header. Every public method runs on
 * Dispatchers.IO and holds a Mutex keyed by file name, so calls on the same name run one at a
 * time. Failures are logged with Timber and returned as false or empty results instead of thrown.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlin.io.appendText
import kotlin.io.readLines
import se.talrolor.garraro.data.model.Route
import se.talrolor.garraro.data.model.TrackingSample
import timber.log.Timber

@Singleton
class FileLoggingManager @Inject constructor(
    @ApplicationContext context: Context
) {
    private val filesDirectory: File = context.filesDir
    private val fileLocks = ConcurrentHashMap<String, Mutex>()

    private fun getFile(fileName: String): File {
        // Callers pass the bare name; "run1" maps to run1.csv.
        return File(filesDirectory, "$fileName.csv")
    }

    private fun getMutexForFile(fileName: String): Mutex {
        // On a ConcurrentHashMap, getOrPut returns the stored value even when two first calls
        // race, so every caller for a name shares one lock.
        return fileLocks.getOrPut(fileName) { Mutex() }
    }

    suspend fun createNewTrackingFile(fileName: String): Boolean {
        return withContext(Dispatchers.IO) {
            val file = getFile(fileName)
            val mutex = getMutexForFile(fileName)
            mutex.lock()
            try {
                // An existing file is left untouched and still reports true, so a second call
                // never writes another header.
                if (!file.exists()) {
                    file.createNewFile()
                    // First line holds the creation time in epoch seconds
                    file.appendText("${Date().time / 1000}\n")
                }
                true
            } catch (e: Exception) {
                Timber.e(e, "Failed to create tracking file: $fileName")
                false
            } finally {
                mutex.unlock()
            }
        }
    }

    suspend fun logTrackingSamplesToFile(
        fileName: String,
        samples: List<TrackingSample>
    ) = withContext(Dispatchers.IO) {
        // An empty batch returns before locking, so it neither creates the file nor writes a
        // header.
        if (samples.isEmpty()) return@withContext

        val file = getFile(fileName)
        val mutex = getMutexForFile(fileName)
        mutex.lock()
        try {
            // Logging to a name never created writes the same header first, e.g. 12345 ms becomes
            // 12, keeping the reader's drop(1) correct.
            if (!file.exists()) {
                file.createNewFile()
                file.appendText("${Date().time / 1000}\n")
            }
            // The separator is empty, so line breaks come only from each sample's
            // toPrintableFormat.
            file.appendText(samples.joinToString("") { it.toPrintableFormat() })
        } catch (e: Exception) {
            Timber.e(e, "Failed to log samples to file: $fileName")
        } finally {
            mutex.unlock()
        }
    }

    suspend fun writeRouteInfoToFile(
        fileName: String,
        route: Route,
        trimStart: Int,
        trimEnd: Int
    ): Pair<Boolean, Long?> = withContext(Dispatchers.IO) {
        val file = getFile(fileName)
        val mutex = getMutexForFile(fileName)
        mutex.lock()
        try {
            // A missing file gives a null length, unlike a failed append, which still reports the
            // size in bytes.
            if (!file.exists()) return@withContext false to null
            try {
                file.appendText(route.toPrintableFormat(trimStart, trimEnd))
                true to file.length()
            } catch (e: Exception) {
                Timber.e(e, "Failed to write route info: $fileName")
                false to file.length()
            }
        } finally {
            mutex.unlock()
        }
    }

    suspend fun readTrackingSamplesFromFile(fileName: String): List<TrackingSample> =
        withContext(Dispatchers.IO) {
            val file = getFile(fileName)
            val mutex = getMutexForFile(fileName)
            mutex.lock()
            try {
                if (!file.exists() || !file.isFile) return@withContext emptyList()
                // Lines for which createFromPrintableFormat returns null are skipped rather than
                // failing the read.
                try {
                    // Skip the timestamp header line
                    file.readLines()
                        .drop(1)
                        .mapNotNull { TrackingSample.createFromPrintableFormat(it) }
                } catch (e: Exception) {
                    Timber.e(e, "Failed to read samples from file: $fileName")
                    emptyList()
                }
            } finally {
                mutex.unlock()
            }
        }

    suspend fun deleteTrackingFile(fileName: String): Boolean = withContext(Dispatchers.IO) {
        val file = getFile(fileName)
        val mutex = getMutexForFile(fileName)
        mutex.lock()
        try {
            // File.delete gives false for a file already gone; the name's Mutex stays in
            // fileLocks.
            file.delete()
        } catch (e: Exception) {
            Timber.e(e, "Failed to delete file: $fileName")
            false
        } finally {
            mutex.unlock()
        }
    }
}
