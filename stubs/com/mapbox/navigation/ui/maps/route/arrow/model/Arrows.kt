// Stand-in for the Navigation SDK v3 route arrow values and options.
package com.mapbox.navigation.ui.maps.route.arrow.model

import android.content.Context
import com.mapbox.geojson.Point

class ClearArrowsValue

class InvalidPointError(val errorMessage: String)

/** The points of the maneuver arrow to show. */
class UpdateManeuverArrowValue(val arrowPoints: List<Point>)

class RouteArrowOptions private constructor(val aboveLayerId: String?) {
    class Builder(context: Context) {
        private var aboveLayerId: String? = null
        fun withAboveLayerId(layerId: String) = apply { aboveLayerId = layerId }
        fun build() = RouteArrowOptions(aboveLayerId)
    }
}
