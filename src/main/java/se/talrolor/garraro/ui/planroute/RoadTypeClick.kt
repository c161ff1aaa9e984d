/*
 * Click handler that forwards to the fragment's onClickRoadType, used by RoadTypeMapButton.
 */
package se.talrolor.garraro.ui.planroute

internal class RoadTypeClick(private val fragment: PreviewRouteFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.onClickRoadType()
    }
}
