package se.talrolor.garraro.ui.routes

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

/** J26: a route is shared as a link, to other apps and to a friend's chat; the app is shared as an invite. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareJobsTest {

    private fun AppRun.share(main: MainActivity, detail: View, item: ShareItem) {
        pause()
        androidx.databinding.DataBindingUtil.getBinding<RouteDetailFragmentBinding>(detail)!!.bottomView.share.container.performClick()
        val sheet = waitFor<ShareBottomSheetDialogFragment>(main)
        sheet.requireView().withText(main.getString(item.stringResource))!!.performClick()
        idle()
    }

    private fun MainActivity.sharedText(): String? {
        val chooser = shadowOf(this).nextStartedActivity ?: return null
        return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
    }

    @Test
    fun aRouteIsSharedAsALinkToAppsAndToAFriend() {
        FirestoreManager.routeCollection.document("shared").set(mapOf("name" to "Lake run", "userId" to "anna", "privateRoute" to false))
        AppRun().use { run ->
            FirestoreManager.getUserFriendRef(run.uid, "anna").set(mapOf("accepted" to true, "displayName" to "Anna", "friendsId" to "chat-anna"))
            val main = run.startMain()
            main.findViewById<View>(R.id.routeTab).performClick()
            val lists = run.waitFor<RoutesFragment>(main)
            run.row({ lists.requireView() }, "Lake run").performClick()
            val detail = run.waitFor<RouteDetailFragment>(main).requireView()

            run.share(main, detail, ShareItem.COPY_LINK)
            val clipboard = main.getSystemService(ClipboardManager::class.java)
            assertEquals("https://www.ride-share.example/routes/shared", clipboard.primaryClip!!.getItemAt(0).text.toString())

            run.share(main, detail, ShareItem.MORE)
            assertEquals("https://www.ride-share.example/routes/shared", main.sharedText())
            run.share(main, detail, ShareItem.RE_RIDE)
            assertEquals("https://www.ride-share.example/re-ride/shared", main.sharedText())

            run.share(main, detail, ShareItem.CHAT)
            val friends = run.waitFor<ShareToFriendsFragment>(main)
            run.waitUntil { friends.requireView().withText("Anna") != null }
            friends.requireView().withText("Anna")!!.performClick()
            run.waitFor<ChatFragment>(main)

            main.shareApp()
            assertTrue(main.sharedText()!!.contains(main.getString(R.string.invite_to_app_link)))
        }
    }
}
