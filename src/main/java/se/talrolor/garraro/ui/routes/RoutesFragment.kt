/*
 * Shows the route lists as pages of a ViewPager2, one page per RoutesQuery entry, and links them
 * to the tab bar so titles and pages share positions. The MY_PLANNED page is a
 * PlannedRoutesListRootFragment, and every other query gets a RoutesListFragment for that query.
 */
package se.talrolor.garraro.ui.routes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import se.talrolor.garraro.R
import se.talrolor.garraro.data.utils.RoutesQuery

/** The route lists under a top tab bar, one tab per RoutesQuery in its order. */
class RoutesFragment : Fragment() {
    private lateinit var pager: ViewPager2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.routes_fragment, container, false)
        pager = view.requireViewById(R.id.pager)
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = RoutesQuery.entries.size
            override fun createFragment(position: Int): Fragment = when (RoutesQuery.entries[position]) {
                RoutesQuery.MY_PLANNED -> PlannedRoutesListRootFragment.newInstance()
                else -> RoutesListFragment.newInstance(RoutesQuery.entries[position])
            }
        }
        TabLayoutMediator(view.requireViewById<TabLayout>(R.id.tabs), pager) { tab, position ->
            tab.setText(tabTitles[position])
        }.attach()
        return view
    }

    fun goToTopTabBarIndex(index: Int) {
        // Switches page without animation. Calling this before onCreateView throws, because the
        // lateinit pager is not set yet.
        pager.setCurrentItem(index, false)
    }

    /**
     * Titles are matched to RoutesQuery.entries by position. This order must follow the enum, and
     * the list needs at least as many titles as there are entries.
     */
    private val tabTitles = listOf(R.string.discover, R.string.favorites, R.string.my_tracked_routes, R.string.my_planned_routes)
}
