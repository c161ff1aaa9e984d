package se.talrolor.garraro.ui.socialfeed

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The feed's pages in SocialFeedListType.index order: Global, Country, Local, Friends, My posts. */
class SocialFeedViewPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    private val pages = SocialFeedListType.entries.filter { it.index >= 0 }.sortedBy { it.index }

    override fun getItemCount() = pages.size

    override fun createFragment(position: Int): Fragment = SocialFeedListFragment.newInstance(pages[position])
}
