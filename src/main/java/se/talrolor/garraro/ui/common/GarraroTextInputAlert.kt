/*
 * Each show call builds a fresh dialog holding a single EditText, prefilled with text and hint.
 */
package se.talrolor.garraro.ui.common

import android.app.Activity
import android.widget.EditText
import androidx.appcompat.app.AlertDialog

/** An alert asking for one line of text; the primary button hands the entered text on. */
class GarraroTextInputAlert(
    private val title: String,
    private val description: String?,
    private val isCancellable: Boolean,
    private val activity: Activity,
    private val primaryButtonText: String,
    private val secondaryButtonText: String?,
    private val text: String?,
    private val hint: String?,
    private val onPrimaryButtonClick: (String) -> Unit
) {
    fun show() {
        // Skips showing once the activity is finishing.
        if (activity.isFinishing) return
        val input = EditText(activity).apply {
            setText(this@GarraroTextInputAlert.text)
            this.hint = this@GarraroTextInputAlert.hint
        }
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(description)
            .setView(input)
            .setCancelable(isCancellable)
            .setPositiveButton(primaryButtonText) { _, _ -> onPrimaryButtonClick(input.text.toString()) }
            .setNegativeButton(secondaryButtonText ?: activity.getString(android.R.string.cancel), null)
            .show()
    }
}
