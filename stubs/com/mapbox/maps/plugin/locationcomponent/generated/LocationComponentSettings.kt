// Stand-in for the Mapbox Maps SDK v11 location component settings the app changes.
package com.mapbox.maps.plugin.locationcomponent.generated

import com.mapbox.maps.plugin.LocationPuck2D
import com.mapbox.maps.plugin.PuckBearing

class LocationComponentSettings {
    class Builder {
        var enabled = false
        var pulsingEnabled = false
        var pulsingColor = 0
        var puckBearingEnabled = false
        var puckBearing = PuckBearing.COURSE
        var locationPuck = LocationPuck2D()
        private var layerBelow: String? = null

        fun setLayerBelow(layerBelow: String) = apply { this.layerBelow = layerBelow }
    }
}
