/*
 * Callback interface that reports an address string, a Mapbox geocoding feature, or a failure.
 */
package se.talrolor.garraro.data.utils

import com.mapbox.api.geocoding.v5.models.CarmenFeature

interface OnGetAddress {
    fun onSuccess(address: String)

    fun onSuccess(feature: CarmenFeature)

    fun onFailure()
}
