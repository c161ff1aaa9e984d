package se.talrolor.garraro.data

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** The app context with Firebase and WorkManager set up as the app sets them up. */
fun firebaseContext(): Context = ApplicationProvider.getApplicationContext<Context>().also {
    if (FirebaseApp.getApps(it).isEmpty()) FirebaseApp.initializeApp(
        it, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("p").setApiKey("AIzaSyA-" + "a".repeat(31)).build()
    )
    if (!WorkManager.isInitialized()) WorkManager.initialize(it, Configuration.Builder().build())
}

private val background = Executors.newSingleThreadExecutor()

/** Runs [block] off the main thread while the main looper delivers what it posts. */
fun <T> onBackground(block: suspend () -> T): T {
    val result = background.submit(Callable { runBlocking { block() } })
    val end = System.currentTimeMillis() + 10_000
    while (!result.isDone && System.currentTimeMillis() < end) {
        runDueTasks()
        Thread.sleep(5)
    }
    check(result.isDone) { "background work did not finish" }
    return result.get()
}

/** Runs the main looper's due tasks, bounded as AppRun.idle is, so a screen that keeps asking for frames can't hold the test forever. */
internal fun runDueTasks() {
    val looper = shadowOf(Looper.getMainLooper())
    var tasks = 0
    while (!looper.isIdle && tasks++ < 500) looper.runOneTask()
}

/** The value a callback API hands to its callback. */
fun <T> awaitCallback(call: ((T) -> Unit) -> Unit): T {
    var value: Result<T>? = null
    call { value = Result.success(it) }
    val end = System.currentTimeMillis() + 10_000
    while (value == null && System.currentTimeMillis() < end) {
        runDueTasks()
        Thread.sleep(5)
    }
    return value!!.getOrThrow()
}
