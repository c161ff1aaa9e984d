/*
 * Runs two workers through the worker factory taken from GlobalApplication's own WorkManager
 * configuration, not a hand-built one. runWorker wraps that factory in WorkerParameters, creates
 * the worker by class name and awaits doWork on a background thread while the main looper is
 * pumped. The test checks that the free trial reminder posts a notification only while the
 * free-trial flag is set. It also checks that the crash evaluation log upload deletes the local
 * file and fails when there is no user id.
 */
package se.talrolor.garraro.data.workers

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.GlobalApplication
import se.talrolor.garraro.data.firebaseContext
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.onBackground

/** J33: background work built by the app's own WorkManager configuration (its Hilt worker factory). */
@RunWith(RobolectricTestRunner::class)
class AppWorkersTest {

    /**
     * An extension, so the application itself is the context handed to createWorker. Input
     * defaults to empty Data.
     */
    private fun GlobalApplication.runWorker(worker: Class<*>, input: Data = Data.EMPTY): ListenableWorker.Result {
        val executor = Executors.newSingleThreadExecutor()
        // The factory the application gives WorkManager, so the workers get their dependencies
        // from the app's Hilt graph.
        val factory = workManagerConfiguration.workerFactory
        val params = WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, executor,
            Dispatchers.Default, WorkManagerTaskExecutor(executor), factory, { _, _, _ -> error("") }, { _, _, _ -> error("") })
        val created = factory.createWorker(this, worker.name, params) as CoroutineWorker
        // onBackground gives up after 10 s with a failed check.
        return onBackground { created.doWork() }
    }

    @Test
    fun theFreeTrialReminderAndTheCrashEvaluationLogRunThroughTheAppsFactory() {
        // Sets up FirebaseApp and WorkManager on the application context if they are not already
        // set up, before AppRun starts the app.
        firebaseContext()
        AppRun().use { run ->
            run.startMain()
            val app = run.app
            val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            // Without this permission the reminder could not post, and the count of one below
            // could not be reached.
            shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

            // The reminder shows only while the user is still on the free trial.
            SharedPrefManager(app).setIsCurrentlyFreeTrial(false)
            // With the flag off, the worker still reports success but posts nothing.
            assertEquals(ListenableWorker.Result.success(), app.runWorker(ScheduledFreeTrialNotificationWorker::class.java))
            assertEquals(0, notifications.allNotifications.size)
            SharedPrefManager(app).setIsCurrentlyFreeTrial(true)
            assertEquals(ListenableWorker.Result.success(), app.runWorker(ScheduledFreeTrialNotificationWorker::class.java))
            // Exactly one notification exists now; the earlier run left none.
            assertEquals(1, notifications.allNotifications.size)

            // The crash evaluation log goes up and is removed; without a user id the work fails for good.
            File(app.filesDir, "eval.csv").writeText("evaluation")
            // The user id is the signed-in user of this run.
            val input = workDataOf("CRASH_LOG_FILE_NAME" to "eval.csv", "USER_ID" to run.uid)
            assertEquals(ListenableWorker.Result.success(), app.runWorker(CrashEvaluationLogFileUploadWorker::class.java, input))
            assertFalse(File(app.filesDir, "eval.csv").exists())
            // This input has no USER_ID and names the file that was just deleted. The result is
            // failure, whereas the missing crash log in WorkersTest gave retry.
            assertEquals(ListenableWorker.Result.failure(),
                app.runWorker(CrashEvaluationLogFileUploadWorker::class.java, workDataOf("CRASH_LOG_FILE_NAME" to "eval.csv")))
        }
    }
}
