/*
 * Brings map, hazard, safety and route settings in line with the user's premium status. Gaining
 * premium reapplies stored preferences. Losing premium switches premium-only options off or
 * downgrades them to free choices.
 */
package se.talrolor.garraro.ui.main

import se.talrolor.garraro.data.enums.MapType
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.managers.FirestoreSubManagers.SafetyTrackingManager

/**
 * Applies or reverts the premium-only settings when the user's premium value changes.
 */
class PremiumStateChangeHandler(private val activity: MainActivity) {
    suspend operator fun invoke(isPremium: Boolean): Unit =
        with(activity) {
            if (isPremium) {
                // Speed limit display comes back from the stored preference rather than being
                // forced on.
                mapSettingsRepository.setShowSpeedLimitToSharedPrefValue()
                hazardWarningsRepository.togglePremiumHazardTypes()

                // Crash detection changes, in either branch, only when remote config marks it as
                // premium.
                if (firebaseRemoteConfigManager.isCrashDetectionPremiumFeature()) {
                    mapSettingsRepository.setCrashDetectionEnabledToSharedPrefValue()
                }
            } else {
                // Topographic falls back to default, and the style reloads so the map changes at
                // once.
                if (mapSettingsRepository.currentMapType == MapType.TOPOGRAPHIC) {
                    mapSettingsRepository.saveMapType(MapType.DEFAULT)
                    setMapStyle()
                }

                SafetyTrackingManager.toggleSafetyTrackingEnabled(false)
                mapSettingsRepository.setShowSpeedLimit(false)
                hazardWarningsRepository.clearPremiumEnabledTypes()

                if (firebaseRemoteConfigManager.isCrashDetectionPremiumFeature()) {
                    mapSettingsRepository.setCrashDetectionEnabled(false)
                }

                // Curvy routing becomes avoid-highway; other road types are kept.
                if (tripPlannerManager.routeSettings.value.roadType == RoadType.CURVY) {
                    tripPlannerManager.updateRoadType(RoadType.AVOID_HIGHWAY)
                }
            }
        }
}
