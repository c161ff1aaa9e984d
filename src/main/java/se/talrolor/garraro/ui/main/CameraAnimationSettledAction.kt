/*
 * Clears the search-result animation flag, runs the activity's viewport-settled handling, then
 * turns map move monitoring back on.
 */
package se.talrolor.garraro.ui.main

class CameraAnimationSettledAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            isAnimatingToSearchResult = false
            onViewportSettled()
            searchResultManager.toggleShouldMonitorMapMove(true)
        }
    }
}
