/*
 * Shows the tracked routes for one RoutesQuery, chosen by the enum ordinal stored in the
 * arguments. onCreateView picks the matching LiveData from the activity-scoped FirestoreViewModel.
 * Each emission installs a new adapter and decides whether the placeholder shows. Row taps and the
 * long-press menu report to the host activity as a RoutesRootFragment.OnItemSelectedListener.
 */
package se.talrolor.garraro.ui.routes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.model.Route
import se.talrolor.garraro.data.utils.FirestoreViewModel
import se.talrolor.garraro.data.utils.RoutesQuery
import se.talrolor.garraro.data.utils.convertLengthUnit
import se.talrolor.garraro.data.utils.getPresentableDistanceUnit
import se.talrolor.garraro.data.utils.secondsToElapsedTimeString
import se.talrolor.garraro.ui.common.CurrentUserViewModel

/**
 * One list of tracked routes: everyone's, friends', or the user's own. Tapping a route opens it;
 * a long press on someone else's route offers to report or hide it.
 */
class RoutesListFragment : Fragment() {
    private val firestoreViewModel: FirestoreViewModel by activityViewModels()
    private val currentUserViewModel: CurrentUserViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.routes_list_fragment, container, false)
        val list = view.requireViewById<RecyclerView>(R.id.routes_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        // The ordinal maps back to the enum through entries, so it stays correct only while the
        // enum's order matches what was stored. requireArguments throws if the fragment was not
        // built by newInstance.
        val query = RoutesQuery.entries[requireArguments().getInt(QUERY)]
        // MY_TRACKED, and any query other than DISCOVER and FAVORITES, reads the user's own
        // routes.
        val routes = when (query) {
            RoutesQuery.DISCOVER -> firestoreViewModel.allRoutes
            // Starts a fetch of friends' routes each time the view is created; the results arrive
            // through friendsRoutes.
            RoutesQuery.FAVORITES -> firestoreViewModel.friendsRoutes.also { firestoreViewModel.getFriendsRoutes() }
            else -> firestoreViewModel.currentUserRoutes
        }
        routes.observe(viewLifecycleOwner) { items ->
            list.adapter = RoutesAdapter(items)
            // An empty list of one's own rides shows the placeholder that leads to the map.
            val showPlaceholder = items.isEmpty() && query == RoutesQuery.MY_TRACKED
            view.requireViewById<View>(R.id.placeholder_container).isVisible = showPlaceholder
            // The placeholder fragment is added only once, because later empty emissions find it
            // already in the container. commitAllowingStateLoss lets the commit run even if an
            // emission arrives after the state has been saved.
            if (showPlaceholder && childFragmentManager.findFragmentById(R.id.placeholder_container) == null) {
                childFragmentManager.beginTransaction().replace(R.id.placeholder_container, RoutePlaceholderFragment()).commitAllowingStateLoss()
            }
        }
        return view
    }

    private inner class RoutesAdapter(private val routes: List<Route>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.route_list_item, parent, false)) {}

        override fun getItemCount() = routes.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val route = routes[position]
            val unit = currentUserViewModel.distanceUnit
            // The cast is made on each bind. It gives null when the activity does not implement
            // the listener, and then taps and menu choices do nothing.
            val listener = activity as? RoutesRootFragment.OnItemSelectedListener
            holder.itemView.requireViewById<TextView>(R.id.route_name).text = route.name
            // listOfNotNull drops a null username, leaving distance and time. Unlike the planned
            // list, an empty username is kept, so the text can start with " · ".
            holder.itemView.requireViewById<TextView>(R.id.route_info).text = listOfNotNull(
                route.username,
                String.format(Locale.US, "%.0f %s", convertLengthUnit(unit, route.distance), getString(getPresentableDistanceUnit(unit))),
                secondsToElapsedTimeString(route.duration)
            ).joinToString(" · ")
            holder.itemView.setOnClickListener { listener?.onItemSelected(route) }
            // Returning false for the user's own route leaves the long press unhandled, so no menu
            // appears.
            holder.itemView.setOnLongClickListener { row ->
                if (route.userId == AuthManager.currentUser?.uid) return@setOnLongClickListener false
                PopupMenu(row.context, row).apply {
                    // Item id 0 means report and 1 means hide. The click handler below tells them
                    // apart only by these ids, so both places must change together.
                    menu.add(0, 0, 0, R.string.report)
                    menu.add(0, 1, 1, R.string.hide_content_title)
                    setOnMenuItemClickListener { item ->
                        if (item.itemId == 0) listener?.onRouteReported(route) else listener?.onRouteBlocked(route)
                        // Returns true to mark the menu choice as handled.
                        true
                    }
                }.show()
                // Consumes the long press, so no ordinary click follows it.
                true
            }
        }
    }

    companion object {
        private const val QUERY = "QUERY"

        fun newInstance(query: RoutesQuery) = RoutesListFragment().apply {
            // Stores the query as its ordinal, which onCreateView reads back through
            // RoutesQuery.entries.
            arguments = Bundle().apply { putInt(QUERY, query.ordinal) }
        }
    }
}
