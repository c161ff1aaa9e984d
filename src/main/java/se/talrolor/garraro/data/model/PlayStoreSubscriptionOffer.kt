package se.talrolor.garraro.data.model

import java.text.NumberFormat
import java.util.Currency

/**
 * A subscription plan as offered by the store. Prices are in micros of currencyCode; a sale price
 * and saleTag are set while the plan is on sale.
 */
data class PlayStoreSubscriptionOffer(
    val productId: String,
    val billingPeriod: BillingPeriod,
    val priceMicros: Long,
    val currencyCode: String,
    val hasTrial: Boolean = false,
    val salePriceMicros: Long? = null,
    val saleTag: String? = null,
    val saleMetadata: SubscriptionSaleMetadata? = null
) {
    val hasSale: Boolean get() = salePriceMicros != null

    /** The price of one month of the plan, at the sale price if there is one. */
    val pricePerMonth: Double get() = (salePriceMicros ?: priceMicros) / 1e6 / billingPeriod.months

    val formattedPrice: String get() = format(priceMicros / 1e6)
    val formattedPricePerMonth: String get() = format(priceMicros / 1e6 / billingPeriod.months)
    val formattedSalePrice: String? get() = salePriceMicros?.let { format(it / 1e6) }
    val formattedSalePricePerMonth: String? get() = salePriceMicros?.let { format(it / 1e6 / billingPeriod.months) }

    private fun format(price: Double): String =
        NumberFormat.getCurrencyInstance().apply { currency = Currency.getInstance(currencyCode) }.format(price)
}
