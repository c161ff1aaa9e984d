/*
 * Handles the search tap in three steps. It first closes the bottom sheet, then sends
 * DID_START_INTERACTION to the auto-recenter timer state machine. Finally it opens
 * SearchLocationFragment fullscreen in MAP_SEARCH mode with the slide_up and slide_down animators.
 */
package se.talrolor.garraro.ui.map

import se.talrolor.garraro.R
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.planroute.SearchLocationMode

class LeftMapSearchClick(
    private val fragment: MapFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.tabActivityCommunicator.closeBottomSheet()
        fragment.autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_START_INTERACTION)
        fragment.activityCommunicator.navigateFullscreen(
            SearchLocationFragment.newInstance(SearchLocationMode.MAP_SEARCH),
            R.animator.slide_up,
            R.animator.slide_down,
        )
    }
}
