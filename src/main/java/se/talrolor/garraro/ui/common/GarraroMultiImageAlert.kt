/*
 * Shows the alerts in one dialog built from the first alert. Each button press swaps the binding's
 * data to the next alert.
 */
package se.talrolor.garraro.ui.common

import android.app.Activity
import android.view.LayoutInflater
import se.talrolor.garraro.R
import se.talrolor.garraro.data.extensions.setSafeOnClickListener
import se.talrolor.garraro.databinding.GarraroImageAlertBinding

/** Shows its alerts one after another in one dialog: the button moves on, and closes it after the last. */
class GarraroMultiImageAlert(val alerts: List<GarraroImageAlert>) {

    fun show(activity: Activity) {
        if (activity.isFinishing) {
            return
        }
        activity.runOnUiThread {
            val binding = GarraroImageAlertBinding.inflate(LayoutInflater.from(activity))
            // first() throws when the list is empty, so at least one alert is required.
            val dialog = alerts.first().setupBinding(binding, activity)
            // The counter is captured by the click listener. With three alerts, the first two
            // presses show items 1 and 2, and the third press dismisses the dialog.
            var index = 0
            binding.button.setSafeOnClickListener {
                if (++index < alerts.size) {
                    binding.alertData = alerts[index]
                    // Reapplied for each new alert after alertData changes.
                    alerts[index].setColorizedTitleSubstring(binding)
                } else {
                    dialog.dismiss()
                }
            }
            // The window's default background is made transparent, so only the inflated layout's
            // own shape shows.
            dialog.window?.decorView?.setBackgroundResource(R.color.colorTransparent)
        }
    }
}
