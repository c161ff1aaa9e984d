/*
 * Each method builds and shows a fresh AlertDialog on the activity and does nothing once the
 * activity is finishing. Negative buttons with a null listener only close the dialog. The checkbox
 * variant keeps a Boolean in the default shared preferences, so once that flag is true later calls
 * skip the dialog entirely.
 */
package se.talrolor.garraro.ui.common

import android.app.Activity
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import se.talrolor.garraro.R

/** The activity's plain dialogs: an error message, a yes/no choice and a two-way choice. */
class PopupDialog(private val activity: Activity) {

    /** A null message shows the generic error text. */
    fun showErrorDialog(message: String?) {
        // Skips showing once the activity is finishing.
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(R.string.uh_oh)
            .setMessage(message ?: activity.getString(R.string.general_error))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    fun showChoiceDialog(
        title: String,
        message: String,
        positiveString: String,
        negativeString: String,
        listener: () -> Unit
    ) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveString) { _, _ -> listener() }
            .setNegativeButton(negativeString, null)
            .show()
    }

    /**
     * The two buttons map to the positive and negative dialog slots, so the platform decides their
     * order on screen.
     */
    fun showTwoChoiceDialog(
        title: String,
        message: String,
        firstButtonText: String,
        secondButtonText: String,
        onFirstButtonClick: () -> Unit,
        onSecondButtonClick: () -> Unit,
        width: Int = ViewGroup.LayoutParams.MATCH_PARENT
    ) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(firstButtonText) { _, _ -> onFirstButtonClick() }
            .setNegativeButton(secondButtonText) { _, _ -> onSecondButtonClick() }
            .show()
            .window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Once the user ticked "don't show again", later calls skip the dialog and go straight to the
     * primary action. The choice is kept in the default preferences under [preferenceKey].
     */
    fun showErrorDialogWithShowAgainCheckbox(
        title: String,
        message: String,
        preferenceKey: String,
        primaryButtonText: String,
        secondaryButtonText: String,
        onPrimaryButtonClicked: () -> Unit
    ) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
        // Checked before isFinishing, so a remembered choice runs the primary action even while
        // the activity is finishing.
        if (preferences.getBoolean(preferenceKey, false)) {
            onPrimaryButtonClicked()
            return
        }
        if (activity.isFinishing) return
        // The box starts unticked. Only the primary button stores its state; the secondary button
        // stores nothing, so cancelling never turns the dialog off.
        val checkBox = CheckBox(activity).apply { setText(R.string.do_not_show_again) }
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setView(checkBox)
            .setPositiveButton(primaryButtonText) { _, _ ->
                preferences.edit().putBoolean(preferenceKey, checkBox.isChecked).apply()
                // The flag is written with the box's state on every primary press, so pressing
                // with the box unticked keeps the dialog on for next time.
                onPrimaryButtonClicked()
            }
            .setNegativeButton(secondaryButtonText, null)
            .show()
    }
}
