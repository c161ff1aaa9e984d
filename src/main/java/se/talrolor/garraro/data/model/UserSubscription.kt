package se.talrolor.garraro.data.model

import se.talrolor.garraro.data.enums.SubscriptionState

/** The user's premium subscription document. */
data class UserSubscription(val active: Boolean?, val state: SubscriptionState?) {
    companion object {
        /** Gives null without a document. */
        fun createFromFirestoreData(data: Map<String, Any?>?): UserSubscription? = data?.let {
            UserSubscription(it["active"] as? Boolean, SubscriptionState.parse(it["state"] as? String))
        }
    }
}
