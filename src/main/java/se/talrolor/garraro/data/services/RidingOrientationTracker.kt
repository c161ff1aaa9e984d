package se.talrolor.garraro.data.services

import android.content.res.Configuration

/**
 * Counts, during one ride, how often the screen was in portrait and in landscape when the tracking
 * service reported another batch of coordinates; reset once the ride is saved.
 */
object RidingOrientationTracker {
    var portraitCount = 0
        private set
    var landscapeCount = 0
        private set

    fun incrementTracker(orientation: Int) {
        when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> landscapeCount++
            Configuration.ORIENTATION_PORTRAIT -> portraitCount++
        }
    }

    fun reset() {
        portraitCount = 0
        landscapeCount = 0
    }
}
