/*
 * Writes route legs into the map's GeoJSON sources, and dims the route lines and leg icons while
 * loading. A null value clears the route instead.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.geojson.FeatureCollection

internal suspend inline fun RouteMapManager.applyRouteLineData(data: RouteMapManager.RouteLineData?) {
    if (data == null) clearRoute()
    else {
        // The first leg goes to the dashed source and the rest to the solid route. This needs at
        // least one leg, because first() throws on an empty list.
        if (data.isFirstLegDashed) {
            dashedLineSource.feature(data.legs.first())
            routeSource.featureCollection(FeatureCollection.fromFeatures(data.legs.drop(1)))
        } else {
            // Empties the dashed source so that a dashed leg from an earlier call does not stay
            // drawn.
            dashedLineSource.featureCollection(FeatureCollection.fromFeatures(listOf()))
            routeSource.featureCollection(FeatureCollection.fromFeatures(data.legs))
        }

        routeLineLayer.lineOpacity(if (data.isLoading) 0.4 else 1.0)
        routeCasingLineLayer.lineOpacity(if (data.isLoading) 0.4 else 1.0)
        routeLegAffordanceSymbolLayer.iconOpacity(if (data.isLoading) 0.4 else 1.0)
        routeLegAffordanceBackgroundSymbolLayer.iconOpacity(if (data.isLoading) 0.4 else 1.0)
    }
}
