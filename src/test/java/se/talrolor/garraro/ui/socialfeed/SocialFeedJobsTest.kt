/*
 * Drives the social feed tab under Robolectric. seed uploads another rider's text post through
 * SocialFeedManager, and the upload callback sets the post's id for later paths. The first test
 * opens that post from the global list, likes, reports and comments on it. It then creates a post
 * with a picked image, edits it and deletes it in the YOU list. The second test blocks the author
 * after the post shows and checks that a like tap writes nothing. Every step is checked against
 * Firestore documents and composed texts.
 */
package se.talrolor.garraro.ui.socialfeed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import com.google.firebase.firestore.FirebaseFirestore
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.R
import se.talrolor.garraro.await
import se.talrolor.garraro.clickText
import se.talrolor.garraro.composeTexts
import se.talrolor.garraro.frames
import se.talrolor.garraro.freshComposeDispatcher
import se.talrolor.garraro.type
import se.talrolor.garraro.data.managers.FirestoreSubManagers.SocialFeedManager
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostModel
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostType
import se.talrolor.garraro.ui.main.MainActivity

/** J27: the social feed tab from the app's start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SocialFeedJobsTest {
    @Before
    fun composeDispatcher() = freshComposeDispatcher()

    /**
     * A getter, so each use fetches the Firestore instance again.
     */
    private val db get() = FirebaseFirestore.getInstance()

    /**
     * The detail, comments and create screens open in the full-screen container; the double-bang
     * fails if it is empty.
     */
    private fun MainActivity.top(): Fragment = supportFragmentManager.findFragmentById(R.id.full_screen_fragment_container)!!

    /**
     * Builds and uploads a text post for userId. The callback sets the model's id, and frames(50)
     * lets the upload and callback run before the post is used.
     */
    private fun seed(run: AppRun, userId: String, title: String) = FeedPostModel().apply {
        this.userId = userId; userName = "Other Rider"; type = FeedPostType.TEXT; content.title = title; content.description = "Gravel all day"
        SocialFeedManager.uploadPost(this, run.app) { id = it }
        run.frames(50)
    }

    @Test
    fun feedPostIsOpenedLikedCommentedReportedAndOwnPostCreatedEditedDeleted() {
        AppRun().use { run ->
            val post = seed(run, "other-rider", "Trip report")
            val main = run.startMain()
            main.findViewById<View>(R.id.dealTab).performClick()
            // Exactly one feed fragment must exist once the tab is tapped.
            val feed = main.supportFragmentManager.fragments.filterIsInstance<SocialFeedFragment>().single()
            // A lambda, so the global list is looked up by tag on each call rather than held.
            val global = { feed.requireView().findViewWithTag<View>("socialFeedListGLOBAL") }
            assertTrue(run.await { "Trip report" in global().composeTexts() })
            run.screenshot(main.window.decorView, "social-feed")

            // Post detail: like, comment, report.
            global().clickText("Trip report")
            run.frames()
            val detail = main.top().requireView()
            assertTrue(detail.composeTexts().contains("Gravel all day"))
            detail.clickText(main.getString(R.string.like))
            // A like is a document keyed by the post id and the signed-in uid.
            val like = db.document("socialFeed/${post.id}/likes/${run.uid}")
            assertTrue(run.await { like.get().result.exists() })
            detail.clickText(main.getString(R.string.report_post))
            run.frames()
            // Exactly one report exists, and its postId is the seeded post.
            assertEquals(post.id, db.collection("socialFeedReports").get().result.documents.single()["postId"])
            // The comments control is labelled with the count formatted as 0.
            detail.clickText(main.getString(R.string.x_comments, 0))
            run.frames()
            val comments = main.top().requireView()
            comments.type(main.getString(R.string.write_a_comment), "Nice ride")
            run.frames()
            comments.clickText(main.getString(R.string.Send))
            assertTrue(run.await { db.collection("socialFeed/${post.id}/comments").get().result.documents.any { it["comment"] == "Nice ride" } })
            // The comment shows as the signed-in rider's name, a colon and the text.
            assertTrue(comments.composeTexts().toString(), run.await { "Rider One: Nice ride" in comments.composeTexts() })
            // Two backs close the comments and then the post detail.
            main.onBackPressed(); main.onBackPressed(); run.frames()

            // Create a post with a picked image: it is uploaded and the feed shows it under YOU.
            feed.requireView().findViewById<View>(R.id.toolbar_create_post_btn_container).performClick()
            run.frames()
            val create = main.top().requireView()
            create.clickText(main.getString(R.string.add_media))
            // The picked file holds three bytes and is returned as a file URI.
            val image = File(main.cacheDir, "pick.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
            val pick = shadowOf(main).nextStartedActivityForResult
            // Delivers RESULT_OK with the file URI for the pick request the create screen started.
            shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
            run.frames()
            create.type(main.getString(R.string.create_post_prompt), "My first post")
            run.frames()
            create.clickText(main.getString(R.string.publish))
            // The rider's own posts; the post text is stored in the description field.
            val mine = { db.collection("socialFeed").whereEqualTo("userId", run.uid).get().result.documents }
            assertTrue(run.await { mine().any { it["description"] == "My first post" } })
            val you = { feed.requireView().findViewWithTag<View>("socialFeedListYOU") }
            assertTrue(run.await { "My first post" in you().composeTexts() })

            // Edit it from its menu, then delete it.
            (you() as androidx.recyclerview.widget.RecyclerView).scrollBy(0, 300)
            run.frames()
            you().clickText(main.getString(R.string.Edit))
            run.frames()
            main.top().requireView().apply { type(main.getString(R.string.create_post_prompt), "Edited post"); run.frames(); clickText(main.getString(R.string.Save)) }
            assertTrue(run.await { mine().any { it["description"] == "Edited post" } })
            assertTrue(run.await { "Edited post" in you().composeTexts() })
            you().clickText(main.getString(R.string.Delete))
            // After deletion, no document and no shown text keeps the edited description.
            assertTrue(run.await { mine().none { it["description"] == "Edited post" } })
            assertTrue(run.await { "Edited post" !in you().composeTexts() })
        }
    }

    @Test
    fun aBlockedUsersPostCannotBeLiked() {
        AppRun().use { run ->
            val post = seed(run, "blocked-rider", "Blocked trip")
            val main = run.startMain()
            main.findViewById<View>(R.id.dealTab).performClick()
            val feed = main.supportFragmentManager.fragments.filterIsInstance<SocialFeedFragment>().single()
            val global = feed.requireView().findViewWithTag<View>("socialFeedListGLOBAL")
            assertTrue(run.await { "Blocked trip" in global.composeTexts() })
            // The author is blocked only after their post is shown, through a blockedUsers map
            // keyed by user id.
            se.talrolor.garraro.data.managers.FirestoreManager.userBlockedContentRef!!.set(mapOf("blockedUsers" to mapOf("blocked-rider" to true)))
            run.frames()
            global.clickText(main.getString(R.string.like))
            run.frames()
            // Tapping like on the blocked author's post writes no like document.
            assertFalse(db.document("socialFeed/${post.id}/likes/${run.uid}").get().result.exists())
        }
    }
}
