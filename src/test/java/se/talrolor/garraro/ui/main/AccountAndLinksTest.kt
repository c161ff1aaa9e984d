package se.talrolor.garraro.ui.main

import android.content.DialogInterface
import android.graphics.Rect
import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.R
import se.talrolor.garraro.await
import se.talrolor.garraro.clickText
import se.talrolor.garraro.data.firebaseContext
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.onBackground
import se.talrolor.garraro.databinding.RouteDetailFragmentBinding
import se.talrolor.garraro.frames
import se.talrolor.garraro.ui.common.webview.WebViewFragment
import se.talrolor.garraro.ui.onboarding.StartingActivity
import se.talrolor.garraro.ui.premium.PremiumInfoFragment
import se.talrolor.garraro.ui.routes.RouteDetailFragment
import se.talrolor.garraro.ui.socialfeed.SocialFeedPostDetailFragment
import se.talrolor.garraro.withPausedFrames

/** J2 account (sign-out, token check) and J3 deep links and notifications, sent to MainActivity as the system sends them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountAndLinksTest {

    /**
     * Reads the ViewPager2's current page, so the tab numbers asserted below (0, 1, 2) are page
     * positions.
     */
    private fun MainActivity.tab() = findViewById<ViewPager2>(R.id.view_pager).currentItem
    /**
     * The fragment now in the full-screen container, or null when nothing covers the tabs.
     */
    private fun MainActivity.fullScreen() = supportFragmentManager.findFragmentById(R.id.full_screen_fragment_container)
    private fun view(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
    /**
     * The id extra is added only when non-null, so the first socialPostLiked case can send a type
     * with no id at all.
     */
    private fun notification(type: String, id: String?) =
        Intent().putExtras(Bundle().apply { putString("notificationType", type); id?.let { putString("notificationId", it) } })

    @Test
    fun linksAndNotificationsOpenTheirTabOrScreen() {
        firebaseContext()
        AppRun().use { run ->
            val controller = run.follow(run.launch().get(), MainActivity::class.java)
            val main = controller.get()
            // Right after launch the pager rests on page 2.
            assertEquals(2, main.tab())

            controller.newIntent(view("garraro://tab?index=1")); run.idle()
            assertEquals(1, main.tab())
            // A non-numeric index changes nothing, so the tab stays at 1, where the previous link
            // put it.
            controller.newIntent(view("garraro://tab?index=x")); run.idle()
            assertEquals(1, main.tab())

            // Only http(s) targets of a web link reach the browser.
            while (shadowOf(main).nextStartedActivity != null) Unit
            // The queue of started activities was drained just above, so a null here can only mean
            // this javascript: link started nothing.
            controller.newIntent(view("garraro://web-link?link=javascript:alert(1)")); run.idle()
            assertNull(shadowOf(main).nextStartedActivity)

            controller.newIntent(view("garraro://feed-post?postId=p1")); run.idle()
            assertTrue(main.fullScreen() is SocialFeedPostDetailFragment)
            // Popping the post detail empties the container again, so the next check sees only
            // what the next intent opens.
            main.supportFragmentManager.popBackStackImmediate()

            // The premium app link shows an unpaid user the paywall.
            // (The paywall animates for ever: the transaction is run without idling the looper.)
            controller.newIntent(view("https://www.ride-share.example/premium")); main.supportFragmentManager.executePendingTransactions()
            assertTrue(main.fullScreen() is PremiumInfoFragment)
            main.supportFragmentManager.popBackStackImmediate()

            // A notification without an id changes nothing; a liked post opens on the feed tab.
            controller.newIntent(notification("socialPostLiked", null)); run.idle()
            assertEquals(1, main.tab())
            // With no id the tab stays at 1 and no screen is pushed.
            assertNull(main.fullScreen())
            controller.newIntent(notification("socialPostLiked", "p2")); run.idle()
            // With an id, the liked post switches the pager to page 0 and opens the post detail
            // over it.
            assertEquals(0, main.tab())
            assertTrue(main.fullScreen() is SocialFeedPostDetailFragment)
            controller.newIntent(notification("userEndedSafetyTracking", "t1")); run.idle()
            // A userEndedSafetyTracking notification moves the pager back to page 2.
            assertEquals(2, main.tab())

            // A route's app link opens it with the loading ended, so its Re-ride button takes a tap.
            FirestoreManager.routeCollection.document("coast").set(mapOf("name" to "Coast run", "userId" to "anna", "privateRoute" to false))
            controller.newIntent(view("https://www.ride-share.example/routes/coast"))
            // Polled with waitUntil, because the detail fragment is pushed only after the route
            // has loaded.
            assertTrue(run.waitUntil { main.fullScreen() is RouteDetailFragment })
            withPausedFrames {
                // Layout and drawing are settled inside withPausedFrames before the visibility and
                // clipping checks below.
                run.frames()
                val reRide = DataBindingUtil.getBinding<RouteDetailFragmentBinding>(main.fullScreen()!!.requireView())!!.reRideContainer
                run.screenshot(main.window.decorView, "route-by-link")
                assertFalse(main.binding.loadingScreen.root.isShown)
                // getGlobalVisibleRect returns true only when some part of the button survives
                // clipping by its parents, so the button is really on screen.
                assertTrue(reRide.isShown && reRide.getGlobalVisibleRect(Rect()))
                reRide.clickText(main.getString(R.string.re_ride))
                // The tap should push a WebViewFragment whose WebView loads the re-ride address
                // ending in the route id "coast"; await polls the shadow until that URL is
                // reported.
                assertTrue(run.await { (main.fullScreen() as? WebViewFragment)?.view?.findViewById<WebView>(R.id.web_view)?.let { shadowOf(it).lastLoadedUrl } == "https://re-ride.routeapp.example/re-ride/coast" })
            }
        }
    }

    /**
     * Checks both sign-out paths. The resume-time token check shows a blocking alert, and its
     * button opens StartingActivity. A link arriving with no signed-in user opens StartingActivity
     * with a cleared task. Both paths clear the preferences, but the second keeps
     * hasAskedNotificationPermission.
     */
    @Test
    fun aGoneUserIsToldAndSignedOutAndALinkWithoutAUserSignsOutBothClearingPreferences() {
        firebaseContext()
        AppRun().use { run ->
            val controller = run.follow(run.launch().get(), MainActivity::class.java)
            val main = controller.get()
            val prefs = PreferenceManager.getDefaultSharedPreferences(main)
            // commit() writes at once, so both keys are in place before any sign-out;
            // "someSetting" stands for the settings that should be wiped.
            prefs.edit().putBoolean("hasAskedNotificationPermission", true).putString("someSetting", "x").commit()

            // The second MainActivity is launched while the user is still signed in, so it can
            // receive a link after the first one has finished.
            val second = run.follow(run.launch().get(), MainActivity::class.java)
            // The user is gone: back in the app, the token check shows a blocking alert whose button signs out.
            FirebaseAuth.getInstance().signOut()
            // The pause and resume pair runs the token check again, now with no user.
            controller.pause().resume(); run.idle()
            val alert = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(alert.isShowing)
            assertEquals(main.getString(R.string.signed_out_error_description), alert.findViewById<TextView>(android.R.id.message)!!.text)
            alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); run.idle()
            // The alert's positive button starts StartingActivity and finishes the first activity.
            assertEquals(StartingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
            assertTrue(main.isFinishing)
            assertFalse(prefs.contains("someSetting"))
            // Written again after the first clear, so the second path can be seen clearing it too.
            prefs.edit().putString("someSetting", "x").commit()

            // A link opened with no one signed in signs out: the launcher, preferences cleared but the permission flag.
            second.newIntent(view("garraro://tab?index=1")); run.idle()
            val next = shadowOf(second.get()).nextStartedActivity
            assertEquals(StartingActivity::class.java.name, next.component!!.className)
            // CLEAR_TASK on the launcher intent drops the rest of the task, this activity
            // included.
            assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
            assertFalse(prefs.contains("someSetting"))
            // The permission flag outlives the clear, unlike "someSetting".
            assertTrue(prefs.getBoolean("hasAskedNotificationPermission", false))
            // Signs back in on a background thread, since both sign-out paths above left no user.
            onBackground { FirebaseAuth.getInstance().signInWithEmailAndPassword("rider-one@example.com", "pw").await() }
        }
    }
}
