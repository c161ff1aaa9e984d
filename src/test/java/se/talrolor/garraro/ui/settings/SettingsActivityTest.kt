package se.talrolor.garraro.ui.settings

import android.view.View
import androidx.databinding.DataBindingUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.R
import se.talrolor.garraro.data.firebaseContext
import se.talrolor.garraro.databinding.IcecontactsFragmentBinding
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.IceContactsFragment

/** Settings open on their header; a settings screen opens inside with its title, and back returns to the header. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    @Test
    fun theEmergencyContactsScreenOpensInsideSettings() {
        firebaseContext()
        AppRun().use { run ->
            val intent = android.content.Intent(run.app, SettingsActivity::class.java)
                .putExtra(SettingsActivity.SETTINGS_START_FRAGMENT, SettingsFragments.ICE_CONTACTS.type)
            val activity = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
            run.idle()

            val contacts = activity.supportFragmentManager.findFragmentById(R.id.settings_container)
            assertTrue(contacts is IceContactsFragment)
            val toolbar = activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.settings_toolbar)
            assertEquals(activity.getString(R.string.ICE_contacts), toolbar.title)

            // Inside settings the screen's own toolbar is hidden; the add card and the list are there.
            val binding = DataBindingUtil.getBinding<IcecontactsFragmentBinding>(contacts!!.requireView())!!
            assertEquals(View.GONE, binding.iceContactsToolbar.defaultToolbar.visibility)
            assertEquals(View.VISIBLE, binding.addContact.cardView2.visibility)
            assertTrue(contacts.childFragmentManager.findFragmentById(R.id.ice_list_fragment) is ICEListFragment)

            activity.onBackPressed()
            run.idle()
            assertTrue(activity.supportFragmentManager.findFragmentById(R.id.settings_container) is SettingsActivity.HeaderFragment)
            assertEquals(activity.getString(R.string.settings), toolbar.title)
        }
    }
}
