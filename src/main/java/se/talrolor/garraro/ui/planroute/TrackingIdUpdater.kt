package se.talrolor.garraro.ui.planroute

import se.talrolor.garraro.data.managers.FirestoreSubManagers.RidesManager

/**
 * Tracking ID updater that records the safety tracking ID in the ride
 * manager.
 */
object TrackingIdUpdater : (String) -> Unit {
    /**
     * Passes every ID through unchanged, including empty ones; nothing is checked here.
     */
    override fun invoke(trackingId: String) {
        RidesManager.updateRideSafetyTrackingId(trackingId)
    }
}
