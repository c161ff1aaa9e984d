/*
 * Lists one user's planned routes in a RecyclerView, each row showing a name and a joined info
 * line. onCreateView picks a LiveData from the activity-scoped FirestoreViewModel by the USER_ID
 * argument. Each emission installs a fresh adapter over the new list. Rows read the distance unit
 * from the activity-scoped CurrentUserViewModel as they are bound. Taps go to the host activity as
 * a RoutesRootFragment.OnItemSelectedListener, so an activity that is not one ignores them.
 */
package se.talrolor.garraro.ui.routes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.model.PlannedRoute
import se.talrolor.garraro.data.utils.FirestoreViewModel
import se.talrolor.garraro.data.utils.convertLengthUnit
import se.talrolor.garraro.data.utils.getPresentableDistanceUnit
import se.talrolor.garraro.data.utils.secondsToElapsedTimeString
import se.talrolor.garraro.ui.common.CurrentUserViewModel

/** A user's planned routes; tapping one opens its details. */
class PlannedRoutesListFragment : Fragment() {
    private val firestoreViewModel: FirestoreViewModel by activityViewModels()
    private val currentUserViewModel: CurrentUserViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.routes_list_fragment, container, false)
        val list = view.requireViewById<RecyclerView>(R.id.routes_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        // A null id, which newInstance(null) stores, counts as the signed-in user's own list in
        // the check below.
        val userId = arguments?.getString(USER_ID)
        // A null emission becomes an empty list, so the list shows no rows instead of failing.
        // Each emission replaces the whole adapter rather than updating the old one.
        val show = Observer<List<PlannedRoute>?> { plannedRoutes -> list.adapter = PlannedRoutesAdapter(plannedRoutes.orEmpty()) }
        // The own list follows the renames and deletions of PlannedRouteDetailFragment; another user's is read once.
        if (userId == null || userId == AuthManager.currentUser?.uid) firestoreViewModel.currentUserPlannedRoutes.observe(viewLifecycleOwner, show)
        else firestoreViewModel.getUserPlannedRoutes(userId).observe(viewLifecycleOwner, show)
        return view
    }

    private inner class PlannedRoutesAdapter(private val plannedRoutes: List<PlannedRoute>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.route_list_item, parent, false)) {}

        override fun getItemCount() = plannedRoutes.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val plannedRoute = plannedRoutes[position]
            val unit = currentUserViewModel.distanceUnit
            holder.itemView.requireViewById<TextView>(R.id.route_name).text = plannedRoute.name
            // The parts are region, distance and elapsed time, and empty ones are dropped before
            // joining with " · ". So an empty region leaves only distance and time, with no
            // leading separator. %.0f rounds to whole units, so 12.6 converted units shows as 13
            // followed by the unit's label.
            holder.itemView.requireViewById<TextView>(R.id.route_info).text = listOf(
                plannedRoute.region,
                String.format(Locale.US, "%.0f %s", convertLengthUnit(unit, plannedRoute.distance.toDouble()), getString(getPresentableDistanceUnit(unit))),
                secondsToElapsedTimeString(plannedRoute.duration)
            ).filter { it.isNotEmpty() }.joinToString(" · ")
            holder.itemView.setOnClickListener {
                (activity as? RoutesRootFragment.OnItemSelectedListener)?.onItemSelected(plannedRoute)
            }
        }
    }

    companion object {
        private const val USER_ID = "USER_ID"

        /**
         * The arguments always hold USER_ID, even when it is null. getString then returns null and
         * the own list is shown.
         */
        fun newInstance(userId: String?) = PlannedRoutesListFragment().apply {
            arguments = Bundle().apply { putString(USER_ID, userId) }
        }
    }
}
