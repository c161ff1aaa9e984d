package se.talrolor.garraro.ui.main

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.mapbox.geojson.Point

/**
 * Callback for the start-up reverse geocode of the user's position (English names): the country,
 * region and city become analytics user properties, and the resolved position is logged once.
 */
class CountryRegionCityCallback(
    private val mainActivity: MainActivity,
    private val point: Point,
) : (String?, String?, String?) -> Unit {
    override fun invoke(country: String?, region: String?, city: String?) {
        val analytics = FirebaseAnalytics.getInstance(mainActivity)
        analytics.setUserProperty("country", country)
        analytics.setUserProperty("region", region)
        analytics.setUserProperty("city", city)
        analytics.logEvent("user_location", Bundle().apply {
            putDouble("latitude", point.latitude())
            putDouble("longitude", point.longitude())
            putString("country", country)
            putString("region", region)
            putString("city", city)
        })
    }
}
