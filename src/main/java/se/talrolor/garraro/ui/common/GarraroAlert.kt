/*
 * Builder collects optional icon, texts, callbacks and colors, and build turns them into one
 * AlertDialog. show displays that dialog on the UI thread unless the activity is finishing. The
 * companion gives a one-call error alert with the error icon and an OK button.
 */
package se.talrolor.garraro.ui.common

import android.app.Activity
import android.content.DialogInterface
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import se.talrolor.garraro.R

/** The app's alert: icon, title, description, a primary and an optional secondary button. */
class GarraroAlert private constructor(private val activity: Activity, private val dialog: AlertDialog) {

    fun show() {
        // Skips showing once the activity is finishing, so no dialog is attached to a closing
        // window.
        if (activity.isFinishing) return
        // runOnUiThread lets show be called from any thread; on the UI thread it runs at once.
        activity.runOnUiThread { dialog.show() }
    }

    class Builder(private val activity: Activity) {
        @DrawableRes private var icon: Int? = null
        private var title: String? = null
        private var description: String? = null
        private var primaryButtonText: String? = null
        private var onPrimaryButtonClick: (() -> Unit)? = null
        private var secondaryButtonText: String? = null
        @ColorRes private var secondaryButtonTextColor: Int? = null
        private var onSecondaryButtonClick: (() -> Unit)? = null
        private var onDismiss: (() -> Unit)? = null
        /**
         * Defaults to true, so a tap outside closes the alert unless
         * setCancelOnOutsideClick(false) is called.
         */
        private var cancelOnOutsideClick = true

        fun setIcon(@DrawableRes icon: Int) = apply { this.icon = icon }
        fun setTitle(title: String) = apply { this.title = title }
        fun setDescription(description: String) = apply { this.description = description }

        /** Without a text the button reads OK; it always closes the alert. */
        fun setPrimaryButton(text: String? = null, onClick: (() -> Unit)? = null) = apply {
            primaryButtonText = text
            onPrimaryButtonClick = onClick
        }

        fun setSecondaryButton(text: String, @ColorRes textColorRes: Int? = null, onClick: (() -> Unit)? = null) = apply {
            secondaryButtonText = text
            secondaryButtonTextColor = textColorRes
            onSecondaryButtonClick = onClick
        }

        fun setOnDismiss(onDismiss: () -> Unit) = apply { this.onDismiss = onDismiss }
        fun setCancelOnOutsideClick(cancel: Boolean) = apply { cancelOnOutsideClick = cancel }

        fun build(): GarraroAlert {
            // The primary button is always added. The dismiss listener fires on every way of
            // closing, so onDismiss also runs after either button's callback.
            val builder = AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(description)
                .setPositiveButton(primaryButtonText ?: activity.getString(android.R.string.ok)) { _, _ -> onPrimaryButtonClick?.invoke() }
                .setOnDismissListener { onDismiss?.invoke() }
            icon?.let { builder.setIcon(it) }
            // The secondary button is added only when a text was set. A color or callback given
            // without text never takes effect.
            secondaryButtonText?.let { text -> builder.setNegativeButton(text) { _, _ -> onSecondaryButtonClick?.invoke() } }
            val dialog = builder.create()
            // Applied to the created dialog, because the builder has no matching setter.
            dialog.setCanceledOnTouchOutside(cancelOnOutsideClick)
            secondaryButtonTextColor?.let { color ->
                dialog.setOnShowListener {
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, color))
                }
            }
            // The dialog is created once here, so calling show again on the same alert shows the
            // same dialog.
            return GarraroAlert(activity, dialog)
        }
    }

    companion object {
        /**
         * Passes no text or callback to the primary button, so the alert reads OK and only closes.
         */
        fun showErrorAlert(activity: Activity, title: String, description: String) {
            Builder(activity)
                .setIcon(R.drawable.error_triangle)
                .setTitle(title)
                .setDescription(description)
                .setPrimaryButton()
                .build()
                .show()
        }
    }
}
