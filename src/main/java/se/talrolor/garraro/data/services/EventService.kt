package se.talrolor.garraro.data.services

import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import se.talrolor.garraro.data.model.Event
import se.talrolor.garraro.data.model.EventParameters
import se.talrolor.garraro.data.model.EventScreen

/** Logs the app's events and screens to Firebase Analytics, named after their constants. */
object EventService {
    private val analytics get() = FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)

    fun logEvent(event: Event, parameters: EventParameters? = null) {
        val bundle = Bundle().apply {
            parameters?.parameters?.forEach { (key, value) -> value?.let { putString(key.name, it.toString()) } }
        }
        analytics.logEvent(event.name, bundle)
    }

    fun setScreenName(screen: EventScreen) {
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screen.name)
        })
    }
}
