/*
 * Screen that shows whether safety tracking is on and lets the user toggle it, open emergency
 * contacts or close. A Firestore snapshot listener on the user's safety-tracking document keeps
 * isSafetyTrackingEnabled and the button title in step. The toggle writes through
 * SafetyTrackingManager, and the local flag changes only when the listener reports the new state
 * back. Users without premium who try to turn tracking on are sent to the paywall instead. The
 * listener is registered in onCreateView and removed in onDestroyView.
 */
package se.talrolor.garraro.ui.safetytracking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.firebase.firestore.ListenerRegistration
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.PremiumPaywall
import se.talrolor.garraro.data.extensions.SafeClickListener
import se.talrolor.garraro.data.extensions.applySystemBarInsets
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine
import se.talrolor.garraro.data.machines.TrackingStateMachine
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.FirestoreSubManagers.SafetyTrackingManager
import se.talrolor.garraro.databinding.SafetyTrackingFragmentBinding
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.onboarding.emergencyServices.IceContactsFragment

/**
 * Safety tracking: while it is on, the rider's live position is shared with their emergency
 * contacts and friends during rides. Turning it on is a premium feature.
 */
@AndroidEntryPoint
class SafetyTrackingFragment : Hilt_SafetyTrackingFragment() {
    @Inject
    lateinit var trackingStateMachine: TrackingStateMachine

    @Inject
    lateinit var autoRecenterTimerStateMachine: AutoRecenterTimerStateMachine

    private lateinit var binding: SafetyTrackingFragmentBinding
    private lateinit var activityCommunicator: ActivityCommunicator
    private val currentUserViewModel: CurrentUserViewModel by activityViewModels()
    private var safetyTrackingRegistration: ListenerRegistration? = null
    private var isSafetyTrackingEnabled = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SafetyTrackingFragmentBinding.inflate(inflater, container, false)
        binding.container.applySystemBarInsets(top = true, bottom = true)
        // The host activity must implement ActivityCommunicator, or this cast throws.
        activityCommunicator = activity as ActivityCommunicator

        binding.addContact.setOnClick { openEmergencyContacts() }
        binding.emergencyContacts.setOnClickListener { openEmergencyContacts() }
        binding.enableButton.setOnClick(SafeClickListener { toggleSafetyTracking() })
        binding.doneButton.setOnClickListener { close() }

        // When userSafetyTrackingRef is null, no listener is registered, so the flag stays false
        // and the button keeps its enable title.
        safetyTrackingRegistration = FirestoreManager.userSafetyTrackingRef?.addSnapshotListener { snapshot, error ->
            if (error != null) return@addSnapshotListener
            // On error the last known state is kept. A missing document, a missing field or a
            // field that is not a Boolean all count as off.
            isSafetyTrackingEnabled = snapshot?.get("isSafetyTrackingEnabled") as? Boolean ?: false
            updateEnableButton()
        }
        // Sets the title from the default false before the first snapshot arrives.
        updateEnableButton()

        return binding.root
    }

    override fun onDestroyView() {
        safetyTrackingRegistration?.remove()
        super.onDestroyView()
    }

    private fun updateEnableButton() {
        binding.enableButton.setTitle(
            getString(if (isSafetyTrackingEnabled) R.string.safety_tracking_disable else R.string.safety_tracking_enable)
        )
    }

    /** Turning it on needs premium; turning it off during a ride also ends the ride's sharing. */
    private fun toggleSafetyTracking() {
        if (!isSafetyTrackingEnabled && !currentUserViewModel.isPremium) {
            activityCommunicator.navigateToPremium(PremiumPaywall.MAIN_MAP_SAFETY_TRACKING_ACTIVATE)
            return
        }
        SafetyTrackingManager.toggleSafetyTrackingEnabled(!isSafetyTrackingEnabled)
        // isSafetyTrackingEnabled still holds its value from before the toggle, because only the
        // listener changes it. This branch therefore runs when the user turns tracking off while a
        // ride is being tracked.
        if (isSafetyTrackingEnabled && trackingStateMachine.isTracking()) {
            SafetyTrackingManager.endSafetyTracking {}
        }
    }

    private fun openEmergencyContacts() {
        activityCommunicator.navigateFullscreen(
            IceContactsFragment.newInstance(),
            R.animator.slide_up,
            R.animator.slide_down,
        )
    }

    private fun close() {
        // Tells the auto-recenter timer that the interaction has ended before the screen is
        // popped.
        autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_END_INTERACTION)
        activityCommunicator.popStack()
    }

    companion object {
        fun newInstance() = SafetyTrackingFragment()
    }
}
