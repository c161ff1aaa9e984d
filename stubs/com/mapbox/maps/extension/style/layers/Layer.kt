// Stand-in for the Mapbox style extension's Layer base and Style.addLayer: a layer is its id, its
// source and the properties set on it, kept in memory.
package com.mapbox.maps.extension.style.layers

import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility

abstract class Layer(val layerId: String, val sourceId: String?) {
    val properties = HashMap<String, Any>()

    fun visibility(visibility: Visibility) {
        properties["visibility"] = visibility
    }
}

/** Adds the layer on top; a style that already has a layer with this id keeps it. */
fun Style.addLayer(layer: Layer) {
    if (!styleLayerExists(layer.layerId)) layers += layer
}
