/*
 * Writes mapper output to the map sources: all detours go to one source, and the selected detour
 * alone goes to the other.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection

class DetourSourceUpdater(
    private val manager: RouteMapManager,
) {

    fun update(data: Pair<FeatureCollection, Feature?>) {
        data.let { (collection, selectedFeature) ->
            manager.detourSource.featureCollection(collection)
            // listOfNotNull turns a missing selection into an empty collection, which clears the
            // selected detour source.
            manager.selectedDetourSource.featureCollection(FeatureCollection.fromFeatures(listOfNotNull(selectedFeature)))
        }
    }
}
