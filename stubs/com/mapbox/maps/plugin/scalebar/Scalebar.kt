// Stand-in for the Mapbox Maps SDK v11 scalebar plugin: its on/off setting.
package com.mapbox.maps.plugin.scalebar

import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.OrnamentPlugin
import com.mapbox.maps.pluginInstance

val MapView.scalebar: OrnamentPlugin get() = pluginInstance("scalebar") { OrnamentPlugin() }
