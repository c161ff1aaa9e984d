package se.talrolor.garraro.data.model

/** The current user's relation to another user. */
data class FriendsModel(
    val userId: String,
    val isFriends: Boolean = false,
    val isSafetyTrackingSubscriber: Boolean = false
)
