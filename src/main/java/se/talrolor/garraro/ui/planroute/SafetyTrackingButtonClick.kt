/*
 * Handles a tap on the safety tracking button. It reports the start of a user interaction to the
 * fragment's auto-recenter timer state machine, logs the click event, and then opens the safety
 * tracking screen fullscreen with right-side slide animations.
 */
package se.talrolor.garraro.ui.planroute

import se.talrolor.garraro.R
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.model.Event
import se.talrolor.garraro.data.services.EventService
import se.talrolor.garraro.ui.safetytracking.SafetyTrackingFragment

/**
 * Safety tracking button handler. Logs the click and opens the safety
 * tracking fragment.
 */
class SafetyTrackingButtonClick(
    private val fragment: NavigationFragment
) : () -> Unit {
    override fun invoke() {
        fragment.autoRecenterTimerStateMachine.transition(
            action = AutoRecenterTimerStateAction.DID_START_INTERACTION
        )
        EventService.logEvent(Event.safetyTrackingIconClicked)
        fragment.activityCommunicator.navigateFullscreen(
            SafetyTrackingFragment.newInstance(),
            R.anim.slide_in_right,
            R.anim.slide_out_right
        )
    }
}
