/*
 * Keeps a bounded in-memory log of crash evaluation samples and, on request, writes them to a
 * semicolon-separated data file in app storage, zips it and enqueues a background upload. setup
 * must run first to supply the directory and WorkManager; without it no upload work is enqueued.
 * startCrashEvaluationLogUpload copies the samples and then runs three steps on an IO coroutine:
 * createDataFile, then zipDataFile, then uploadZipFile. Each step stops the chain by returning
 * null on failure. The shared fileName names the most recent upload.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import android.os.Build
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.collections.ArrayDeque
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.workers.CrashEvaluationLogFileUploadWorker
import timber.log.Timber

object CrashEvaluationLoggingManager {

    private const val ZIP_FILE_SUFFIX = ".zip"
    private const val DATA_FILE_SUFFIX = "_data.csv"

    /**
     * Acts as a ring-buffer capacity: once reached, each new sample evicts the oldest one.
     */
    private const val EVALUATION_SAMPLES_LIST_LIMIT = 50_000

    private var directoryPath: File? = null
    private var workManager: WorkManager? = null

    private val evaluationSamples = ArrayDeque<CrashEvaluationDataSample>(EVALUATION_SAMPLES_LIST_LIMIT)
    private var fileName = ""

    /**
     * fileName is set before the background work runs, so the returned zip may not exist yet, or
     * may never exist if writing or zipping failed.
     */
    fun getLatestUploadFilename() = fileName + ZIP_FILE_SUFFIX

    fun clear() {
        evaluationSamples.clear()
        fileName = ""
    }

    fun setup(context: Context) {
        directoryPath = context.filesDir
        workManager = WorkManager.getInstance(context)
    }

    fun logEvaluationRun(sample: CrashEvaluationDataSample) {
        // At 50,000 samples the oldest is dropped first, so the deque holds at most the newest
        // 50,000.
        if (evaluationSamples.size >= EVALUATION_SAMPLES_LIST_LIMIT) {
            evaluationSamples.removeFirst()
        }
        evaluationSamples.addLast(sample)
    }

    fun startCrashEvaluationLogUpload() {
        val currentFileName = generateFileName()
        fileName = currentFileName
        // The snapshot lets logging continue while the coroutine writes, without the writer seeing
        // later changes.
        val samples = evaluationSamples.toList()
        CoroutineScope(Dispatchers.IO).launch {
            // A null result from either step ends the coroutine, so no upload is enqueued for that
            // run.
            val dataFile = createDataFile(currentFileName, samples) ?: return@launch
            val zipFile = zipDataFile(currentFileName, dataFile) ?: return@launch
            uploadZipFile(zipFile)
        }
    }

    internal fun createDataFile(fileName: String, samples: List<CrashEvaluationDataSample>): File? {
        return try {
            // Each row receives the previous sample's elapsedRealtimeNanos; the first row receives
            // null.
            var previousSampleNanos: Long? = null
            val dataFile = File(directoryPath, fileName + DATA_FILE_SUFFIX)
            dataFile.bufferedWriter().use { out ->
                out.append(getHeaders())
                samples.forEach {
                    out.append(it.toPrintableFormat(previousSampleNanos))
                    previousSampleNanos = it.sample.rawLocation.elapsedRealtimeNanos
                }
            }
            dataFile
        } catch (e: Exception) {
            Timber.tag("CrashEvaluationLoggingManager").d("createDataFile Exception: ${e.localizedMessage}")
            null
        }
    }

    internal fun zipDataFile(fileName: String, dataFile: File): File? {
        return try {
            val zipFileName = fileName + ZIP_FILE_SUFFIX
            // The zip is written next to the data file and takes the same base name.
            val zipFile = File(dataFile.parent, zipFileName)
            ZipOutputStream(zipFile.outputStream().buffered()).use { zipOutputStream ->
                dataFile.inputStream().buffered().use { input ->
                    val entry = ZipEntry(dataFile.name)
                    zipOutputStream.putNextEntry(entry)
                    input.copyTo(zipOutputStream, bufferSize = 8192)
                    zipOutputStream.closeEntry()
                }
            }
            // The CSV is deleted only after zipping succeeds; if zipping throws, the CSV stays on
            // disk.
            if (dataFile.exists() && dataFile.isFile) {
                dataFile.delete()
            }
            zipFile
        } catch (e: Exception) {
            Timber.tag("CrashEvaluationLoggingManager").d("zipDataFile Exception: ${e.localizedMessage}")
            null
        }
    }

    internal fun uploadZipFile(zipFile: File) {
        // Without a signed-in user this returns silently, leaving the zip on disk and enqueuing no
        // work.
        val userId = AuthManager.currentUser?.uid ?: return

        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

        // The worker gets the zip's name, not its full path, plus the user ID; it runs only with a
        // connected network and retries with exponential backoff starting at 10 seconds.
        val uploadRequest = OneTimeWorkRequestBuilder<CrashEvaluationLogFileUploadWorker>()
            .setInputData(
                workDataOf(
                    "CRASH_LOG_FILE_NAME" to zipFile.name,
                    "USER_ID" to userId
                )
            )
            .setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10_000L, TimeUnit.MILLISECONDS)
            .build()

        workManager?.enqueue(uploadRequest)
    }

    private fun generateFileName(): String {
        val currentDate = LocalDate.now().format(DateTimeFormatter.ISO_DATE)
        // The ISO date comes first, followed by a random UUID, so two uploads on the same day
        // still get distinct names.
        return "${currentDate}_${UUID.randomUUID()}_crash"
    }

    /**
     * The output is two lines: a line of semicolon-separated metadata fields, then a line of
     * column headings ending with a newline.
     */
    private fun getHeaders(): String {
        var headers = ""
        val userId = AuthManager.currentUser?.uid ?: ""
        headers += "User ID: $userId;"
        headers += "App version: 3.22.2;"
        headers += "Build number: 32202324;"
        headers += "Device Brand: ${Build.BRAND};"
        headers += "Device Manufacturer: ${Build.MANUFACTURER};"
        headers += "Device Model: ${Build.MODEL};"
        headers += "Device ID: ${Build.ID};"
        headers += "System: ${Build.VERSION.SDK_INT};"
        headers += "Log version: 2\n"
        headers += "Timestamp (ms);" +
                "Accelerometer X (g);" +
                "Accelerometer Y (g);" +
                "Accelerometer Z (g);" +
                "Gyro X (rad/s);" +
                "Gyro Y (rad/s);" +
                "Gyro Z (rad/s);" +
                "SampleCounter;" +
                "TriggerTime (s);" +
                "WaitTime1 (s);" +
                "WaitTime2 (s);" +

                // Location parameters
                "Latitude;" +
                "Longitude;" +
                "Elevation (m);" +
                "Speed (m/s)\n"
        return headers
    }
}
