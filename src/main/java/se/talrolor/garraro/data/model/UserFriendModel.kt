package se.talrolor.garraro.data.model

import com.google.firebase.Timestamp

/** A friend as shown in a profile's friend list, at position index. */
data class UserFriendModel(
    val index: Int,
    val id: String?,
    val displayName: String?,
    val profileImg: String?,
    val sinceDate: Timestamp?,
    val accepted: Boolean
)
