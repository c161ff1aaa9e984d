package se.talrolor.garraro.ui.main

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Callback for the start-up reverse geocode in the device's language: the country name as the
 * user reads it becomes an analytics user property.
 */
class CountryRegionCityLocaleCallback(private val mainActivity: MainActivity) : (String?, String?, String?) -> Unit {
    override fun invoke(country: String?, region: String?, city: String?) {
        FirebaseAnalytics.getInstance(mainActivity).setUserProperty("country_in_user_locale", country)
    }
}
