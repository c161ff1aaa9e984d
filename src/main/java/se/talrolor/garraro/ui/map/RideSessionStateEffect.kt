/*
 * Applies one ride session state to the bottom sheet fragment. Loading and Joined start
 * participant overviewing and hide-observation, CapacityReached hides the sheet, and other states
 * do nothing.
 */
package se.talrolor.garraro.ui.map

import com.google.android.material.bottomsheet.BottomSheetBehavior
import se.talrolor.garraro.data.managers.RideSessionState

internal class RideSessionStateEffect(
    private val stateValue: RideSessionState,
    private val fragment: RideSessionBottomSheetFragment
) {
    fun execute() {
        when (stateValue) {
            is RideSessionState.Loading, is RideSessionState.Joined -> { handleJoinedOrLoadingState() }
            is RideSessionState.CapacityReached -> { fragment.setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN) }
            else -> {}
        }
    }

    private fun handleJoinedOrLoadingState() {
        // Overviewing is set before observation begins. Otherwise shouldHideBottomSheet could
        // first yield true while overviewing is still false, and the collector would hide the
        // sheet.
        fragment.viewModel.setRideParticipantOverviewing(true)
        fragment.setupShouldHideObserving()
    }
}
