/*
 * Three subscription billing periods, each pairing a month count with string resources for its
 * plan name and billing description and a label for plan events; createWithMonths finds a period
 * by its month count.
 */
package se.talrolor.garraro.data.model

import androidx.annotation.StringRes
import se.talrolor.garraro.R

enum class BillingPeriod(
    val months: Int,
    @StringRes val planNameResource: Int,
    @StringRes val billedDescriptionResource: Int,
    val planEventName: String
) {
    ONE_MONTH(
        1,
        R.string.monthly_plan,
        R.string.monthly_billed_description,
        "1 Month"
    ),
    SIX_MONTHS(
        6,
        R.string.seasonal_plan,
        R.string.seasonal_billed_description,
        "6 Months"
    ),
    TWELVE_MONTHS(
        12,
        R.string.annual_plan,
        R.string.annual_billed_description,
        "12 Months"
    );

    companion object {
        fun createWithMonths(months: Int?): BillingPeriod? {
            var planWithMonths: BillingPeriod? = null
            values().forEach { billingPeriod ->
                val monthsAmount = billingPeriod.months
                // Checks every period and keeps the last match, so a null or unlisted count such
                // as 3 returns null.
                if (months != null && monthsAmount == months) {
                    planWithMonths = billingPeriod
                }
            }

            return planWithMonths
        }
    }
}
