/*
 * Animates selection of the given leg, or deselection when the id is null.
 */
package se.talrolor.garraro.data.managers

internal suspend inline fun RouteMapManager.applySelectedLeg(legId: String?) {
    if (legId != null) animateSelectionOfRouteLeg(legId) else animateDeselectionOfRouteLeg()
}
