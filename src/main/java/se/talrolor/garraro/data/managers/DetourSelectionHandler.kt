/*
 * Reacts to a detour selection change on the map: null animates the route leg's deselection,
 * otherwise the detour's leg is selected by id and then animated.
 */
package se.talrolor.garraro.data.managers

class DetourSelectionHandler(
    private val manager: RouteMapManager,
) {

    suspend fun handle(selectedDetour: RandomDetour?) {
        if (selectedDetour == null) {
            manager.animateDeselectionOfRouteLeg()
        } else {
            val selectedDetourFeature = selectedDetour.toLegFeature()
            manager.tripPlannerManager.selectRouteLeg(selectedDetourFeature.id())
            manager.animateSelectionOfDetour(selectedDetourFeature)
        }
    }
}
