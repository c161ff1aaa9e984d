// Stand-in for the Mapbox style extension's GeoJSON, raster and vector sources and their builders.
// A GeoJSON source keeps its features, which the map's rendered-feature queries look at; tile
// sources keep their settings (no tiles are fetched).
package com.mapbox.maps.extension.style.sources.generated

import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Geometry
import com.mapbox.maps.extension.style.sources.Source

class GeoJsonSource(sourceId: String) : Source(sourceId) {
    var features: List<Feature> = emptyList()
        private set

    fun featureCollection(featureCollection: FeatureCollection) = apply { features = featureCollection.features().orEmpty() }
    fun feature(feature: Feature) = apply { features = listOf(feature) }
    fun geometry(geometry: Geometry) = feature(Feature.fromGeometry(geometry))
}

class RasterSource(sourceId: String) : Source(sourceId) {
    fun tiles(tiles: List<String>) = set("tiles", tiles)
    fun tileSize(tileSize: Long) = set("tileSize", tileSize)
}

class VectorSource(sourceId: String) : Source(sourceId) {
    fun tiles(tiles: List<String>) = set("tiles", tiles)
    fun minzoom(minzoom: Long) = set("minzoom", minzoom)
    fun maxzoom(maxzoom: Long) = set("maxzoom", maxzoom)
}

private fun Source.set(name: String, value: Any) {
    properties[name] = value
}

fun geoJsonSource(id: String, block: GeoJsonSource.() -> Unit = {}) = GeoJsonSource(id).apply(block)

fun rasterSource(id: String, block: RasterSource.() -> Unit) = RasterSource(id).apply(block)

fun vectorSource(id: String, block: VectorSource.() -> Unit) = VectorSource(id).apply(block)
