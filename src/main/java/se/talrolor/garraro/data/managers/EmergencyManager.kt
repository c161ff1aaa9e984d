package se.talrolor.garraro.data.managers

import java.util.Locale

/** The emergency services' phone number where the user is. */
object EmergencyManager {
    val emergencyNumber: String
        get() = when (Locale.getDefault().country) {
            "US", "CA" -> "911"
            else -> "112"
        }
}
