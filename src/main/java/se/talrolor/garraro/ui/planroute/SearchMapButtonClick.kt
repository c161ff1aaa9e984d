/*
 * Opens the location search in map-search mode full screen, passing the slide_up and slide_down
 * animators.
 */
package se.talrolor.garraro.ui.planroute

import se.talrolor.garraro.R

internal class SearchMapButtonClick(private val fragment: PreviewRouteFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.activityCommunicator.navigateFullscreen(
            SearchLocationFragment.newInstance(SearchLocationMode.MAP_SEARCH),
            R.animator.slide_up,
            R.animator.slide_down
        )
    }
}
