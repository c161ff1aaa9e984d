/*
 * Screen for the crash-alarm countdown. When its arguments say the countdown already finished, it
 * goes straight to the triggered screen. Otherwise it starts the AlarmViewModel countdown,
 * subtracting the time already passed. It mirrors each remaining second into the tracking
 * notification and stores the crash id and address in the activity-scoped CurrentUserViewModel.
 * Once the view model reports an alarm result, it replaces itself with AlarmTriggeredFragment. The
 * button stops the countdown and the background alarm, then swaps this screen for
 * AlarmCanceledFragment.
 */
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
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.talrolor.garraro.R
import se.talrolor.garraro.data.machines.TrackingStateMachine
import se.talrolor.garraro.data.managers.TrackingServiceManager
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.BackPressHandler
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.PrimaryButton

/**
 * The crash alarm: a countdown the rider can stop. Stopping leads to the feedback screen; when it
 * runs out the contacts are notified and the triggered screen follows. Back is ignored.
 */
@AndroidEntryPoint
class AlarmFragment : Hilt_AlarmFragment(), BackPressHandler {

    /**
     * Hilt sets this before onCreateView runs. It is read only to decide whether to show the
     * still-recording line.
     */
    @Inject
    lateinit var trackingStateMachine: TrackingStateMachine

    /**
     * Fragment-scoped, so the countdown lives only as long as this fragment. The view model's
     * onCleared stops the alarm sound.
     */
    private val viewModel: AlarmViewModel by viewModels()
    /**
     * Activity-scoped, so values stored here remain readable by other fragments of the same
     * activity.
     */
    private val currentUserViewModel: CurrentUserViewModel by activityViewModels()
    private lateinit var activityCommunicator: ActivityCommunicator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        activityCommunicator = activity as ActivityCommunicator
        val args = requireArguments()
        // Reads 0 if the argument is missing.
        val accuracy = args.getInt(ACCURACY)
        // A finished countdown navigates away during onCreateView and starts no countdown, so
        // passedTime is ignored. Otherwise, for example, a passedTime of 15 starts the count at
        // 45.
        if (args.getBoolean(COUNTDOWN_HAS_FINISHED)) openTriggered()
        else viewModel.startCountdown(args.getInt(PASSED_TIME))

        // Each tick also updates the notification's timer, so it matches the number on screen.
        viewModel.secondsLeft.observe(viewLifecycleOwner) { TrackingServiceManager.setNotificationCrashAlarmTimer(activity, it) }
        // The crash id and the crash site's address are kept for the alarm's feedback screen.
        currentUserViewModel.crashId = TrackingServiceManager.crashId
        // A null address means the lookup hasn't produced one yet, and fetchingAddress records
        // that. The address is stored whether it is null or not.
        TrackingServiceManager.observeUserAddress(viewLifecycleOwner) { address ->
            currentUserViewModel.fetchingAddress = address == null
            currentUserViewModel.setUserAddress(address)
        }
        // Any non-null result opens the triggered screen, true or false alike.
        viewModel.alarmTriggered.observe(viewLifecycleOwner) { if (it != null) openTriggered() }

        return ComposeView(requireContext()).apply {
            setBackgroundResource(R.color.colorBackgroundDark)
            isClickable = true
            setContent {
                // Shows ALARM_SECONDS until the first tick. The first tick already has the passed
                // time subtracted.
                val secondsLeft by viewModel.secondsLeft.observeAsState(AlarmViewModel.ALARM_SECONDS)
                Column(
                    modifier = Modifier.fillMaxSize().padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically)
                ) {
                    Text(stringResource(R.string.Crash_detected), color = colorResource(R.color.textColor), fontSize = 28.sp)
                    Text(secondsLeft.toString(), color = colorResource(R.color.colorAlarm), fontSize = 72.sp)
                    Text(stringResource(R.string.crash_alarm_countdown_description), color = colorResource(R.color.textSubtitleColor))
                    // The accuracy argument is formatted into the text as passed.
                    Text(stringResource(R.string.location_accuracy_x, accuracy), color = colorResource(R.color.textSubtitleColor))
                    if (trackingStateMachine.isTracking()) Text(stringResource(R.string.ride_still_recording), color = colorResource(R.color.textSubtitleColor))
                    PrimaryButton(onClick = { stopAlarm() }, buttonType = ButtonType.NoIcon(R.string.I_am_ok), modifier = Modifier.fillMaxWidth())
                }
            }
        }
    }

    /**
     * The countdown job is cancelled first, so it can no longer reach triggerAlarm and notify
     * contacts. Then the background alarm is stopped and the screen is swapped.
     */
    private fun stopAlarm() {
        viewModel.stopAlarm()
        TrackingServiceManager.stopBackgroundCrashAlarm(activity)
        activityCommunicator.popStack()
        activityCommunicator.navigateFullscreen(AlarmCanceledFragment.newInstance(true), R.animator.slide_up, R.animator.slide_down)
    }

    /**
     * Pops this fragment before pushing the next one, so back can't return to the countdown. The
     * address passed may still be null, and the triggered screen keeps observing for it.
     * isBackground is false on this path.
     */
    private fun openTriggered() {
        activityCommunicator.popStack()
        activityCommunicator.navigateFullscreen(
            AlarmTriggeredFragment.newInstance(TrackingServiceManager.userAddress, TrackingServiceManager.shouldSendToSOSAlarm(), false),
            R.animator.slide_up, R.animator.slide_down
        )
    }

    override fun onBackPress() {
    }

    companion object {
        private const val ACCURACY = "accuracy"
        private const val COUNTDOWN_HAS_FINISHED = "countdownHasFinished"
        private const val PASSED_TIME = "passedTime"

        /**
         * passedTime is in seconds and is subtracted from the view model's 60-second count.
         * Negative values count as 0.
         */
        fun newInstance(accuracy: Int, countdownHasFinished: Boolean, passedTime: Int) = AlarmFragment().apply {
            arguments = Bundle().apply {
                putInt(ACCURACY, accuracy)
                putBoolean(COUNTDOWN_HAS_FINISHED, countdownHasFinished)
                putInt(PASSED_TIME, passedTime)
            }
        }
    }
}
