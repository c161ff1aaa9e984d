/*
 * Opens the safety tracking screen full screen, passing slide-in and slide-out right animations,
 * then logs that the safety tracking icon was clicked.
 */
package se.talrolor.garraro.ui.planroute

import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.Event
import se.talrolor.garraro.data.services.EventService
import se.talrolor.garraro.ui.safetytracking.SafetyTrackingFragment

internal class SafetyTrackingClick(private val fragment: PreviewRouteFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.activityCommunicator.navigateFullscreen(
            SafetyTrackingFragment.newInstance(),
            R.anim.slide_in_right,
            R.anim.slide_out_right
        )
        // Runs after navigation is requested, logging one event per click.
        EventService.logEvent(Event.safetyTrackingIconClicked)
    }
}
