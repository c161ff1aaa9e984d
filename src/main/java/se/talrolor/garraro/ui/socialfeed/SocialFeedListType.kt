package se.talrolor.garraro.ui.socialfeed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The lists of the social feed: everyone's, the user's country, own, another user's, nearby, friends'. index is the feed pager's page. */
@Parcelize
enum class SocialFeedListType(val index: Int) : Parcelable { GLOBAL(0), COUNTRY(1), YOU(4), USER(-1), LOCAL(2), FRIENDS(3), NONE(-1) }
