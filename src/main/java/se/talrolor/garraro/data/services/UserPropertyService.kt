package se.talrolor.garraro.data.services

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import se.talrolor.garraro.data.model.UserProperty

/** Sets the analytics user properties, named after UserProperty in lower case. */
object UserPropertyService {
    fun set(property: UserProperty, value: Any) {
        FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)
            .setUserProperty(property.name.lowercase(), value.toString())
    }
}
