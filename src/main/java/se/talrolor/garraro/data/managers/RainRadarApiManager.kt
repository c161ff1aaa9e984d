/*
 * One job at a time polls the weather maps API and writes the newest radar tile URL into a state
 * flow. getLatestTilesUrl restarts the loop with no delay and returns that flow;
 * startRefreshRainTimer restarts it after a given delay, and each restart cancels the job before
 * it.
 */
package se.talrolor.garraro.data.managers

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.di.RainViewerAPI
import timber.log.Timber

/** Keeps the tile URL of the newest rain radar frame, refreshed every ten minutes. */
@Singleton
class RainRadarApiManager @Inject constructor(
    private val rainViewerAPI: RainViewerAPI,
    private val dispatcher: CoroutineDispatcher
) {
    /**
     * Null until the first successful fetch; a failed fetch leaves the last value in place.
     */
    private val latestTilesUrl = MutableStateFlow<String?>(null)
    private var refreshJob: Job? = null

    fun getLatestTilesUrl(): Flow<String?> {
        // Every call restarts the loop, so each caller triggers an immediate fetch.
        startRefreshRainTimer(0)
        return latestTilesUrl
    }

    fun startRefreshRainTimer(delayMillis: Long) {
        refreshJob?.cancel()
        refreshJob = CoroutineScope(dispatcher).launch {
            delay(delayMillis)
            // Cancellation ends the loop at the next delay or isActive check.
            while (isActive) {
                try {
                    val maps = rainViewerAPI.getWeatherMaps()
                    // The newest past frame by time gives the URL, with tile size 256 and the
                    // {z}/{x}/{y} placeholders filled in by the map; an empty past list sets null.
                    latestTilesUrl.value = maps.radar.past.maxByOrNull { it.time }
                        ?.let { "${maps.host}${it.path}/256/{z}/{x}/{y}/2/1_1.png" }
                } catch (e: Exception) {
                    // Errors are only logged; the loop goes on and tries again after the interval.
                    Timber.tag("RainRadarApiManager").d("weather maps failed: ${e.localizedMessage}")
                }
                delay(REFRESH_INTERVAL_MILLIS)
            }
        }
    }

    /**
     * The next getLatestTilesUrl or startRefreshRainTimer starts a new loop.
     */
    fun cancelRefreshRainTimer() {
        refreshJob?.cancel()
        refreshJob = null
    }

    private companion object {
        /**
         * 10 × 60 × 1000 = 600,000 ms, ten minutes.
         */
        const val REFRESH_INTERVAL_MILLIS = 10 * 60 * 1000L
    }
}
