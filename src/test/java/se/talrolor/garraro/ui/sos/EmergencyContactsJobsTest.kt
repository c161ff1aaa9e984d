/*
 * Drives IceContactsFragment inside MainActivity through one scenario whose steps build on each
 * other. It adds a contact, meets the paywall on a second one, edits the first by importing from a
 * fake contacts provider and deletes it, then as a paid user adds five until the add card hides.
 * Each step is checked in the user's ICE collection in Firestore and then in the list's Compose
 * texts. The paid part sets a scope claim on the shared FirebaseAuth user and an active
 * subscription document, and undoes both in finally so later tests start unpaid.
 */
package se.talrolor.garraro.ui.sos

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.ui.onboarding.emergencyServices.IceContactsFragment
import se.talrolor.garraro.ui.premium.PremiumInfoFragment
import se.talrolor.garraro.await
import se.talrolor.garraro.clickText
import se.talrolor.garraro.frames
import se.talrolor.garraro.freshComposeDispatcher
import se.talrolor.garraro.composeTexts
import se.talrolor.garraro.typeAt

/** J21: emergency contacts, opened as the safety-tracking screen opens them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EmergencyContactsJobsTest {
    @Before
    fun composeDispatcher() = freshComposeDispatcher()

    /** The phone's contacts app, holding one contact. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        // Every query returns one row, whatever its URI or selection, so the contact URI handed
        // back at the pick resolves to "Dad" and +46709876543.
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER)).apply { addRow(arrayOf("Dad", "+46709876543")) }
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * The fragment now in the full-screen container; the !! fails the test at once when there is
     * none.
     */
    private fun MainActivity.top() = supportFragmentManager.findFragmentById(R.id.full_screen_fragment_container)!!

    @Test
    fun contactsAreAddedEditedImportedDeletedAndLimited() {
        AppRun().use { run ->
            val main = run.startMain()
            val names = { FirestoreManager.getUserIceCollection(run.uid).get().result.documents.map { it.getString("name") } }
            main.navigateFullscreen(IceContactsFragment.newInstance(), R.animator.slide_up, R.animator.slide_down)
            run.frames()
            // Taken once: while the form or paywall is on top, top() no longer returns the list,
            // so later list checks go through this view.
            val list = main.top().requireView()
            // The add card is clicked for every new contact, and its visibility shows whether the
            // limit has been reached.
            val add = list.findViewById<View>(R.id.cardView2)

            add.performClick(); run.frames()
            // Text field 0 takes the name and field 1 the number.
            main.top().requireView().apply { typeAt(0, "Mum"); typeAt(1, "+46701234567"); run.frames(); clickText(main.getString(R.string.Save)) }
            assertTrue(run.await { names() == listOf("Mum") })
            assertTrue(run.await { "Mum" in list.composeTexts() })

            // Unpaid users have one contact: a second one leads to the paywall.
            // (The paywall is closed at once: its animation keeps Robolectric's looper from ever idling.)
            add.performClick(); main.supportFragmentManager.executePendingTransactions()
            assertTrue(main.top() is PremiumInfoFragment)
            // Popping the paywall leaves the list on top again.
            main.supportFragmentManager.popBackStackImmediate()

            // Edit it, taking name and number from the phone's contacts.
            list.clickText("Mum"); run.frames()
            // The permission and the provider are set up before the import button is pressed.
            shadowOf(run.app).grantPermissions(Manifest.permission.READ_CONTACTS)
            Robolectric.setupContentProvider(Contacts::class.java, "com.android.contacts")
            main.top().requireView().clickText(main.getString(R.string.Import_from_contacts))
            val pick = shadowOf(main).nextStartedActivityForResult
            // Answers the picker as if a contact was chosen: the returned data URI falls under the
            // authority registered above, so it reads the single Dad row.
            shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://com.android.contacts/data/1")))
            assertTrue(run.await { "Dad" in main.top().requireView().composeTexts() })
            main.top().requireView().clickText(main.getString(R.string.Save))
            // Only Dad remains, so saving the edit replaced Mum rather than adding a second
            // contact.
            assertTrue(run.await { names() == listOf("Dad") })

            list.clickText(main.getString(R.string.delete_contact)); run.frames()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // An empty collection gives room for the five paid contacts below.
            assertTrue(run.await { names().isEmpty() })

            // A paid user has five at most: then the add card goes.
            FirebaseAuth.getInstance().currentUser!!.customClaims["scope"] = "premium"
            FirestoreManager.userPremiumSubscriptionRef!!.set(mapOf("active" to true, "state" to "active"))
            try {
                // Waits for the view model to see premium; before that, add would still lead to
                // the paywall.
                assertTrue(run.await { ViewModelProvider(main)[CurrentUserViewModel::class.java].isPremium })
                (1..5).forEach { n ->
                    assertTrue(run.await { add.visibility == View.VISIBLE })
                    add.performClick(); run.frames()
                    // For n = 3 this types "Contact 3" and "+46701234563", so every contact
                    // differs.
                    main.top().requireView().apply { typeAt(0, "Contact $n"); typeAt(1, "+4670123456$n"); run.frames(); clickText(main.getString(R.string.Save)) }
                    assertTrue(run.await { names().size == n })
                }
                // After the fifth save the add card is gone, and the collection holds exactly
                // five.
                assertTrue(run.await { add.visibility == View.GONE })
                assertEquals(5, names().size)
            } finally {
                FirebaseAuth.getInstance().currentUser!!.customClaims.remove("scope")
                FirestoreManager.userPremiumSubscriptionRef!!.delete()
            }
        }
    }
}
