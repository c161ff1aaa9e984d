package se.talrolor.garraro.ui.profile

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.socialfeed.SocialFeedListFragment
import se.talrolor.garraro.ui.socialfeed.SocialFeedListType

/**
 * The profile's tabs: posts (the own ones, or another user's when they have any) and friends.
 * Planned routes have no tab of their own here; hasRoutes is kept for the caller's state.
 */
class ProfileAdapter(
    fragment: Fragment,
    val uid: String,
    val isOther: Boolean,
    val hasPosts: Boolean,
    val hasRoutes: Boolean
) : FragmentStateAdapter(fragment) {

    private val pages = listOfNotNull(if (hasPosts) PAGE_POSTS else null, PAGE_FRIENDS)

    override fun getItemCount() = pages.size

    fun getTitle(position: Int) = if (pages[position] == PAGE_POSTS) R.string.posts else R.string.Friend_Header

    override fun createFragment(position: Int): Fragment = when (pages[position]) {
        PAGE_POSTS -> SocialFeedListFragment.newInstance(if (isOther) SocialFeedListType.USER else SocialFeedListType.YOU, withHeader = false)
        else -> ProfileFriendList()
    }

    private companion object {
        const val PAGE_POSTS = 0
        const val PAGE_FRIENDS = 1
    }
}
