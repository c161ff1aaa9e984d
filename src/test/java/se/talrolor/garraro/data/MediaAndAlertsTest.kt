/*
 * Shows a two-step GarraroMultiImageAlert over a bare Robolectric activity and follows it through
 * ShadowAlertDialog. The first step's title and text appear, the button brings up the second step,
 * and a second press dismisses the dialog.
 */
package se.talrolor.garraro.data

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.common.GarraroImageAlert
import se.talrolor.garraro.ui.common.GarraroMultiImageAlert

@RunWith(RobolectricTestRunner::class)
class MediaAndAlertsTest {
    /**
     * Runs main-looper work due within the next second, so the dialog's posted showing and step
     * changes take effect before its views are read.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    /**
     * Collects the text of every visible TextView in the tree, depth first. Hidden ones are
     * skipped, and button labels count too because Button extends TextView.
     */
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

        // The same button moves on while a step remains and closes the dialog from the last step.
        dialog.findViewById<Button>(R.id.button)!!.performClick()
        settle()
        assertTrue(root.texts().contains("Suggest places"))
        dialog.findViewById<Button>(R.id.button)!!.performClick()
        assertFalse(dialog.isShowing)
    }

}
