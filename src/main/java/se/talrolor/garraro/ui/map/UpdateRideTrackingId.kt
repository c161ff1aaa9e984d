/*
 * Passes a safety tracking id unchanged to RidesManager.updateRideSafetyTrackingId.
 */
package se.talrolor.garraro.ui.map

import se.talrolor.garraro.data.managers.FirestoreSubManagers.RidesManager

object UpdateRideTrackingId : (String) -> Unit {

    override fun invoke(safetyTrackingId: String) {
        RidesManager.updateRideSafetyTrackingId(safetyTrackingId)
    }
}
