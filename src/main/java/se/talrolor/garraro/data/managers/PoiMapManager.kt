/*
 * Subclasses supply the icon table and a select callback, and setupMapStyle must run on a style
 * before anything can show. Data arrives as a flow of (items, selected id) pairs, either through
 * observe, which keeps one collecting job of its own, or through draw run in a caller's coroutine.
 * Each emission is mapped to features, then both GeoJSON sources are replaced on mainDispatcher,
 * the selected feature going to the upper layer. Taps come back through handleMapClick and are
 * matched to this manager by the poi type stamped on every feature.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import com.google.gson.JsonObject
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Geometry
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.QueriedFeature
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.expressions.dsl.generated.get
import com.mapbox.maps.extension.style.layers.addLayer
import com.mapbox.maps.extension.style.layers.generated.lineLayer
import com.mapbox.maps.extension.style.layers.generated.symbolLayer
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.generated.geoJsonSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.talrolor.garraro.data.model.PoiType

/**
 * Draws the points of interest of one kind on the map, an icon each (and a line where the feature
 * is one), with the selected one on a layer above; a tap on one of them selects it.
 */
abstract class PoiMapManager(
    private val context: Context,
    private val poiType: PoiType,
    private val layerPrefix: String,
    private val dispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher
) {
    /**
     * Source and layer ids all derive from layerPrefix, e.g. "SEARCH_RESULT" gives
     * "SEARCH_RESULT_SOURCE_ID", so each subclass needs its own prefix to keep its ids apart in
     * one style.
     */
    private val source = geoJsonSource("${layerPrefix}_SOURCE_ID")
    private val selectedSource = geoJsonSource("SELECTED_${layerPrefix}_SOURCE_ID")
    /**
     * The one collection started by observe; each later observe call replaces it.
     */
    private var observeJob: Job? = null

    /**
     * Image name to drawable resource; the names are the values feature() writes into the icon
     * property that the symbol layers read.
     */
    protected abstract val icons: Map<String, Int>

    /**
     * Receives the id of the tapped feature of this type, or null when the tap hit none of them.
     */
    protected abstract fun select(id: String?)

    /** The layers need only the style; MapManager hands every manager its map alike. */
    @Suppress("UNUSED_PARAMETER")
    fun setupMapboxMap(mapboxMap: MapboxMap) = Unit

    /**
     * Order matters: images and sources must exist before layers that refer to them, and layers
     * stack in the order added, so the selected layer, added last, draws above the rest.
     */
    fun setupMapStyle(style: Style) {
        // A drawable that cannot be resolved is skipped, so features naming that icon draw without
        // an image.
        icons.forEach { (name, drawable) ->
            AppCompatResources.getDrawable(context, drawable)?.toBitmap()?.let { style.addImage(name, it) }
        }
        style.addSource(source)
        style.addSource(selectedSource)
        // Draws only line geometries from the source; point features are drawn by the symbol layer
        // below.
        style.addLayer(lineLayer("${layerPrefix}_LINE_LAYER_ID", source.sourceId) { lineWidth(4.0) })
        style.addLayer(symbolLayer("${layerPrefix}_ANNOTATION_SYMBOL_LAYER_ID", source.sourceId) {
            // The image is taken per feature from its icon property; overlap is allowed so nearby
            // icons are not hidden by collision.
            iconImage(get(ICON)); iconAllowOverlap(true)
        })
        style.addLayer(symbolLayer("SELECTED_${layerPrefix}_ANNOTATION_SYMBOL_LAYER_ID", selectedSource.sourceId) {
            // Same styling as the plain layer at 1.5 times the size, so the selected icon stands
            // out above the others.
            iconImage(get(ICON)); iconAllowOverlap(true); iconSize(1.5)
        })
    }

    /** Draws each emitted list with the selected id apart, until the next observing starts. */
    protected fun <T> observe(items: Flow<Pair<List<T>, String?>>, toFeature: (T) -> Feature) {
        // Cancelling first keeps a single flow writing the sources; two collectors would overwrite
        // each other's features.
        observeJob?.cancel()
        observeJob = CoroutineScope(dispatcher).launch { draw(items, toFeature) }
    }

    /**
     * Suspends for as long as items keeps emitting; mapping runs on the caller's dispatcher and
     * only the source updates move to mainDispatcher.
     */
    protected suspend fun <T> draw(items: Flow<Pair<List<T>, String?>>, toFeature: (T) -> Feature) =
        items.collect { (list, selectedId) ->
            val features = list.map(toFeature)
            withContext(mainDispatcher) {
                // With ids a, b, c and selected id "b", the source gets a and c and the selected
                // source gets b; a selected id matching nothing leaves the selected source empty.
                source.featureCollection(FeatureCollection.fromFeatures(features.filter { it.id() != selectedId }))
                selectedSource.featureCollection(FeatureCollection.fromFeatures(features.filter { it.id() == selectedId }))
            }
        }

    /**
     * The poi type property lets handleMapClick tell this manager's features from other managers'
     * in the same tap query.
     */
    protected fun feature(id: String, geometry: Geometry, icon: String) = Feature.fromGeometry(
        geometry, JsonObject().apply { addProperty(POI_TYPE, poiType.typeName); addProperty(ICON, icon) }, id
    )

    /**
     * Among all features under the tap, the first carrying this type's name wins; when none does,
     * select(null) is called.
     */
    fun handleMapClick(queriedFeatures: List<QueriedFeature>) {
        select(queriedFeatures.map { it.feature }
            .firstOrNull { it.getStringProperty(POI_TYPE) == poiType.typeName }?.id())
    }

    /**
     * Property keys shared by feature(), the symbol layers and the tap matching.
     */
    private companion object {
        const val ICON = "icon"
        const val POI_TYPE = "poiType"
    }
}
