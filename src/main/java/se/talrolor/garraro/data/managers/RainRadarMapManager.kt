/*
 * Shows a rain radar raster overlay on a map style only while both a user setting and a remote
 * flag allow it. observeRainRadarVisible keeps the style and collects the setting on the
 * background dispatcher. While the overlay is allowed, it collects the latest tiles URL, and each
 * emission rebuilds the source and layer on the main dispatcher. onAppResume and onAppPause start
 * and stop the API manager's refresh timer.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.expressions.dsl.generated.interpolate
import com.mapbox.maps.extension.style.layers.addLayer
import com.mapbox.maps.extension.style.layers.generated.rasterLayer
import com.mapbox.maps.extension.style.sources.Source
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.rasterSource
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.talrolor.garraro.data.repositories.MapSettingsRepository

@Singleton
class RainRadarMapManager @Inject constructor(
    private val remoteConfigManager: FirebaseRemoteConfigManager,
    private val rainRadarApiManager: RainRadarApiManager,
    private val mapSettingsRepository: MapSettingsRepository,
    private val dispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher
) {
    companion object {
        const val RAIN_RASTER_LAYER_ID = "RAIN_RASTER_LAYER_ID"
        /**
         * The layer finds its tiles through this id, so getRainSource and rainRasterLayer must use
         * the same value.
         */
        private const val RAIN_SOURCE_ID = "RAIN_SOURCE_ID"
    }

    /**
     * The style from the latest observeRainRadarVisible call; while it is null, every add or
     * remove call does nothing.
     */
    private var style: Style? = null
    /**
     * Kept so that a repeat call cancels the earlier collector; otherwise two collectors would
     * edit the same style.
     */
    private var visibleSettingJob: Job? = null

    fun observeRainRadarVisible(style: Style) {
        this.style = style
        visibleSettingJob?.cancel()
        visibleSettingJob = CoroutineScope(dispatcher).launch {
            mapSettingsRepository.rainRadarVisible.collect {
                // Both conditions must hold. Otherwise the tile observing and the refresh timer
                // are stopped and the radar leaves the map.
                if (it && remoteConfigManager.rainMapEnabled()) {
                    observeRainRadarTilesUrl()
                } else {
                    cancelRainRadarTilesUrlObserving()
                    withContext(mainDispatcher) { removeRainRadarFromMapStyle() }
                }
            }
        }
    }

    fun onAppResume() {
        // Reads only the current value of the setting, so the timer restarts just when the overlay
        // should be visible.
        if (mapSettingsRepository.rainRadarVisible.value && remoteConfigManager.rainMapEnabled()) {
            rainRadarApiManager.startRefreshRainTimer(0)
        }
    }

    fun onAppPause() {
        // Cancels whatever the setting is, so pausing needs no check.
        rainRadarApiManager.cancelRefreshRainTimer()
    }

    //region Private
    private var apiObserveJob: Job? = null

    private fun observeRainRadarTilesUrl() {
        // Each true emission of the setting calls this, so the old job is cancelled first to avoid
        // doubled edits to the style.
        apiObserveJob?.cancel()
        apiObserveJob = CoroutineScope(dispatcher).launch {
            rainRadarApiManager.getLatestTilesUrl().collect { tilesUrl ->
                withContext(mainDispatcher) {
                    // A null URL takes the overlay off the map instead of leaving old tiles in
                    // place.
                    tilesUrl?.let {
                        addRainRadarToMapStyle(getRainSource(it))
                    } ?: removeRainRadarFromMapStyle()
                }
            }
        }
    }

    private fun cancelRainRadarTilesUrlObserving() {
        apiObserveJob?.cancel()
        apiObserveJob = null
        // Also stops the refresh timer, so no new URLs are fetched while the radar is hidden.
        rainRadarApiManager.cancelRefreshRainTimer()
    }

    private fun addRainRadarToMapStyle(source: Source) {
        // An existing source is replaced together with its layer so newer tiles are shown, and
        // repeated emissions add no duplicates.
        style?.takeIf { it.styleSourceExists(RAIN_SOURCE_ID) }?.let { removeRainRadarFromMapStyle() }
        // Trace: on the first URL no source exists, so both the source and the layer are added. On
        // a later URL the source exists, so both are removed and then added again with the new
        // tiles.
        style?.takeIf { !it.styleSourceExists(RAIN_SOURCE_ID) }?.addSource(source)
        style?.takeIf { !it.styleLayerExists(RAIN_RASTER_LAYER_ID) }?.addLayer(rainRasterLayer)
    }

    private fun removeRainRadarFromMapStyle() {
        // The layer is removed before the source because the layer refers to it.
        style?.removeStyleLayer(RAIN_RASTER_LAYER_ID)
        style?.removeStyleSource(RAIN_SOURCE_ID)
    }

    /**
     * A new source is built for each URL; it has one tile template and 256-pixel tiles.
     */
    private fun getRainSource(tilesUrl: String) = rasterSource(RAIN_SOURCE_ID) {
        tileSize(256L)
        tiles(listOf(tilesUrl))
    }

    /**
     * Built once and reused for every add, since its ids never change.
     */
    private val rainRasterLayer = rasterLayer(RAIN_RASTER_LAYER_ID, RAIN_SOURCE_ID) {
        rasterOpacity(getRasterOpacityExpression())
    }

    /**
     * Opacity follows zoom: 0.65 at zoom 6 or below and 0.80 at 9 or above. Between them it is
     * linear, so zoom 7.5 gives 0.725.
     */
    private fun getRasterOpacityExpression() = interpolate {
        linear()
        zoom()
        stop {
            literal(6.0)
            literal(0.65)
        }
        stop {
            literal(9.0)
            literal(0.80)
        }
    }
    //endregion
}
