package se.talrolor.garraro.ui.map

import se.talrolor.garraro.R
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.planroute.SearchLocationMode

/**
 * Performs exactly the same steps as OpenMapSearch, closing the bottom sheet and then opening
 * MAP_SEARCH fullscreen; the compact search bar uses it.
 */
class OpenMapSearchCompact(
    private val fragment: MapFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.tabActivityCommunicator.closeBottomSheet()
        fragment.activityCommunicator.navigateFullscreen(
            SearchLocationFragment.newInstance(SearchLocationMode.MAP_SEARCH),
            R.animator.slide_up,
            R.animator.slide_down
        )
    }
}
