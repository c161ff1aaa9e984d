/*
 * Lists paywall variants, each with its URL parameter value, together with the placeholder token
 * for that value.
 */
package se.talrolor.garraro.data.enums

enum class PremiumPaywallType(val urlParameter: String) {
    STANDARD("standard"),
    FREE_TRIAL("freetrial"),
    SALE("sale");

    companion object {
        const val URL_PLACEHOLDER = "{{paywallType}}"
    }
}
