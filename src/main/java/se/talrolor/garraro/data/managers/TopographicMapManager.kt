/*
 * Adds a raster tile overlay to a Mapbox style, or removes it. The tile URL template is read from
 * remote config only once, when this singleton builds its source, so later config changes don't
 * reach it. The same source and layer objects are reused every time they are added to a style.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.addLayer
import com.mapbox.maps.extension.style.layers.generated.rasterLayer
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.rasterSource
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TopographicMapManager @Inject constructor (
    private val firebaseRemoteConfigManager: FirebaseRemoteConfigManager
){
    companion object {
        const val TOPOGRAPHIC_SOURCE_ID = "TOPOGRAPHIC_SOURCE_ID"
        const val TOPOGRAPHIC_RASTER_LAYER_ID = "TOPOGRAPHIC_RASTER_LAYER_ID"
    }

    private val topographicSource = rasterSource(TOPOGRAPHIC_SOURCE_ID) {
        tileSize(256)
        tiles(listOf(firebaseRemoteConfigManager.topographicMapSource()))
    }

    private val topographicLayer = rasterLayer(TOPOGRAPHIC_RASTER_LAYER_ID, sourceId = TOPOGRAPHIC_SOURCE_ID) {
    }

    fun addTopographicToMapStyle(style : Style) {
        style.addSource(topographicSource)
        style.addLayer(topographicLayer)
    }

    fun removeTopographicFromMapStyle(style: Style){
        // The layer goes first because it references the source by id.
        style.removeStyleLayer(TOPOGRAPHIC_RASTER_LAYER_ID)
        style.removeStyleSource(TOPOGRAPHIC_SOURCE_ID)
    }
}
