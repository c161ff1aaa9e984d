/*
 * Tests the profile-image picker end to end under Robolectric. The first test saves an ended ride,
 * opens the profile tab and taps the first clickable Compose node to open the picker sheet. It
 * then chooses the second option and answers the picker launch with a 200 x 100 PNG. Next it
 * builds the real UCropActivity from the intent the app starts, feeds its result back, and checks
 * that the stored JPEG is 100 x 100. The second test opens the same sheet and recreates the
 * activity to check that the sheet does not survive. Each test uses its own AppRun.
 */
package se.talrolor.garraro.ui.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.storage.FirebaseStorage
import com.yalantis.ucrop.UCropActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.common.ImagePickerBottomSheetDialogFragment
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.ui.routes.endedRide
import se.talrolor.garraro.ui.routes.openSaveScreen
import se.talrolor.garraro.await
import se.talrolor.garraro.composeNodes
import se.talrolor.garraro.frames
import se.talrolor.garraro.freshComposeDispatcher

/** J32: after a ride is saved, the own profile's image is picked from the camera roll, cropped square and stored. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImagesJobsTest {
    /**
     * Installs a new Compose dispatcher before every test method.
     */
    @Before
    fun composeDispatcher() = freshComposeDispatcher()

    @Test
    fun aPickedProfileImageIsCroppedAndStored() {
        AppRun().use { run ->
            // A ride saved first: its screen registers pickers of its own and lets them go on closing.
            endedRide(run, "ride-first")
            val (save, binding) = openSaveScreen(run)
            val main = save.requireActivity() as MainActivity
            binding.saveButton.performClick()
            // Waiting until the save screen is removed makes sure saving has finished before the
            // profile tab is opened.
            assertTrue(run.waitUntil { !save.isAdded })
            // The storage stand-in keeps one folder for the whole run, the first test's.
            val stored = File(FirebaseStorage.getInstance().root, "users/${run.uid}/profileImage.jpg").apply { delete() }
            main.findViewById<View>(R.id.profileTab).performClick(); run.frames()
            val profile = main.supportFragmentManager.fragments.filterIsInstance<ProfileRootFragment>().single()
                .childFragmentManager.fragments.filterIsInstance<ProfileFragment>().single()
            // Waits until Compose has produced a node with an OnClick action; the first such node
            // is taken as the image control, so a clickable node added above it would change what
            // gets tapped.
            assertTrue(run.await { profile.requireView().findViewById<View>(R.id.compose_view).composeNodes().any { it.config.getOrNull(SemanticsActions.OnClick) != null } })
            profile.requireView().findViewById<View>(R.id.compose_view).composeNodes()
                .first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
            run.frames()

            // single() fails if the sheet is missing or was added twice.
            val sheet = main.supportFragmentManager.fragments.filterIsInstance<ImagePickerBottomSheetDialogFragment>().single()
            val options = sheet.requireView().findViewById<RecyclerView>(R.id.options_list)
            // Position 1 is the sheet's second option; findViewHolderForAdapterPosition returns a
            // holder only for a laid-out row, which the frames above ensure.
            options.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.option_container).performClick()
            run.frames()

            // The photo picker hands back a 200 x 100 image; the crop screen makes it square.
            val picked = File(main.cacheDir, "roll.png").apply {
                // A PNG is lossless, so the quality value of 100 has no effect; only the 200 x 100
                // size matters.
                outputStream().use { Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            // Takes the picker launch off Robolectric's queue and answers it with the file's URI
            // as the picked image.
            val pick = shadowOf(main).nextStartedActivityForResult
            shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
            run.frames()
            // The picked image leads the app to start a second activity for result, which must be
            // uCrop's crop screen.
            val crop = shadowOf(main).nextStartedActivityForResult
            assertEquals(UCropActivity::class.java.name, crop.intent.component?.className)
            // Robolectric creates, starts and resumes the crop screen with the app's own intent;
            // its result code and intent are then handed back to main.
            val cropScreen = Robolectric.buildActivity(UCropActivity::class.java, crop.intent).setup().get()
            shadowOf(main).receiveResult(crop.intent, shadowOf(cropScreen).resultCode, shadowOf(cropScreen).resultIntent)

            // Both the stored file and the fragment's profileImageUri must be set.
            assertTrue(run.await { stored.exists() && profile.profileImageUri != null })
            val image = BitmapFactory.decodeFile(stored.path)
            // Cropping 200 x 100 square gives 100 x 100, the length of the shorter side.
            assertEquals(100 to 100, image.width to image.height)
        }
    }

    @Test
    fun anOpenPickerSheetClosesWhenTheSystemMakesTheScreenAgain() {
        AppRun().use { run ->
            val main = run.startMain()
            main.findViewById<View>(R.id.profileTab).performClick(); run.frames()
            val profile = main.supportFragmentManager.fragments.filterIsInstance<ProfileRootFragment>().single()
                .childFragmentManager.fragments.filterIsInstance<ProfileFragment>().single().requireView().findViewById<View>(R.id.compose_view)
            assertTrue(run.await { profile.composeNodes().any { it.config.getOrNull(SemanticsActions.OnClick) != null } })
            profile.composeNodes().first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
            run.frames()
            // The sheet must be present before recreation, or the check below would pass
            // trivially.
            assertTrue(main.supportFragmentManager.fragments.any { it is ImagePickerBottomSheetDialogFragment })

            // A new configuration or a restored process: the sheet made again has no one to tell, so it closes.
            run.main.recreate(); run.idle()
            // run.main.get() is the recreated activity; the old main no longer reflects the
            // screen.
            assertTrue(run.main.get().supportFragmentManager.fragments.none { it is ImagePickerBottomSheetDialogFragment })
        }
    }
}
