/*
 * Clears the follow line through the map communicator, then sets the view model's
 * remove-follow-line flag to false.
 */
package se.talrolor.garraro.ui.map

class LeftMapClearFollowLineClick(
    private val fragment: MapFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.mapCommunicator.clearFollowLine()
        fragment.viewModel.setShouldShowRemoveFollowLine(false)
    }
}
