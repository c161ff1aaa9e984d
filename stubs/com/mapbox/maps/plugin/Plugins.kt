// Stand-in for the Mapbox Maps SDK v11 plugin types shared by several plugins: the 2D location puck,
// the puck's bearing source, and the on/off setting of the map ornaments (compass, scale bar, logo,
// attribution), which the plain map view does not draw.
package com.mapbox.maps.plugin

import com.mapbox.maps.ImageHolder

data class LocationPuck2D(
    val topImage: ImageHolder? = null,
    val bearingImage: ImageHolder? = null,
    val scaleExpression: String? = null
)

enum class PuckBearing { COURSE }

class OrnamentPlugin internal constructor() {
    var enabled = true
}
