package se.talrolor.garraro.data.model.SocialFeedModels

/** What a post shows: a title, a text, a link and media. */
data class FeedPostContent(
    var title: String? = null,
    var description: String? = null,
    var link: String? = null,
    var media: ArrayList<SocialFeedMediaModel>? = null
)
