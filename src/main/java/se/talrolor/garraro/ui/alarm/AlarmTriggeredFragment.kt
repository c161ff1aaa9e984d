package se.talrolor.garraro.ui.alarm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.FirestoreSubManagers.CloudFunctionsManager
import se.talrolor.garraro.data.managers.TrackingServiceManager
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.BackPressHandler
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.PrimaryButton

/**
 * Shown once the crash alarm has gone out: who was notified (the emergency contacts or the SOS
 * alarm) and the address of the crash site, which may still be looked up. "I'm OK" tells the
 * notified that the rider is fine and leads to the feedback screen. Back is ignored.
 */
class AlarmTriggeredFragment : Fragment(), BackPressHandler {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The host activity must implement ActivityCommunicator, or this cast throws.
        val activityCommunicator = activity as ActivityCommunicator
        val args = requireArguments()
        val sendToSOS = args.getBoolean(SEND_TO_SOS)
        // Seeded from the argument, so an address found before this screen opened shows at once.
        val address = androidx.lifecycle.MutableLiveData(args.getString(USER_ADDRESS))
        // Null and empty updates are skipped, so a found address is never cleared by a later empty
        // one.
        TrackingServiceManager.observeUserAddress(viewLifecycleOwner) { if (!it.isNullOrEmpty()) address.value = it }
        return ComposeView(requireContext()).apply {
            setBackgroundResource(R.color.colorBackgroundDark)
            isClickable = true
            setContent {
                // Null until an address is known.
                val userAddress by address.observeAsState()
                Column(
                    modifier = Modifier.fillMaxSize().padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically)
                ) {
                    Text(stringResource(R.string.Crash_alarm_header), color = colorResource(R.color.textColor), fontSize = 28.sp)
                    Text(
                        stringResource(if (sendToSOS) R.string.sos_alarm_notified else R.string.emergency_contacts_notified),
                        color = colorResource(R.color.textSubtitleColor)
                    )
                    // A delegated property can't be smart-cast, so the value is asserted non-null
                    // after the emptiness check.
                    if (!userAddress.isNullOrEmpty()) Text(stringResource(R.string.crash_site_x, userAddress!!), color = colorResource(R.color.textColor))
                    // The callback result is dropped, and navigation happens at once without
                    // waiting for the call. stoppedCallback is true here, while the countdown's
                    // first trigger passes false.
                    PrimaryButton(onClick = {
                        CloudFunctionsManager.triggerCrashAlarm(TrackingServiceManager.crashId, args.getBoolean(IS_BACKGROUND), stoppedCallback = true) { }
                        activityCommunicator.popStack()
                        activityCommunicator.navigateFullscreen(AlarmCanceledFragment.newInstance(false), R.animator.slide_up, R.animator.slide_down)
                    }, buttonType = ButtonType.NoIcon(R.string.I_am_ok), modifier = Modifier.fillMaxWidth())
                }
            }
        }
    }

    override fun onBackPress() {
    }

    companion object {
        private const val USER_ADDRESS = "userAddress"
        private const val SEND_TO_SOS = "sendToSOS"
        private const val IS_BACKGROUND = "isBackground"

        /** isBackground: the alarm went out while the app was in the background. */
        fun newInstance(userAddress: String?, sendToSOS: Boolean, isBackground: Boolean) = AlarmTriggeredFragment().apply {
            // Arguments not set read back as false or null.
            arguments = Bundle().apply {
                putString(USER_ADDRESS, userAddress)
                putBoolean(SEND_TO_SOS, sendToSOS)
                putBoolean(IS_BACKGROUND, isBackground)
            }
        }
    }
}
