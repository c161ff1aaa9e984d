package se.talrolor.garraro.data.model

/** The public part of a user, stored inside the documents the user owns. */
data class PublicUser(val userId: String, val username: String, val isPremium: Boolean = false) {
    val data: Map<String, Any?> get() = mapOf(USER_ID to userId, USERNAME to username, IS_PREMIUM to isPremium)

    companion object {
        private const val USER_ID = "userId"
        private const val USERNAME = "username"
        private const val IS_PREMIUM = "isPremium"

        /** Gives null without a map or a user id. */
        fun parseFromFirebase(data: Map<String, Any?>?): PublicUser? {
            val userId = data?.get(USER_ID) as? String ?: return null
            return PublicUser(userId, data[USERNAME] as? String ?: "", data[IS_PREMIUM] as? Boolean ?: false)
        }
    }
}
