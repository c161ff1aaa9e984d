/*
 * Reacts to a selected route leg. A null id is ignored, and the selection is cleared when the map
 * root is not showing. Otherwise the leg bottom sheet is opened unless one is already attached.
 */
package se.talrolor.garraro.ui.main

import se.talrolor.garraro.ui.map.MapRootFragment
import se.talrolor.garraro.ui.planroute.RouteLegBottomSheetFragment

internal suspend fun MainActivity.handleRouteLegSelection(legId: String?) {
    if (legId == null) return

    if (currentRootFragment !is MapRootFragment) {
        tripPlannerManager.selectRouteLeg(null)
        return
    }

    val isSheetAlreadyOpen = supportFragmentManager.fragments.any { it is RouteLegBottomSheetFragment }
    if (!isSheetAlreadyOpen) {
        openBottomSheet(RouteLegBottomSheetFragment.newInstance(), false)
    }
}
