package se.talrolor.garraro.ui.alarm

import android.os.Looper
import androidx.databinding.DataBindingUtil
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.FirestoreSubManagers.CloudFunctionsManager
import se.talrolor.garraro.data.managers.TrackingService
import se.talrolor.garraro.databinding.AlarmCanceledFragmentBinding
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.await
import se.talrolor.garraro.clickText
import se.talrolor.garraro.frames
import se.talrolor.garraro.freshComposeDispatcher
import se.talrolor.garraro.composeTexts

/** J19: the crash alarm's countdown, as the map opens it once the ride service has started a crash. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AlarmJobsTest {
    /**
     * Runs before each test, so every test starts on a new Compose dispatcher.
     */
    @Before
    fun composeDispatcher() = freshComposeDispatcher()

    /**
     * The fragment shown full screen, or null when that container is empty.
     */
    private fun MainActivity.top() = supportFragmentManager.findFragmentById(R.id.full_screen_fragment_container)

    /** The crash the ride service starts (its startCrashAlarm call) and the alarm screen the map opens for it. */
    private fun openAlarm(run: AppRun, main: MainActivity, passedTime: Int): String {
        // The callback fills the same TrackingService fields the ride service fills, which the
        // alarm screens read.
        CloudFunctionsManager.startCrashAlarm(false, true, 59.3, 18.0, 0.0, 0.0, "SE", null) { id, _, sos ->
            TrackingService.crashId = id; TrackingService.shouldSendToSOSAlarm = sos
        }
        // The callback can arrive later, so this waits until the id is set.
        run.await { TrackingService.crashId != null }
        // passedTime is how far into the countdown the screen opens. With 57 the screen shows "3";
        // with 0 the countdown starts from the beginning.
        main.navigateFullscreen(AlarmFragment.newInstance(5, countdownHasFinished = false, passedTime = passedTime), R.animator.slide_up, R.animator.slide_down)
        // Runs frames so the fragment's view and Compose content exist before they are read.
        run.frames()
        return TrackingService.crashId!!
    }

    /**
     * Reads the Task's result without waiting, so the read must already be complete.
     */
    private fun crash(id: String) = FirebaseFirestore.getInstance().document("crashes/$id").get().result

    @Test
    fun anUnstoppedAlarmNotifiesTheContacts() {
        AppRun().use { run ->
            val main = run.startMain()
            val id = openAlarm(run, main, passedTime = 57)
            assertTrue(main.top() is AlarmFragment)
            assertTrue("3" in main.top()!!.requireView().composeTexts())
            // Moves the looper clock 4 s ahead, past the 3 s still shown, running the delayed
            // tasks due in that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
            // The crash document is marked triggered once the countdown ends unstopped.
            assertTrue(run.await { crash(id)["triggered"] == true })
            assertTrue(run.await { main.top() is AlarmTriggeredFragment })
        }
    }

    @Test
    fun aStoppedAlarmNotifiesNoOneAndTakesFeedback() {
        AppRun().use { run ->
            val main = run.startMain()
            val id = openAlarm(run, main, passedTime = 0)
            main.top()!!.requireView().clickText(main.getString(R.string.I_am_ok))
            run.frames()
            // Throws if anything other than the canceled screen is on top.
            val canceled = main.top() as AlarmCanceledFragment
            // Advances well past the countdown, so a stopped alarm that only paused would still
            // trigger.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70))
            // Expects false, not null: the field must be written.
            assertEquals(false, crash(id)["triggered"])

            val reasons = canceled.requireView().findViewById<RecyclerView>(R.id.reason_list)
            // Picks the first reason in the list.
            reasons.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            run.frames()
            canceled.requireView().findViewById<EditText>(R.id.input).setText("Dropped the phone")
            DataBindingUtil.findBinding<AlarmCanceledFragmentBinding>(canceled.requireView())!!.sendButton.button.performClick()
            // The typed text is saved on the crash document.
            assertTrue(run.await { crash(id)["feedbackText"] == "Dropped the phone" })
            // Sending the feedback empties the full-screen container.
            assertTrue(run.await { main.top() == null })
        }
    }
}
