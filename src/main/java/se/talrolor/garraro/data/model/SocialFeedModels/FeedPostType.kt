package se.talrolor.garraro.data.model.SocialFeedModels

/** UNKNOWN marks a post this version can't show. */
enum class FeedPostType(val type: String) {
    UNKNOWN("unknown"), TEXT("text"), IMAGE("image"), YOUTUBE("youtube"), LINK("link");

    companion object {
        fun parse(value: String?) = entries.find { it.type == value } ?: UNKNOWN
    }
}
