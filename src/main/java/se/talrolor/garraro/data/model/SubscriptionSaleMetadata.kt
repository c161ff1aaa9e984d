package se.talrolor.garraro.data.model

import java.util.Date

/**
 * When a sale runs, and the hours after its start that begin each window in which the sale popup
 * may be shown once.
 */
data class SubscriptionSaleMetadata(
    val saleStart: Date,
    val saleEnd: Date,
    val popupIntervals: List<Int>,
    val subscriptionType: SubscriptionType = SubscriptionType.PREMIUM,
)
