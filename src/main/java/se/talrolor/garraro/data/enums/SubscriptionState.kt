package se.talrolor.garraro.data.enums

/**
 * The state of a premium subscription, as stored (lower case) in the subscription document.
 */
enum class SubscriptionState {
    ACTIVE, TRIAL, CANCELLED, EXPIRED;

    companion object {
        fun parse(value: String?): SubscriptionState? = entries.find { it.name.equals(value, ignoreCase = true) }
    }
}
