package se.talrolor.garraro.data.utils

import com.mapbox.geojson.Point

data class CitySearchResult(val name: String, val region: String?, val country: String?, val center: Point)
