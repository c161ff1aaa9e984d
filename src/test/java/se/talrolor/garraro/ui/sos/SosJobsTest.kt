/*
 * Runs a crash alarm twice for one user and reads what the alarm screen then says. While unpaid,
 * the screen must show the emergency-contacts-notified text. After the user turns premium and
 * saves a first name, last name and phone on SosFragment, it must show the SOS-alarm-notified
 * text. crashAlarmNotice starts the alarm through CloudFunctionsManager, keeps the returned id and
 * sos flag in TrackingService's static fields, opens AlarmFragment and advances the main looper
 * before reading the texts. The SOS details must be in users/<uid>/private/sosAlarm before the
 * second crash, and the premium claim and subscription are removed in finally.
 */
package se.talrolor.garraro.ui.sos

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.auth.FirebaseAuth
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
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.FirestoreSubManagers.CloudFunctionsManager
import se.talrolor.garraro.data.managers.TrackingService
import se.talrolor.garraro.ui.alarm.AlarmFragment
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.await
import se.talrolor.garraro.clickText
import se.talrolor.garraro.frames
import se.talrolor.garraro.freshComposeDispatcher
import se.talrolor.garraro.composeTexts
import se.talrolor.garraro.typeAt

/** J22: the SOS screen a paid Swedish user reaches after buying, and the SOS alarm a crash then raises. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SosJobsTest {
    @Before
    fun composeDispatcher() = freshComposeDispatcher()

    private fun MainActivity.top() = supportFragmentManager.findFragmentById(R.id.full_screen_fragment_container)!!

    /** A crash as the ride service starts it from Sweden, the alarm run out: what the triggered screen says. */
    private fun crashAlarmNotice(run: AppRun, main: MainActivity): List<String> {
        // Cleared first, so the wait below holds until this call's callback runs rather than
        // passing on the id left by the previous call.
        TrackingService.crashId = null
        CloudFunctionsManager.startCrashAlarm(false, true, 59.3, 18.0, 0.0, 0.0, "SE", null) { id, _, sos ->
            TrackingService.crashId = id; TrackingService.shouldSendToSOSAlarm = sos
        }
        run.await { TrackingService.crashId != null }
        main.navigateFullscreen(AlarmFragment.newInstance(5, countdownHasFinished = false, passedTime = 59), R.animator.slide_up, R.animator.slide_down)
        run.frames()
        // Runs every main-looper task due within two seconds of Robolectric's clock, so tasks the
        // alarm screen posts for that span run before the texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        run.frames()
        return main.top().requireView().composeTexts()
    }

    @Test
    fun aPaidUsersSosDetailsAreSavedAndACrashGoesToTheSosAlarm() {
        AppRun().use { run ->
            val main = run.startMain()
            assertTrue(main.getString(R.string.emergency_contacts_notified) in crashAlarmNotice(run, main))
            // Leaves the alarm screen before the paid part opens SosFragment.
            main.onBackPressed()

            FirebaseAuth.getInstance().currentUser!!.customClaims["scope"] = "premium"
            FirestoreManager.userPremiumSubscriptionRef!!.set(mapOf("active" to true, "state" to "active"))
            try {
                assertTrue(run.await { ViewModelProvider(main)[CurrentUserViewModel::class.java].isPremium })
                main.navigateFullscreen(SosFragment.newInstance(), R.animator.slide_up, R.animator.slide_down)
                run.frames()
                main.top().requireView().apply {
                    // Fields 0, 1 and 2 take first name, last name and phone, matching the stored
                    // map checked below.
                    typeAt(0, "Jane"); typeAt(1, "Doe"); typeAt(2, "+46701234567"); run.frames()
                    clickText(main.getString(R.string.Save))
                }
                val sos = FirebaseFirestore.getInstance().document("users/${run.uid}/private/sosAlarm")
                assertTrue(run.await { sos.get().result.exists() })
                // The document holds exactly these three fields and nothing else.
                assertEquals(mapOf("firstName" to "Jane", "lastName" to "Doe", "phoneNumber" to "+46701234567"), sos.get().result.data)
                run.frames()
                assertTrue(main.getString(R.string.sos_alarm_notified) in crashAlarmNotice(run, main))
            } finally {
                FirebaseAuth.getInstance().currentUser!!.customClaims.remove("scope")
                FirestoreManager.userPremiumSubscriptionRef!!.delete()
            }
        }
    }
}
