// Stand-in for the Mapbox Maps SDK v11 annotation plugin: managers that keep the annotations they
// create in memory, each with its geometry and the properties its options set.
package com.mapbox.maps.plugin.annotation

import com.mapbox.geojson.Geometry
import com.mapbox.maps.MapView
import com.mapbox.maps.pluginInstance

class AnnotationPlugin internal constructor()

val MapView.annotations: AnnotationPlugin get() = pluginInstance("annotations") { AnnotationPlugin() }

data class AnnotationConfig(val belowLayerId: String? = null, val layerId: String? = null, val sourceId: String? = null)

abstract class Annotation<G : Geometry>(val id: Long, var geometry: G, val properties: Map<String, Any>)

abstract class AnnotationOptions<G : Geometry, O : AnnotationOptions<G, O>> {
    internal var geometry: G? = null
    internal val properties = HashMap<String, Any>()

    @Suppress("UNCHECKED_CAST")
    internal fun with(name: String, value: Any): O = apply { properties[name] = value } as O
}

abstract class AnnotationManager<G : Geometry, A : Annotation<G>, O : AnnotationOptions<G, O>>(val annotationConfig: AnnotationConfig?) {
    val annotations = mutableListOf<A>()
    private var nextId = 0L

    protected abstract fun annotation(id: Long, geometry: G, properties: Map<String, Any>): A

    /**
     * The new annotation is only kept in this list. Nothing is drawn or added to a style, as the
     * SDK's manager does.
     */
    fun create(option: O): A =
        annotation(nextId++, checkNotNull(option.geometry) { "The options have no geometry" }, option.properties.toMap()).also { annotations += it }

    fun update(annotation: A) = update(listOf(annotation))

    fun update(annotationList: List<A>) {
        annotations.replaceAll { old -> annotationList.firstOrNull { it.id == old.id } ?: old }
    }

    fun deleteAll() = annotations.clear()
}
