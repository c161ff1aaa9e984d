/*
 * Stores the latest speed unit through the fragment's sharedPrefManager; a null unit stores
 * nothing.
 */
package se.talrolor.garraro.ui.map

import se.talrolor.garraro.data.model.DistanceUnit

fun saveSpeedUnit(
    fragment: MapFragment,
    unit: DistanceUnit?,
) {
    unit?.let { fragment.sharedPrefManager.setLatestSpeedUnit(it) }
}
