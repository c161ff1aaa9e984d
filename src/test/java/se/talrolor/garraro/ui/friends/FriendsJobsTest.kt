/*
 * One test walks from the app's tabs through friends and chat, a route link sent in chat, invite
 * sharing, a friend's profile and his shared position, the rider's own profile with its friend
 * list, the feed's activity bell, and deals. The Firestore documents for the friend, his
 * friendship, an activity, a post and a deal are written before MainActivity starts, so each
 * screen can load them. Each step clicks views or Compose nodes, waits with run.await for text
 * that comes from Firestore, and checks which fragment is in the full-screen container. Then it
 * backs out with back presses before the next tab.
 */
package se.talrolor.garraro.ui.friends

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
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
import se.talrolor.garraro.ui.activityfeed.ActivityFeedFragment
import se.talrolor.garraro.ui.deals.DealsFragment
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.ui.profile.ProfileFragment
import se.talrolor.garraro.ui.routes.RouteDetailFragment
import se.talrolor.garraro.ui.safetytracking.SafetyTrackingInfoFragment
import se.talrolor.garraro.ui.socialfeed.SocialFeedFragment
import se.talrolor.garraro.ui.socialfeed.SocialFeedPostDetailFragment
import se.talrolor.garraro.await
import se.talrolor.garraro.clickText
import se.talrolor.garraro.composeNodes
import se.talrolor.garraro.composeTexts
import se.talrolor.garraro.texts
import se.talrolor.garraro.frames
import se.talrolor.garraro.freshComposeDispatcher
import se.talrolor.garraro.type

