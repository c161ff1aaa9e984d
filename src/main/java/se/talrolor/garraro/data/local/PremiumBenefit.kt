package se.talrolor.garraro.data.local

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.util.Locale

/** A benefit on the paywall. localeDependence tells for which locales it is shown. */
data class PremiumBenefit(
    @StringRes val titleResource: Int,
    @StringRes val descriptionResource: Int,
    @DrawableRes val iconResource: Int,
    val localeDependence: (Locale) -> Boolean = { true }
)
