package se.talrolor.garraro.data.model

import com.mapbox.maps.MapView

/** Fetches what lies in the map's viewport once the map has stopped moving. */
interface ViewportFetcher {
    fun onViewportSettled(mapView: MapView)
}
