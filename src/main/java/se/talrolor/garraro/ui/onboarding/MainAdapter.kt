/*
 * Feeds ViewPager2 five root fragments created once with the adapter, one per bottom-bar tab.
 */
package se.talrolor.garraro.ui.onboarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import se.talrolor.garraro.ui.common.RootFragment
import se.talrolor.garraro.ui.friends.FriendsRootFragment
import se.talrolor.garraro.ui.map.MapRootFragment
import se.talrolor.garraro.ui.profile.ProfileRootFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.socialfeed.SocialFeedFragment

/** The five tabs of MainActivity's pager, in bottom bar order: feed, routes, map, friends, profile. */
class MainAdapter(private val fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    val fragments: List<RootFragment> = listOf(
        SocialFeedFragment(),
        RoutesRootFragment(),
        MapRootFragment(),
        FriendsRootFragment(),
        ProfileRootFragment()
    )

    /**
     * FragmentStateAdapter tags each page it adds with "f" plus its item id, which by default is
     * the position (e.g. "f2" for the map tab). After a recreation the restored fragment differs
     * from the list entry, so the lookup returns the one on screen, and the list entry is used
     * only when no fragment has that tag.
     */
    fun getItem(position: Int): RootFragment =
        fragmentManager.findFragmentByTag("f${getItemId(position)}") as? RootFragment ?: fragments[position]

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
