/*
 * Suspends for the given milliseconds without blocking a thread, then sets up the fragment's
 * explorer perimeters.
 */
package se.talrolor.garraro.ui.map

import kotlinx.coroutines.delay

internal suspend fun startDelayedExplorerPerimetersSetup(
    fragment: MapFragment,
    durationInMillis: Long
) {
    delay(durationInMillis)
    fragment.setupExplorerPerimeters()
}
