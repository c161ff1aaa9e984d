/*
 * Drives the route-detail share flow end to end under Robolectric. A public route and an accepted
 * friend are seeded in Firestore, the app is launched, and the route is opened from the routes
 * tab. Each share option is then picked through the share sheet with the private share helper.
 * sharedText reads the text a chooser carried. Results are checked where they land: the clipboard,
 * chooser intent extras, the chat's composed texts, a QR code decoded from a screenshot with
 * ZXing, and a ride session's document id. The second test recreates the activity while the sheet
 * and the friend picker are open.
 */
package se.talrolor.garraro.ui.routes

import android.content.ClipboardManager
import android.content.Intent
import android.graphics.BitmapFactory
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import kotlinx.coroutines.tasks.await
import org.robolectric.shadows.ShadowDialog
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.ShareItem
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.ui.shareroute.ShareBottomSheetDialogFragment
import se.talrolor.garraro.ui.shareroute.ShareToFriendsFragment
import se.talrolor.garraro.ui.friends.ChatFragment
import se.talrolor.garraro.databinding.RouteDetailFragmentBinding
import se.talrolor.garraro.ui.map.RideSessionBottomSheetFragment
import se.talrolor.garraro.ui.map.remoteConfig
import se.talrolor.garraro.ui.map.tap
import se.talrolor.garraro.await
import se.talrolor.garraro.composeNodes
import se.talrolor.garraro.composeTexts
import se.talrolor.garraro.freshComposeDispatcher
import se.talrolor.garraro.texts
import androidx.compose.ui.semantics.SemanticsActions

