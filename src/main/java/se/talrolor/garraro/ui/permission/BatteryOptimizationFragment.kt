/*
 * Builds the battery optimization prompt in Compose and reports the rider's choice through
 * BatteryOptimizationViewModel before popping itself off the stack through the host activity.
 * Opening settings leaves the prompt open; on return onResume checks again and closes it with a
 * true answer once the app is exempt. Skip also answers true, while Close answers false. The host
 * must implement ActivityCommunicator, since every way out pops through it.
 */
package se.talrolor.garraro.ui.permission

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.common.ActivityCommunicator

/**
 * Asks the rider to turn off battery optimization before a ride is recorded. The answer goes to
 * the screen that opened this one: true starts the ride, false (closing) starts nothing.
 */
@AndroidEntryPoint
class BatteryOptimizationFragment : Hilt_BatteryOptimizationFragment() {
    /**
     * Scoped to this fragment and built by the Hilt factory its base class installs.
     */
    private val viewModel: BatteryOptimizationViewModel by viewModels()
    /**
     * Set in onCreateView; finish reads it, and onResume comes after onCreateView, so its call
     * always finds it set.
     */
    private lateinit var activityCommunicator: ActivityCommunicator

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Unchecked cast: a host that is not an ActivityCommunicator throws ClassCastException
        // here.
        activityCommunicator = activity as ActivityCommunicator
        return ComposeView(requireContext()).apply {
            setContent {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorResource(R.color.colorBackgroundDark))
                        .padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    Text(stringResource(R.string.battery_optimization_title), color = colorResource(R.color.textColor))
                    Text(stringResource(R.string.battery_optimization_description), color = colorResource(R.color.textSubtitleColor))
                    // Opens the system screen for battery optimization; nothing is returned, and
                    // the new state is read in onResume instead.
                    Button(onClick = ::openBatterySettings, modifier = Modifier.fillMaxWidth()) {
                        Text(stringResource(R.string.battery_optimization_open_settings))
                    }
                    // Skip still answers true, so the ride starts while optimization stays on.
                    TextButton(onClick = { finish(true) }, modifier = Modifier.fillMaxWidth()) {
                        Text(stringResource(R.string.Skip))
                    }
                    // The only call that answers false.
                    TextButton(onClick = { finish(false) }, modifier = Modifier.fillMaxWidth()) {
                        Text(stringResource(R.string.close))
                    }
                }
            }
        }
    }

    /**
     * Runs on first display and again on return from settings, so a new exemption is noticed
     * without any result callback.
     */
    override fun onResume() {
        super.onResume()
        // Nothing to ask on a device without the setting, or once the app is exempt.
        if (!viewModel.isAllowedToShowBatteryOptimization.value || isIgnoringBatteryOptimizations()) {
            // This can pop the screen during its first resume, before the rider sees anything;
            // .value is only the flag's current value, so a later change is read at the next
            // resume.
            finish(true)
        }
    }

    private fun isIgnoringBatteryOptimizations(): Boolean {
        // Queries the platform PowerManager for this app's own package; the method exists from API
        // 23.
        val powerManager = requireContext().getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isIgnoringBatteryOptimizations(requireContext().packageName)
    }

    private fun openBatterySettings() {
        // Starts settings as a separate activity, so this fragment stays on the stack and resumes
        // when the rider comes back.
        startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
    }

    /**
     * The answer is stored before popping, so the screen underneath can read it once this one is
     * gone.
     */
    private fun finish(shouldStart: Boolean) {
        viewModel.setShouldStartAfterPermissionFlow(shouldStart)
        activityCommunicator.popStack()
    }

    companion object {
        /**
         * Takes no arguments; the screen reads everything it needs from the view model and the
         * system.
         */
        fun newInstance() = BatteryOptimizationFragment()
    }
}
