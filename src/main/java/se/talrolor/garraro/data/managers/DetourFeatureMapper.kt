/*
 * Turns random detours into map features: each detour becomes a route feature in one collection,
 * and the selected detour alone becomes a leg feature.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection

object DetourFeatureMapper {

    fun map(
        selectedDetour: RandomDetour?,
        randomDetours: List<RandomDetour>,
    ): Pair<FeatureCollection, Feature?> {
        val features = randomDetours.map { detour -> detour.toRouteFeature() }
        val collection = FeatureCollection.fromFeatures(features)
        // A null selection yields a null second element, so callers must accept a missing selected
        // feature.
        val selectedFeature = selectedDetour?.toLegFeature()

        return collection to selectedFeature
    }
}
