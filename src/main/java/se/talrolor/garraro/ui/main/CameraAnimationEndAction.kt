/*
 * Marks the search-result camera animation as finished and turns map move monitoring back on.
 */
package se.talrolor.garraro.ui.main

class CameraAnimationEndAction(
    private val activity: MainActivity,
) : () -> Unit {

    override operator fun invoke() {
        activity.isAnimatingToSearchResult = false
        activity.searchResultManager.toggleShouldMonitorMapMove(true)
    }
}
