/*
 * Runs the crash log upload worker synchronously, the way WorkManager would run it. A Hilt worker
 * factory is assembled by hand from the generated assisted factories; each gets a
 * SharedPrefManager, and the ride upload factory also gets a TrackedRidesRepository. run builds
 * WorkerParameters around that factory, creates the worker by class name and awaits doWork through
 * onBackground. stored then opens what was uploaded. The field order matters, because Firebase
 * must be set up before the signed-in user is read.
 */
package se.talrolor.garraro.data

import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.FirebaseStorage
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.data.managers.FileLoggingManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.repositories.TrackedRidesRepository
import se.talrolor.garraro.data.workers.CrashLogFileUploadWorker
import se.talrolor.garraro.data.workers.CrashLogFileUploadWorker_AssistedFactory_Impl
import se.talrolor.garraro.data.workers.CrashLogFileUploadWorker_Factory
import se.talrolor.garraro.data.workers.RideTrackingFileUploadWorker
import se.talrolor.garraro.data.workers.RideTrackingFileUploadWorker_AssistedFactory_Impl
import se.talrolor.garraro.data.workers.RideTrackingFileUploadWorker_Factory

@RunWith(RobolectricTestRunner::class)
class WorkersTest {
    /**
     * Must stay the first field: it initializes FirebaseApp and WorkManager before the fields
     * below use them.
     */
    private val context = firebaseContext()
    private val prefs = SharedPrefManager(context)
    /**
     * Throws while the test class is constructed if no user is signed in.
     */
    private val uid = FirebaseAuth.getInstance().currentUser!!.uid
    /**
     * Keys are the workers' class names, which is what run passes to createWorker. The cast gives
     * the map the Provider type that provideFactory takes.
     */
    private val workerFactory = WorkerFactoryModule_ProvideFactoryFactory.provideFactory(mapOf(
        CrashLogFileUploadWorker::class.java.name to CrashLogFileUploadWorker_AssistedFactory_Impl.create(CrashLogFileUploadWorker_Factory { prefs }),
        RideTrackingFileUploadWorker::class.java.name to RideTrackingFileUploadWorker_AssistedFactory_Impl.create(
            RideTrackingFileUploadWorker_Factory({ TrackedRidesRepository(context, prefs, FileLoggingManager(context)) }, { prefs })
        ),
    ) as Map<String, Provider<androidx.hilt.work.WorkerAssistedFactory<out ListenableWorker>>>)

    /**
     * Builds a new single-thread executor on every call and uses it both as the background
     * executor and inside the task executor.
     */
    private fun run(worker: Class<*>, input: Data): ListenableWorker.Result {
        val executor = Executors.newSingleThreadExecutor()
        // Both updaters throw, so a worker that reports progress or asks to run in the foreground
        // fails the test.
        val params = WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, executor,
            Dispatchers.Default, WorkManagerTaskExecutor(executor), workerFactory, ProgressUpdater { _, _, _ -> error("") }, ForegroundUpdater { _, _, _ -> error("") })
        // Throws a ClassCastException if the worker is not a CoroutineWorker.
        val created = workerFactory.createWorker(context, worker.name, params) as CoroutineWorker
        // doWork runs on the shared background thread while the main looper is pumped, so
        // callbacks the upload posts to the main thread can complete. The call fails after 10 s.
        return onBackground { created.doWork() }
    }

    /**
     * Reads the Task's result without waiting, so the download URL must already be resolved. The
     * URL's path is then opened as a local file.
     */
    private fun stored(path: String) = File(FirebaseStorage.getInstance().reference.child(path).downloadUrl.result.path!!)

    @Test
    fun theCrashLogIsUploadedAndAFailedUploadRecorded() {
        // The worker finds the log by this name in filesDir.
        File(context.filesDir, "log.csv").writeText("samples")
        val input = workDataOf("CRASH_LOG_FILE_NAME" to "log.csv", "USER_ID" to uid, "IS_CRASH" to true)
        assertEquals(ListenableWorker.Result.success(), run(CrashLogFileUploadWorker::class.java, input))
        assertEquals("samples", stored("logs/crashes/$uid/log.csv").readText())
        // The local copy is deleted after a successful upload.
        assertFalse(File(context.filesDir, "log.csv").exists())

        val missing = workDataOf("CRASH_LOG_FILE_NAME" to "gone.csv", "USER_ID" to uid)
        // A log file that does not exist yields retry rather than failure.
        assertEquals(ListenableWorker.Result.retry(), run(CrashLogFileUploadWorker::class.java, missing))
        // The name of the failed file is added to the failedUploads string set in the default
        // preferences file (package name plus "_preferences", private mode).
        assertTrue(context.getSharedPreferences(context.packageName + "_preferences", 0).getStringSet("failedUploads", null)!!.contains("gone.csv"))
    }

}
