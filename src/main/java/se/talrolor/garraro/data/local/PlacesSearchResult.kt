package se.talrolor.garraro.data.local

import com.mapbox.api.geocoding.v5.models.CarmenFeature

/** One geocoding search hit. */
data class PlacesSearchResult(val feature: CarmenFeature)
