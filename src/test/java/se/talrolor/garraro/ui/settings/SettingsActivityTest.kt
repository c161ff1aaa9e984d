/*
 * Drives settings from the profile tab under Robolectric. Robolectric records the intent
 * MainActivity starts but does not launch it, so settingsFromProfile builds SettingsActivity from
 * that intent itself. back() then hands the finished activity's result to MainActivity and expects
 * it to start StartingActivity and finish. The test walks the header, emergency contacts, the up
 * button and sign-out. A second user then signs in and deletes their account, and their profile
 * document must be gone.
 */
package se.talrolor.garraro.ui.settings

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.preference.PreferenceManager
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.R
import se.talrolor.garraro.await
import se.talrolor.garraro.clickText
import se.talrolor.garraro.data.firebaseContext
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.onBackground
import se.talrolor.garraro.databinding.IcecontactsFragmentBinding
import se.talrolor.garraro.frames
import se.talrolor.garraro.texts
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.ui.onboarding.StartingActivity
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.IceContactsFragment
import se.talrolor.garraro.withPausedFrames

/**
 * J31: settings open from the own profile on their header; emergency contacts open inside and back
 * returns to the header; sign-out and account deletion end in the launcher with the preferences cleared.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsActivityTest {

    /**
     * The cast fails if another fragment, such as the contacts screen, fills the container, so it
     * is only called while the header is shown.
     */
    private fun SettingsActivity.header() = supportFragmentManager.findFragmentById(R.id.settings_container) as SettingsActivity.HeaderFragment

    /** The profile tab's settings control, then settings as MainActivity starts them (for a result). */
    private fun AppRun.settingsFromProfile(main: MainActivity): Pair<SettingsActivity, android.content.Intent> {
        main.findViewById<View>(R.id.profileTab).performClick(); frames()
        val profile = main.findViewById<View>(R.id.compose_view)
        assertTrue(await { profile.isShown && main.getString(R.string.settings) in profile.texts() })
        profile.clickText(main.getString(R.string.settings))
        // The started intent must target SettingsActivity, and the same intent later identifies
        // the request when the result is delivered.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, intent.component!!.className)
        // The activity is built from the recorded intent and set up through to resumed. The intent
        // is kept in the pair for back().
        return (Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get() to intent).also { frames() }
    }

    /** Hands the settings' result to MainActivity, as the system does when settings finish. */
    private fun AppRun.back(main: MainActivity, settings: Pair<SettingsActivity, android.content.Intent>) {
        val (activity, intent) = settings
        // Settings must have finished before their result code and data are delivered to
        // MainActivity for the original intent.
        assertTrue(activity.isFinishing)
        shadowOf(main).receiveResult(intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        frames()
        // The result makes MainActivity start StartingActivity and finish.
        assertEquals(StartingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
    }

    @Test
    fun settingsOpenFromTheProfileShowEmergencyContactsSignOutAndDeleteTheAccount() {
        firebaseContext()
        AppRun().use { run ->
            withPausedFrames {
                val main = run.startMain()
                val prefs = PreferenceManager.getDefaultSharedPreferences(main)
                // Committed synchronously so the key exists before sign-out, which must remove it.
                prefs.edit().putString("someSetting", "x").commit()
                val opened = run.settingsFromProfile(main)
                val settings = opened.first
                val toolbar = settings.findViewById<androidx.appcompat.widget.Toolbar>(R.id.settings_toolbar)
                assertEquals(settings.getString(R.string.settings), toolbar.title)
                run.screenshot(settings.window.decorView, "settings")

                // The contacts screen replaces the header in the same container, and the toolbar
                // title follows it.
                settings.header().requireView().clickText(settings.getString(R.string.ICE_contacts)); run.frames()
                val contacts = settings.supportFragmentManager.findFragmentById(R.id.settings_container)
                assertTrue(contacts is IceContactsFragment)
                assertEquals(settings.getString(R.string.ICE_contacts), toolbar.title)
                // Inside settings the screen's own toolbar is hidden; the add card and the list are there.
                val binding = DataBindingUtil.getBinding<IcecontactsFragmentBinding>(contacts!!.requireView())!!
                assertEquals(View.GONE, binding.iceContactsToolbar.defaultToolbar.visibility)
                assertTrue(binding.addContact.cardView2.isShown)
                assertTrue(contacts.childFragmentManager.findFragmentById(R.id.ice_list_fragment) is ICEListFragment)
                // The up button is the toolbar's only ImageButton child; single() fails on none or
                // several.
                val up = (0 until toolbar.childCount).map(toolbar::getChildAt).single { it is android.widget.ImageButton }
                assertTrue(up.isShown)
                up.performClick()
                run.frames()
                assertEquals(settings.getString(R.string.settings), toolbar.title)

                // Sign out: the launcher, the preferences cleared.
                settings.header().requireView().clickText(settings.getString(R.string.sign_out)); run.frames()
                run.back(main, opened)
                assertFalse(prefs.contains("someSetting"))
                assertEquals(null, FirebaseAuth.getInstance().currentUser)
                // Drains every activity still recorded as started, so later reads see only new
                // starts.
                while (shadowOf(main).nextStartedActivity != null) Unit

                // Another user signs in and deletes the account from settings: the profile is gone and they are signed out.
                val uid = onBackground {
                    FirebaseAuth.getInstance().signInWithEmailAndPassword("rider-two@example.com", "pw").await().user!!.uid
                        .also { FirestoreManager.getUserRef(it).set(mapOf("firstName" to "Rider", "lastName" to "Two")).await() }
                }
                val launcher = run.launch().get()
                // The launcher must start its next activity before it can be followed to the main
                // screen.
                assertTrue(run.await { shadowOf(launcher).peekNextStartedActivity() != null })
                val second = run.follow(launcher, MainActivity::class.java).get()
                val reopened = run.settingsFromProfile(second)
                val again = reopened.first
                again.header().requireView().clickText(again.getString(R.string.delete_account)); run.frames()
                // The confirmation sheet is found by its TAG in the header's child fragment
                // manager.
                val sheet = again.header().childFragmentManager.findFragmentByTag(DeleteAccountBottomSheetDialogFragment.TAG) as DeleteAccountBottomSheetDialogFragment
                val sheetView = sheet.requireDialog().findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                // The sheet must be shown with its top above its parent's bottom, so it is on
                // screen.
                assertTrue(sheetView.isShown && sheetView.top < (sheetView.parent as View).height)
                run.screenshot(sheet.requireDialog().window!!.decorView, "settings-delete-account")
                sheet.requireView().clickText(again.getString(R.string.delete_account_confirm))
                assertTrue(run.await { again.isFinishing })
                // After confirming, the user's profile document no longer exists.
                assertFalse(onBackground { FirestoreManager.getUserRef(uid).get().await() }.exists())
                run.back(second, reopened)
            }
        }
    }
}
