// Stand-in for the Mapbox Maps SDK v11 logo plugin: its on/off setting.
package com.mapbox.maps.plugin.logo

import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.OrnamentPlugin
import com.mapbox.maps.pluginInstance

val MapView.logo: OrnamentPlugin get() = pluginInstance("logo") { OrnamentPlugin() }
