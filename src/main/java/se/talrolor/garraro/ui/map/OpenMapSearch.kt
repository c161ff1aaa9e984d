/*
 * Opens location search in MAP_SEARCH mode. It closes the tab bottom sheet first, then shows a new
 * SearchLocationFragment fullscreen with the slide_up and slide_down animators.
 */
package se.talrolor.garraro.ui.map

import se.talrolor.garraro.R
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.planroute.SearchLocationMode

class OpenMapSearch(private val fragment: MapFragment) : () -> Unit {
    override fun invoke() {
        fragment.tabActivityCommunicator.closeBottomSheet()
        fragment.activityCommunicator.navigateFullscreen(
            SearchLocationFragment.newInstance(SearchLocationMode.MAP_SEARCH),
            R.animator.slide_up,
            R.animator.slide_down
        )
    }
}
