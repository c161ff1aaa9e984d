package se.talrolor.garraro.data.utils

import android.content.Context
import java.util.Locale
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.ui.components.SpeedLimitDisplayType

const val SWEDEN_LOCALE_TAG = "SE"

fun Context.getLocale(): Locale {
    // Only the first locale in the user's preference list is used.
    return resources.configuration.locales.get(0)
}

// Only the country is compared, so the language setting does not matter.
val Context.isInSweden: Boolean get() = getLocale().country == SWEDEN_LOCALE_TAG

/**
 * Returns the distance unit (KM / Miles) based on the Locale you're in.
 */
fun Locale.getDistanceUnit(): DistanceUnit {
    // Any country not listed, including an empty one, falls back to kilometres.
    return when (country.uppercase(this)) {
        "AI", "AS", "BS", "BZ", "GB", "GD", "GU", "KN", "KY", "LC",
        "LR", "MM", "MP", "MS", "PW", "SH", "SX", "TC", "UM", "US", "VC",
        "VG", "VI" -> DistanceUnit.MILES
        else -> DistanceUnit.KILOMETER
    }
}

/**
 * Returns the default speed limit sign (Vienna / MUTCD) based on current Locale.
 * */
fun getDefaultSign(locale: Locale): SpeedLimitDisplayType {
    // Every country other than the US and Canada gets Vienna signs.
    return when (locale.country.uppercase(locale)) {
        "US", "CA" -> SpeedLimitDisplayType.MUTCD
        else -> SpeedLimitDisplayType.VIENNA
    }
}
