package se.talrolor.garraro.data.model

/** A friend of the current user; friendsId names their shared friendship. */
data class FriendModel(val friendsId: String, val userId: String, val name: String)
