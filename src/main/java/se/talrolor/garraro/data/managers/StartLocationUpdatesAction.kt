/*
 * Passes each received location on to the tracking service, but only while the given coroutine
 * scope is still active. After the scope is cancelled, late locations are dropped and never reach
 * the service.
 */
package se.talrolor.garraro.data.managers

import android.location.Location

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal class StartLocationUpdatesAction(
    private val scope: CoroutineScope,
    private val service: TrackingService
) {

    suspend operator fun invoke(location: Location) {
        if (!scope.isActive) {
            return
        }

        service.onLocationUpdated(location)
    }
}
