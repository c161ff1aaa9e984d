// Stand-in for the Mapbox Maps SDK v11 Style: the sources, layers (in drawing order, bottom first)
// and images of a loaded style, kept in memory.
package com.mapbox.maps

import android.graphics.Bitmap
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.sources.Source

class Style internal constructor(val styleURI: String) {
    fun interface OnStyleLoaded {
        fun onStyleLoaded(style: Style)
    }

    internal val layers = mutableListOf<Layer>()
    internal val sources = LinkedHashMap<String, Source>()
    internal val images = HashMap<String, Bitmap>()

    fun addImage(imageId: String, bitmap: Bitmap) {
        images[imageId] = bitmap
    }

    fun styleLayerExists(layerId: String) = layers.any { it.layerId == layerId }

    fun styleSourceExists(sourceId: String) = sourceId in sources

    fun removeStyleLayer(layerId: String) {
        layers.removeAll { it.layerId == layerId }
    }

    fun removeStyleSource(sourceId: String) {
        sources.remove(sourceId)
    }

    /** A position naming a layer the style lacks leaves the layer where it was. */
    fun moveStyleLayer(layerId: String, layerPosition: LayerPosition) {
        val old = layers.indexOfFirst { it.layerId == layerId }.takeIf { it >= 0 } ?: return
        val layer = layers.removeAt(old)
        fun index(id: String) = layers.indexOfFirst { it.layerId == id }.takeIf { it >= 0 }
        val new = with(layerPosition) { above?.let { index(it)?.plus(1) } ?: below?.let { index(it) } ?: at } ?: old
        layers.add(new.coerceIn(0, layers.size), layer)
    }
}
