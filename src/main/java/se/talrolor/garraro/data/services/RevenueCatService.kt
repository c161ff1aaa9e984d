package se.talrolor.garraro.data.services

import android.content.Context
import com.revenuecat.purchases.LogLevel
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import se.talrolor.garraro.R

/**
 * Service class to handle the initialization and configuration of the RevenueCat library.
 *
 * This class is responsible for:
 * - Configuring the RevenueCat SDK with the appropriate API key
 * - Setting the user identifier and syncing purchases
 */
@Singleton
class RevenueCatService @Inject constructor(@ApplicationContext private val context: Context) {

    /**
     * Configures the RevenueCat SDK in observer mode.
     *
     * The API key is read from the app's string resources.
     */
    fun configure() {
        // Debug logging is turned on for every build.
        Purchases.logLevel = LogLevel.DEBUG

        val apiKey = context.getString(R.string.revenue_cat_google_public_api_key)

        // Observer mode: purchases happen outside RevenueCat, and the SDK only records them.
        Purchases.configure(
            PurchasesConfiguration.Builder(context, apiKey)
                .observerMode(true)
                .build()
        )
    }

    /**
     * Purchases.sharedInstance is only available after configure() has run.
     */
    fun setupUserId(userId: String) {
        Purchases.sharedInstance.logIn(userId)
    }

    /**
     * Sends existing store purchases to RevenueCat, which observer mode relies on.
     */
    fun syncPurchases() {
        Purchases.sharedInstance.syncPurchases()
    }

}
