/*
 * Callback for a chosen RoadType and a dismiss callback without arguments.
 */
package se.talrolor.garraro.ui.planroute

import se.talrolor.garraro.data.enums.RoadType

interface RouteSettingsBottomSheetClickListener {
    fun onRoadTypeSelected(roadType: RoadType)
    fun onDismiss()
}
