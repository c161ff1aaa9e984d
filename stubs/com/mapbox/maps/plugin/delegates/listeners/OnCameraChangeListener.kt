// Stand-in for the Mapbox Maps SDK v11 camera change listener, called on every camera change.
package com.mapbox.maps.plugin.delegates.listeners

fun interface OnCameraChangeListener {
    fun onCameraChanged()
}
