/*
 * Shows the feedback screen after a crash alarm ends. The user picks a cancel reason, may type a
 * note, and sends both. The fragment reads its cancelled flag from the arguments, then observes
 * the view model's reason list and chosen reason. A tap in the list adapter goes through
 * onChooseReason into the view model. The chosen-reason observer then shows the input and enables
 * Send, which reports the feedback, resets crash and address state on the activity-scoped view
 * model, and clears the back stack.
 */
package se.talrolor.garraro.ui.alarm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.Screen
import se.talrolor.garraro.data.extensions.applySystemBarInsets
import se.talrolor.garraro.data.local.CancelAlarmReason
import se.talrolor.garraro.data.managers.FirestoreSubManagers.CloudFunctionsManager
import se.talrolor.garraro.data.managers.TrackingServiceManager
import se.talrolor.garraro.data.model.EventScreen
import se.talrolor.garraro.data.services.EventService
import se.talrolor.garraro.databinding.AlarmCanceledFragmentBinding
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.BackPressHandler
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.settings.SettingsActivity

class AlarmCanceledFragment : Fragment(), BackPressHandler {

    /**
     * Stays false when the fragment has no arguments, and only picks the title shown while no
     * reason is chosen.
     */
    private var isCancelled = false
    private lateinit var binding: AlarmCanceledFragmentBinding
    private lateinit var viewModel: AlarmCancelViewModel
    /**
     * Scoped to the host activity, so the crashId and address cleared here are the ones other
     * screens of that activity share.
     */
    private val mainViewModel: CurrentUserViewModel by activityViewModels()
    private lateinit var activityCommunicator: ActivityCommunicator

    /**
     * Handed to each adapter so that list taps reach the view model created in onCreateView.
     */
    private val onChooseReason = object : OnChooseReason {
        override fun onChoose(reason: CancelAlarmReason) {
            viewModel.chooseReason(reason)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCancelled = it.getBoolean(IS_CANCELLED)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.alarm_canceled_fragment, container, false)

        // Insets are skipped when the screen is hosted by SettingsActivity.
        if (activity !is SettingsActivity) {
            binding.root.applySystemBarInsets(top = true, start = true, end = true)
            binding.topContainer.applySystemBarInsets(bottom = true)
        }

        // Both view model and communicator must be set before the setup calls below, which use
        // them. The cast throws if the host activity does not implement ActivityCommunicator.
        viewModel = ViewModelProvider(this)[AlarmCancelViewModel::class.java]
        activityCommunicator = activity as ActivityCommunicator
        setupSendButton()
        setupReasonList()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        MixpanelService.Screen.track(context, Screen.CRASH_ALARM_CANCEL)
        EventService.setScreenName(EventScreen.crashAlarmCancelScreen)
    }

    private fun setupReasonList() {
        // With no reason chosen, the input is hidden and Send is disabled, and the title reads
        // Alarm_dismissed when isCancelled is true or crash_alarm_feedback otherwise. Any chosen
        // reason shows the input and the What_happened title.
        viewModel.chosenReason.observe(viewLifecycleOwner) {
            binding.inputContainer.visibility = if (it == null) View.GONE else View.VISIBLE
            binding.contentTitle.visibility = if(it == null) View.VISIBLE else View.GONE
            binding.title.text = if (it == null)
                if (isCancelled) getString(R.string.Alarm_dismissed)
                else getString(R.string.crash_alarm_feedback)
            else getString(R.string.What_happened)
            binding.sendButton.setDisabled(it == null)
        }
        viewModel.reasons.observe(viewLifecycleOwner) {
            // Each emission of the list replaces the adapter with a new one.
            binding.reasonList.adapter =
                CancelAlarmReasonAdapter(requireActivity(), it, onChooseReason)
        }
    }

    private fun sendFeedback() {
        // Assumes a reason is chosen, because the observer keeps Send disabled while it is null.
        // The typed note may be empty.
        MixpanelService.Event.Crash.crashFeedback(context, viewModel.chosenReason.value!!.reason)
        CloudFunctionsManager.sendFeedBack(
            TrackingServiceManager.crashId,
            viewModel.chosenReason.value!!.reason,
            binding.input.editableText.toString()
        )
    }

    private fun setupSendButton() {
        binding.sendButton.setTitle(getString(R.string.Send))
        binding.sendButton.setOnClick {
            sendFeedback()
            // Runs after the feedback call, so the crash id read in sendFeedback is taken first.
            mainViewModel.crashId = null
            mainViewModel.setUserAddress(null)
            activityCommunicator.clearBackStack()
        }
    }

    // Back presses are ignored on this screen.
    override fun onBackPress() {
    }

    companion object {
        /**
         * Bundle key that newInstance writes and onCreate reads.
         */
        const val IS_CANCELLED = "IS_CANCELLED"
        @JvmStatic
        fun newInstance(isCancelled: Boolean) =
            AlarmCanceledFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(IS_CANCELLED, isCancelled)
                }
            }
    }
}
