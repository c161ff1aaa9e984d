package se.talrolor.garraro.data

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.MediaCallback
import se.talrolor.garraro.data.managers.MediaManager
import se.talrolor.garraro.data.managers.MediaManagerOptions
import se.talrolor.garraro.ui.common.GarraroImageAlert
import se.talrolor.garraro.ui.common.GarraroMultiImageAlert
import se.talrolor.garraro.ui.common.ImagePickerBottomSheetDialogFragment

@RunWith(RobolectricTestRunner::class)
class MediaAndAlertsTest {
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    private fun View.texts(): List<String> =
        if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() } else listOfNotNull((this as? TextView)?.takeIf { it.visibility == View.VISIBLE }?.text?.toString())

    @Test
    fun aTwoStepFeatureAlertShowsEachStepAndCloses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        GarraroMultiImageAlert(listOf(
            GarraroImageAlert("Places", "Find places", R.drawable.places_new_feature_1),
            GarraroImageAlert("Places", "Suggest places", R.drawable.places_new_feature_2),
        )).show(activity)
        settle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val root = dialog.window!!.decorView
        assertTrue(dialog.isShowing)
        assertTrue(root.texts().containsAll(listOf("Places", "Find places")))

        dialog.findViewById<Button>(R.id.button)!!.performClick()
        settle()
        assertTrue(root.texts().contains("Suggest places"))
        dialog.findViewById<Button>(R.id.button)!!.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aPickedImageIsCroppedAndHandedBack() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = Fragment()
        MediaManager.setupLaunchers(fragment)
        activity.supportFragmentManager.beginTransaction().add(fragment, null).commitNow()
        var picked: List<Uri>? = null
        MediaManager.openMediaPicker(activity, object : MediaCallback {
            override fun onSuccess(uriList: ArrayList<Uri>) { picked = uriList }
            override fun onFailure() {}
        }, MediaManagerOptions.Builder().withOvalCrop(true).build())
        settle()

        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<ImagePickerBottomSheetDialogFragment>().single()
        val options = sheet.requireView().findViewById<RecyclerView>(R.id.options_list)!!
        assertEquals(listOf("Take photo", "Camera roll"), options.texts())
        options.getChildAt(1).performClick()
        settle()

        val source = File(activity.cacheDir, "photo.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, android.content.Intent().setData(Uri.fromFile(source)))
        settle()

        val cropRequest = shadowOf(activity).nextStartedActivityForResult
        assertEquals(UCrop.REQUEST_CROP, cropRequest.requestCode)
        val crop = Robolectric.buildActivity(UCropActivity::class.java, cropRequest.intent).setup().get()
        MediaManager.onMediaActivityResult(UCrop.REQUEST_CROP, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        assertEquals(listOf(UCrop.getOutput(cropRequest.intent)), picked)
        assertTrue(File(picked!!.single().path!!).length() > 0)
    }
}
