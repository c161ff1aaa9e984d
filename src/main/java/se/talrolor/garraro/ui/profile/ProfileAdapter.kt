/*
 * The page list is fixed at construction from the flags, and every position-based call goes
 * through it, so leaving a tab out shifts the positions of the tabs after it.
 */
package se.talrolor.garraro.ui.profile

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.routes.PlannedRoutesListRootFragment
import se.talrolor.garraro.ui.socialfeed.SocialFeedListFragment
import se.talrolor.garraro.ui.socialfeed.SocialFeedListType

/**
 * The profile's tabs: posts, planned routes and friends. The own profile always shows its posts
 * and planned routes; another user's only when there are any.
 */
class ProfileAdapter(
    fragment: Fragment,
    val uid: String,
    val isOther: Boolean,
    val hasPosts: Boolean,
    val hasRoutes: Boolean
) : FragmentStateAdapter(fragment) {

    /**
     * Example: another user with planned routes but no posts gives [PAGE_ROUTES, PAGE_FRIENDS], so
     * position 0 is the planned routes tab and the item count is 2.
     */
    private val pages = listOfNotNull(
        PAGE_POSTS.takeIf { hasPosts || !isOther },
        PAGE_ROUTES.takeIf { hasRoutes || !isOther },
        PAGE_FRIENDS
    )

    override fun getItemCount() = pages.size

    /**
     * Any page id other than posts or routes gets the friends title.
     */
    fun getTitle(position: Int) = when (pages[position]) {
        PAGE_POSTS -> R.string.posts
        PAGE_ROUTES -> R.string.planned_routes
        else -> R.string.Friend_Header
    }

    override fun createFragment(position: Int): Fragment = when (pages[position]) {
        // The own profile lists YOU, another user's lists USER.
        PAGE_POSTS -> SocialFeedListFragment.newInstance(if (isOther) SocialFeedListType.USER else SocialFeedListType.YOU, withHeader = false)
        PAGE_ROUTES -> PlannedRoutesListRootFragment.newInstance(uid, isOnProfileScreen = true)
        else -> ProfileFriendList()
    }

    private companion object {
        const val PAGE_POSTS = 0
        const val PAGE_ROUTES = 1
        const val PAGE_FRIENDS = 2
    }
}