/** J28: friends and chat, profiles, the activity feed and deals, from the app's tabs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FriendsJobsTest {
    @Before
    fun composeDispatcher() = freshComposeDispatcher()

    /**
     * A getter, so the instance is fetched each time it is used inside the AppRun block, not when
     * the test class is built.
     */
    private val db get() = FirebaseFirestore.getInstance()

    /**
     * The fragment shown full screen, or null when that container is empty.
     */
    private fun MainActivity.top() = supportFragmentManager.findFragmentById(R.id.full_screen_fragment_container)

    @Test
    fun friendsChatProfilesActivitiesAndDeals() {
        AppRun().use { run ->
            db.document("users/bob").set(mapOf("firstName" to "Bob", "lastName" to "Rider"))
            db.document("publicUsers/bob").set(mapOf("userId" to "bob", "username" to "Bob Rider", "isPremium" to false))
            // The friendsId links the friendship to the chat stored at friends/pair1/messages,
            // which is read and written below.
            db.document("users/${run.uid}/friends/bob").set(mapOf("accepted" to true, "friendsId" to "pair1", "displayName" to "Bob Rider"))
            // Left unacknowledged, so it counts toward the bell badge and points at post1.
            db.document("users/${run.uid}/activities/a1").set(mapOf("notificationType" to "SOCIAL_POST_LIKE", "notificationId" to "post1",
                "userId" to "bob", "text" to "Bob Rider liked your post", "created" to Timestamp.now(), "acknowledged" to false))
            // The post the activity opens, owned by the signed-in rider.
            db.document("socialFeed/post1").set(mapOf("userId" to run.uid, "userName" to "Rider One", "type" to "text", "description" to "Morning ride",
                "created" to Timestamp.now(), "isHidden" to false))
            // The deal that is later expected to show through the deal_x string with 1.
            db.document("deals/d1").set(mapOf("minIndex" to 1L, "maxIndex" to 2L))
            val main = run.startMain()

            // Friends tab: the friend opens the chat, the rider list opens a profile.
            main.findViewById<View>(R.id.friendsTab).performClick()
            // A lambda, so the fragment's view is looked up again after each navigation.
            val users = { main.supportFragmentManager.fragments.filterIsInstance<FriendsRootFragment>().single().requireView() }
            // The name appears twice, once as a friend and once in the rider list; the waiting
            // lasts until both have loaded.
            assertTrue(run.await { users().composeTexts().count { it == "Bob Rider" } == 2 })
            // Clicking the name opens the chat in the full-screen container.
            users().clickText("Bob Rider"); run.frames()
            val chat = main.top()!!.requireView()
            chat.type(main.getString(R.string.write_a_message), "Ride tomorrow?"); run.frames()
            chat.clickText(main.getString(R.string.Send))
            assertTrue(run.await { "Ride tomorrow?" in chat.composeTexts() })
            // Exactly one message is stored, and it carries the typed text.
            assertEquals("Ride tomorrow?", db.collection("friends/pair1/messages").get().result.documents.single()["text"])
            // A route link Bob sent opens the route in the app.
            db.document("routes/coast").set(mapOf("name" to "Coast run", "userId" to "bob", "privateRoute" to false))
            // A message from Bob whose text is a link to the route document written just above.
            db.collection("friends/pair1/messages").add(mapOf("userId" to "bob", "text" to "https://www.ride-share.example/routes/coast", "created" to Timestamp.now()))
            assertTrue(run.await { "https://www.ride-share.example/routes/coast" in chat.composeTexts() })
            chat.clickText("https://www.ride-share.example/routes/coast")
            // Tapping the link in the chat opens the route's detail screen.
            assertTrue(run.await { main.top() is RouteDetailFragment })
            // Two back presses: first the route detail, then the chat.
            main.onBackPressed(); main.onBackPressed(); run.frames()
            // Inviting friends shares the app's invite link.
            users().clickText(main.getString(R.string.invite_friends))
            // The started activity is a chooser; the share intent itself sits in its EXTRA_INTENT
            // extra.
            val invite = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            // The shared text is the invite body formatted with the app's invite link.
            assertEquals(main.getString(R.string.invite_friend_share_body, main.getString(R.string.invite_to_app_link)), invite.getStringExtra(Intent.EXTRA_TEXT))
            // The last node carrying the name is the rider list entry, not the friend entry that
            // opened the chat.
            val rider = users().composeNodes().last { "Bob Rider" in it.texts() }
            // Invokes the node's Compose click action directly rather than through a touch.
            rider.config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!.invoke(); run.frames()
            assertTrue(main.top() is ProfileFragment)
            assertTrue(run.await { "Bob Rider" in main.top()!!.requireView().composeTexts() })
            // Bob's profile shows the position he shares while he rides.
            db.collection("safetyTracking").add(mapOf("userId" to "bob", "totalDistance" to 12_000.0, "batteryPercentage" to 80L))
            main.top()!!.requireView().clickText(main.getString(R.string.safety_tracking_title)); run.frames()
            assertTrue(main.top() is SafetyTrackingInfoFragment)
            assertTrue(run.await { "Bob Rider is sharing their position" in main.top()!!.requireView().composeTexts() && "80%" in main.top()!!.requireView().composeTexts() })
            run.screenshot(main.window.decorView, "friend-safety-tracking")
            // Two back presses: the safety tracking screen, then the profile.
            main.onBackPressed(); main.onBackPressed(); run.frames()

            // Own profile: name, and the friend list tab.
            main.findViewById<View>(R.id.profileTab).performClick(); run.frames()
            val profile = main.supportFragmentManager.fragments.filterIsInstance<se.talrolor.garraro.ui.profile.ProfileRootFragment>().single().requireView()
            // Waits for the signed-in rider's name, the same name the post above carries.
            assertTrue(run.await { "Rider One" in profile.composeTexts() })
            val tabs = profile.findViewById<android.view.ViewGroup>(R.id.tab_bar)
            (0 until tabs.childCount).map { tabs.getChildAt(it) as TextView }.single { it.text == main.getString(R.string.Friend_Header) }.performClick()
            assertTrue(run.await { "Bob Rider" in profile.composeTexts() })

            // The feed's bell: the unacknowledged activity counts, and opens its post.
            main.findViewById<View>(R.id.dealTab).performClick(); run.frames()
            val feed = main.supportFragmentManager.fragments.filterIsInstance<SocialFeedFragment>().single().requireView()
            // The badge counts the single unacknowledged activity.
            assertTrue(run.await { feed.findViewById<TextView>(R.id.toolbar_noti_badge_text).text == "1" })
            feed.findViewById<View>(R.id.toolbar_noti_btn_container).performClick(); run.frames()
            assertTrue(main.top() is ActivityFeedFragment)
            // Tapping the activity opens the post it points to.
            main.top()!!.requireView().clickText("Bob Rider liked your post"); run.frames()
            assertTrue(main.top() is SocialFeedPostDetailFragment)
            assertTrue(run.await { "Morning ride" in main.top()!!.requireView().composeTexts() })
            // Opening the activity marks it acknowledged in Firestore.
            assertTrue(run.await { db.document("users/${run.uid}/activities/a1").get().result["acknowledged"] == true })
            // Two back presses: the post detail, then the activity feed.
            main.onBackPressed(); main.onBackPressed(); run.frames()

            // The deals button sits on the same feed toolbar as the bell.
            feed.findViewById<View>(R.id.toolbar_deal_btn_container).performClick(); run.frames()
            assertTrue(main.top() is DealsFragment)
            // The deal written above is shown through the deal_x string formatted with 1.
            assertTrue(run.await { main.getString(R.string.deal_x, 1) in main.top()!!.requireView().composeTexts() })
        }
    }
}
