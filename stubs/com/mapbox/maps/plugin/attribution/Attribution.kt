// Stand-in for the Mapbox Maps SDK v11 attribution plugin: its on/off setting.
package com.mapbox.maps.plugin.attribution

import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.OrnamentPlugin
import com.mapbox.maps.pluginInstance

val MapView.attribution: OrnamentPlugin get() = pluginInstance("attribution") { OrnamentPlugin() }
