package se.talrolor.garraro.data.managers

/** The kinds of push notification the app handles, by the type string the push carries. */
enum class NotificationType(val rawValue: String) {
    SOCIAL_POST_MENTION("socialPostMention"),
    SOCIAL_POST_COMMENT_MENTIONED_IN_POST("socialPostCommentMentionedInPost"),
    SOCIAL_POST_UPLOADED("socialPostUploaded"),
    SOCIAL_POST_LIKED("socialPostLiked"),
    SOCIAL_POST_COMMENT("socialPostComment"),
    SOCIAL_POST_COMMENT_MENTIONED_IN_COMMENT("socialPostCommentMentionedInComment"),
    COMMENT_USER_RIDE("commentUserRide"),
    CHAT_MESSAGE("chatMessage"),
    SEND_FRIEND_REQUEST("sendFriendRequest"),
    LIKE_ROUTE("likeRoute"),
    USER_ADDED_NEW_ROUTE("userAddedNewRoute"),
    USER_STARTED_SAFETY_TRACKING("userStartedSafetyTracking"),
    USER_ENDED_SAFETY_TRACKING("userEndedSafetyTracking");

    companion object {
        /** The type sent as [raw], matched by its raw value or its name; null when unknown. */
        fun enumFrom(raw: String): NotificationType? = entries.find { it.rawValue == raw || it.name == raw }
    }
}
