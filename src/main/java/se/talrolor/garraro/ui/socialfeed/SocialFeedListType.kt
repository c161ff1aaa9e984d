package se.talrolor.garraro.ui.socialfeed

/** The lists of the social feed: everyone's, the user's country, own, another user's, nearby, friends'. */
enum class SocialFeedListType { GLOBAL, COUNTRY, YOU, USER, LOCAL, FRIENDS, NONE }
