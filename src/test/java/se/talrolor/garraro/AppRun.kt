package se.talrolor.garraro

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import se.talrolor.garraro.data.enums.GarraroApi
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.ui.onboarding.StartingActivity

/**
 * The app as a phone starts it: the launcher activity under the app's own Application, with the
 * backend stand-in running and the remote-config URLs pointed at it. The sign-in stand-in has a
 * signed-in user; [profile] decides whether that user is a returning one.
 */
class AppRun(profile: Map<String, Any?>? = mapOf("firstName" to "Rider", "lastName" to "One")) : AutoCloseable {
    /** What the app let fall uncaught: on a phone the app would crash; here the test fails at [close]. */
    private var crash: Throwable? = null

    init {
        Thread.setDefaultUncaughtExceptionHandler { _, e -> if (crash == null) crash = e }
    }

    val app: GlobalApplication = ApplicationProvider.getApplicationContext()
    val backend = BackendStandIn()
    val uid: String = FirebaseAuth.getInstance().currentUser!!.uid
    private val executor = Executors.newSingleThreadExecutor()

    init {
        if (profile != null) background { FirestoreManager.getUserRef(uid).set(profile).await() }
    }

    /** Launches the launcher activity. */
    fun launch(): ActivityController<StartingActivity> =
        Robolectric.buildActivity(StartingActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
            .also { idle(); pointRemoteConfigAtBackend() }

    // The app's remote-config manager sets its own defaults when the launcher first asks for it;
    // the backend's URLs go on top once those have landed.
    private fun pointRemoteConfigAtBackend() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        waitUntil(3_000) { remoteConfig.getString("routeEngineAPIUrl") == GarraroApi.ROUTE_ENGINE.productionUrl }
        background { backend.pointRemoteConfigAt(remoteConfig).await() }
    }

    /** Follows the intent [from] started last, as the system would. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): ActivityController<T> {
        val next: Intent = shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} started nothing")
        check(next.component?.className == type.name) { "started ${next.component?.className}" }
        return Robolectric.buildActivity(type, next).setup().also { idle() }
    }

    /** MainActivity as [startMain] started it. */
    lateinit var main: ActivityController<MainActivity>

    /** A returning user's way in: the launcher, then MainActivity. */
    fun startMain(): MainActivity = follow(launch().get(), MainActivity::class.java).also { main = it }.get()

    /** The phone turns to [qualifiers]: the system hands MainActivity the new configuration. */
    fun turn(qualifiers: String) {
        RuntimeEnvironment.setQualifiers(qualifiers)
        main.configurationChange(app.resources.configuration)
        idle(600)
    }

    /** Lets the main looper and the app's background work run for a while. */
    fun idle(millis: Long = 300) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + millis
        do {
            // Bounded, so a screen that keeps asking for frames can't hold the test forever.
            var tasks = 0
            while (!looper.isIdle && tasks++ < 500) looper.runOneTask()
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
    }

    /** Waits until [done] holds, running the main looper meanwhile. */
    fun waitUntil(millis: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (!done()) {
            if (System.currentTimeMillis() > end) return false
            idle(20)
        }
        return true
    }

    /** Runs [block] off the main thread while the main looper runs; fails rather than waits forever. */
    fun <T> background(block: suspend () -> T): T {
        val result = executor.submit(Callable { runBlocking { block() } })
        check(waitUntil { result.isDone }) { "background work did not finish" }
        return result.get()
    }

    /** Draws [view] into target/screenshots/[name].png. */
    fun screenshot(view: View, name: String): File {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return File("target/screenshots/$name.png").apply {
            parentFile!!.mkdirs()
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    override fun close() {
        executor.shutdownNow()
        backend.close()
        crash?.let { throw AssertionError("the app crashed", it) }
    }
}