/** J26: a route is shared as a link, to other apps, to a friend's chat and as a QR code; the app and a ride session are shared as invites. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareJobsTest {
    @Before
    fun composeDispatcher() = freshComposeDispatcher()

    /**
     * Opens the share sheet from the route detail's data-bound share container, waits for the
     * sheet, taps the item whose label is item's string resource, then idles. The double-bangs
     * make the test fail if the detail view carries no RouteDetailFragmentBinding or the sheet has
     * no view with that label.
     */
    private fun AppRun.share(main: MainActivity, detail: View, item: ShareItem) {
        pause()
        androidx.databinding.DataBindingUtil.getBinding<RouteDetailFragmentBinding>(detail)!!.bottomView.share.container.performClick()
        val sheet = waitFor<ShareBottomSheetDialogFragment>(main)
        // The route's sheet must not offer the share-image option; assertNull passes only when no
        // view in the sheet shows that label.
        assertNull(sheet.requireView().withText(main.getString(ShareItem.SHARE_IMAGE.stringResource)))
        sheet.requireView().withText(main.getString(item.stringResource))!!.performClick()
        idle()
    }

    /**
     * Returns null when no activity was started. Otherwise the started activity is a chooser whose
     * EXTRA_INTENT holds the send intent, and the shared text is that inner intent's EXTRA_TEXT.
     * nextStartedActivity removes what it returns, so each call sees a newer start.
     */
    private fun MainActivity.sharedText(): String? {
        val chooser = shadowOf(this).nextStartedActivity ?: return null
        return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
    }

    /** A finger taps the control in [view] that shows [text]. */
    private fun MainActivity.tapText(view: View, text: String) = view.composeNodes().first { text in it.texts() && SemanticsActions.OnClick in it.config }
        .boundsInWindow.center.let { tap(window.decorView, it.x, it.y) }

    @Test
    fun aRouteTheAppAndARideSessionAreShared() {
        // The route is seeded before the run opens, under the document id "shared", which ends
        // every expected route link below. It is owned by another user id and not private.
        FirestoreManager.routeCollection.document("shared").set(mapOf("name" to "Lake run", "userId" to "anna", "privateRoute" to false))
        AppRun().use { run ->
            FirestoreManager.getUserFriendRef(run.uid, "anna").set(mapOf("accepted" to true, "displayName" to "Anna", "friendsId" to "chat-anna"))
            // The ride-session flag is set on the launched activity before the main screen is
            // followed, so the ride-session controls used at the end of the test are enabled.
            val main = run.follow(run.launch().get().also { remoteConfig(run, "isRideSessionFeatureEnabled" to true) }, MainActivity::class.java).get()
            main.findViewById<View>(R.id.routeTab).performClick()
            val lists = run.waitFor<RoutesFragment>(main)
            run.row({ lists.requireView() }, "Lake run").performClick()
            val detail = run.waitFor<RouteDetailFragment>(main).requireView()

            // Copy link goes to the clipboard, and the first clip item holds the route's link.
            run.share(main, detail, ShareItem.COPY_LINK)
            val clipboard = main.getSystemService(ClipboardManager::class.java)
            assertEquals("https://www.ride-share.example/routes/shared", clipboard.primaryClip!!.getItemAt(0).text.toString())

            // More and re-ride both go through a chooser; re-ride builds a different path around
            // the same document id.
            run.share(main, detail, ShareItem.MORE)
            assertEquals("https://www.ride-share.example/routes/shared", main.sharedText())
            run.share(main, detail, ShareItem.RE_RIDE)
            assertEquals("https://www.ride-share.example/re-ride/shared", main.sharedText())

            run.share(main, detail, ShareItem.CHAT)
            val friends = run.waitFor<ShareToFriendsFragment>(main)
            // The friend list fills asynchronously, so the test waits for the friend's row before
            // tapping it.
            run.waitUntil { friends.requireView().withText("Anna") != null }
            friends.requireView().withText("Anna")!!.performClick()
            val chat = run.waitFor<ChatFragment>(main).requireView()
            assertTrue(run.await { "https://www.ride-share.example/routes/shared" in chat.composeTexts() })
            // Back returns to the route detail, so the same detail view can be reused for the next
            // share.
            main.onBackPressed()

            run.share(main, detail, ShareItem.QR_CODE)
            // The QR code shows in a dialog. Its decor view is screenshotted to a file and decoded
            // into a bitmap. Its ARGB pixels feed ZXing's luminance source, so the assertion
            // checks the encoded link rather than the image.
            val qr = run.screenshot(ShadowDialog.getLatestDialog().window!!.decorView, "qr-code").let { BitmapFactory.decodeFile(it.path) }
            val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
            assertEquals("https://www.ride-share.example/routes/shared", QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text)
            // The QR dialog is dismissed so that the following steps act on the activity.
            ShadowDialog.getLatestDialog().dismiss()

            // The app invite goes out through a chooser, and its text must contain the
            // invite_to_app_link string.
            main.shareApp()
            assertTrue(main.sharedText()!!.contains(main.getString(R.string.invite_to_app_link)))

            // A ride session is shared as an invite from its sheet on the map.
            main.onBackPressed(); main.findViewById<View>(R.id.mapTab).performClick(); run.pause()
            // The ride-session button, the top left one, is tapped on the button.
            main.findViewById<View>(R.id.left_map_buttons).composeNodes().filter { SemanticsActions.OnClick in it.config }
                .minBy { it.boundsInWindow.top }.boundsInWindow.center.let { tap(main.window.decorView, it.x, it.y) }
            // The sheet is looked up only after the tap has been let run.
            run.pause()
            val sheet = run.waitFor<RideSessionBottomSheetFragment>(main).requireView()
            // The sheet's content arrives asynchronously; start_ride_session is waited for before
            // it is tapped.
            run.await { main.getString(R.string.start_ride_session) in sheet.composeTexts() }
            main.tapText(sheet, main.getString(R.string.start_ride_session))
            assertTrue(run.await { main.getString(R.string.share) in sheet.composeTexts() })
            // The sheet's parent container must start above the bottom of its own parent, so part
            // of the sheet is on screen and not pushed below it.
            val container = sheet.parent as View
            assertTrue(container.top < (container.parent as View).height)
            run.screenshot(main.window.decorView, "ride-session-sheet")
            main.tapText(sheet, main.getString(R.string.share))
            // The ride session's share opens another share sheet, and More sends the invite
            // through a chooser.
            run.waitFor<ShareBottomSheetDialogFragment>(main).requireView().withText(main.getString(ShareItem.MORE.stringResource))!!.performClick()
            // Starting the session created exactly one ride session document; single() fails on
            // zero or several. Its id ends the expected invite link.
            val session = run.background { FirestoreManager.rideSessionsCollection.get().await().documents.single().id }
            assertEquals("https://www.ride-share.example/ride-session/$session", main.sharedText())
        }
    }

    /**
     * The share sheet and the friend picker are opened, then the activity is recreated. The sheet
     * is gone afterwards, and the recreated picker still sends the route link to the chat.
     */
    @Test
    fun theShareSheetAndTheFriendPickerOutliveTheirScreenBeingMadeAgain() {
        FirestoreManager.routeCollection.document("shared").set(mapOf("name" to "Lake run", "userId" to "anna", "privateRoute" to false))
        AppRun().use { run ->
            FirestoreManager.getUserFriendRef(run.uid, "anna").set(mapOf("accepted" to true, "displayName" to "Anna", "friendsId" to "chat-anna"))
            // Keeps the follow handle rather than its current activity, so recreate() can be
            // called and get() returns the new instance.
            val screen = run.follow(run.launch().get(), MainActivity::class.java)
            screen.get().findViewById<View>(R.id.routeTab).performClick()
            run.row({ run.waitFor<RoutesFragment>(screen.get()).requireView() }, "Lake run").performClick()
            // Resolved again on each call, because recreation replaces the fragment and its view.
            fun detail() = run.waitFor<RouteDetailFragment>(screen.get()).requireView()

            // The system makes the screen again (a new configuration, a restored process): the open sheet closes.
            androidx.databinding.DataBindingUtil.getBinding<RouteDetailFragmentBinding>(detail())!!.bottomView.share.container.performClick()
            run.waitFor<ShareBottomSheetDialogFragment>(screen.get())
            // After recreation and idling, no share sheet fragment may remain in the manager.
            screen.recreate(); run.idle()
            assertTrue(screen.get().supportFragmentManager.fragments.none { it is ShareBottomSheetDialogFragment })

            // The friend picker made again still sends the link.
            run.share(screen.get(), detail(), ShareItem.CHAT)
            run.waitFor<ShareToFriendsFragment>(screen.get())
            screen.recreate(); run.idle()
            // Waits again so the picker found is the one rebuilt by recreation, not the instance
            // opened before it.
            val friends = run.waitFor<ShareToFriendsFragment>(screen.get())
            run.waitUntil { friends.requireView().withText("Anna") != null }
            friends.requireView().withText("Anna")!!.performClick()
            val chat = run.waitFor<ChatFragment>(screen.get()).requireView()
            assertTrue(run.await { "https://www.ride-share.example/routes/shared" in chat.composeTexts() })
        }
    }
}
