// Stand-in for the Mapbox Maps SDK v11 compass plugin: its on/off setting.
package com.mapbox.maps.plugin.compass

import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.OrnamentPlugin
import com.mapbox.maps.pluginInstance

val MapView.compass: OrnamentPlugin get() = pluginInstance("compass") { OrnamentPlugin() }
