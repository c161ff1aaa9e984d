package se.talrolor.garraro.data.model

import androidx.annotation.DrawableRes
import se.talrolor.garraro.R

/** The product a sale is for: its name as shown and the background of its sale screen. */
enum class SubscriptionType(val displayName: String, @DrawableRes val saleBackgroundResource: Int) {
    PREMIUM("Premium", R.drawable.premium_sale_background),
}
