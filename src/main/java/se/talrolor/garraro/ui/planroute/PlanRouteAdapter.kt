/*
 * Shows the route's waypoints as editable rows in a RecyclerView, binding each row by position
 * from the shared waypointModels list. Taps on a row's title, add and delete controls only report
 * positions to the caller's callbacks, so the adapter edits the list itself only in onRowMoved.
 * Touching the drag icon asks the start-drag listener to begin a drag and hides the row's edit
 * controls. Each move then shifts the list entry, and onRowClear shows the controls again and
 * rebinds every row so labels, icons and numbering fit the new order.
 */
package se.talrolor.garraro.ui.planroute

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import se.talrolor.garraro.R
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.local.WaypointState
import se.talrolor.garraro.ui.common.OnStartDragListener

class PlanRouteAdapter(
    val waypointModels: MutableList<WaypointModel>,
    private val startDragListener: OnStartDragListener,
    private val onSearch: (Int) -> Unit,
    private val onAdd: (Int) -> Unit,
    private val onDelete: (Int) -> Unit
) : RecyclerView.Adapter<PlanRouteAdapter.WaypointHolder>(), ItemMoveCallback.ItemMoveListener<PlanRouteAdapter.WaypointHolder> {

    private val startIcon = R.drawable.start_location_icon
    private val middleIcon = R.drawable.stop_location_icon
    private val endIcon = R.drawable.end_location_icon
    private val detourIcon = R.drawable.detour_itinerary_icon

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WaypointHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.waypoint_item, parent, false)
        return WaypointHolder(view)
    }

    override fun onBindViewHolder(holder: WaypointHolder, position: Int) {
        val waypointModel = waypointModels[position]

        // A waypoint without a location shows a grey hint whose wording depends on its slot: the
        // first row asks for the start, the last for the destination, and any other for a stop.
        holder.title.text = if (waypointModel.location != null) {
            holder.title.setTextColor(holder.context.getColor(R.color.textColor))
            waypointModel.title
        } else {
            holder.title.setTextColor(holder.context.getColor(R.color.colorEditHint))
            if (position == 0)
                "${holder.context.getString(R.string.search_bar_itinerary_start)}..."
            else if (position == waypointModels.size - 1)
                "${holder.context.getString(R.string.search_bar_itinerary_destination)}..."
            else
                "${holder.context.getString(R.string.search_bar_itinerary_stop)}..."
        }
        holder.typeIcon.setImageResource(getTypeIcon(position, waypointModel.state))

        // These lambdas capture the position at bind time, so they stay correct after a drag only
        // because onRowClear rebinds every row; add passes position + 1 so the new waypoint goes
        // right after this row.
        holder.title.setOnClickListener { onSearch(position) }
        holder.addButton.setOnClickListener { onAdd(position + 1) }
        holder.deleteButton.setOnClickListener {
            onDelete(position)
        }

        // With two waypoints or fewer, delete is hidden, so the route always keeps a start and a
        // destination row.
        holder.deleteButton.visibility =
            if (waypointModels.size > 2) View.VISIBLE else View.GONE
        holder.editContainer.visibility = View.VISIBLE
        holder.typeIconText.visibility = if (isMiddleWaypoint(position, waypointModel.state)) View.VISIBLE else View.GONE
        holder.typeIconText.text = waypointModels
            .filterIndexed { i, wpModel -> i == 0 || wpModel.state != WaypointState.DETOUR_STOP }
            .indexOf(waypointModel).toString()
        holder.addText.text = if (position == waypointModels.size - 1
        ) holder.context.getString(R.string.add_destination)
        else holder.context.getString(R.string.add_stop)
        // Returning false leaves the touch unconsumed; only ACTION_DOWN starts the drag and hides
        // the edit controls until onRowClear.
        holder.dragIcon.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                startDragListener.requestDrag(holder)
                holder.editContainer.visibility = View.GONE
            }
            false
        }
    }

    /**
     * True for a row that is neither first nor last and is not a detour stop; only these rows show
     * the numbered badge.
     */
    private fun isMiddleWaypoint(position: Int, state: WaypointState) =
        position > 0 && !isEndWaypoint(position) && state != WaypointState.DETOUR_STOP

    private fun isEndWaypoint(position: Int) = position == waypointModels.size - 1

    /**
     * Detour state wins over position, so a detour stop at the first or last index still gets the
     * detour icon.
     */
    private fun getTypeIcon(position: Int, state: WaypointState): Int {
        return if (state == WaypointState.DETOUR_STOP) detourIcon
        else if (position == 0) startIcon else if (position == waypointModels.size - 1) endIcon else middleIcon
    }

    override fun getItemCount(): Int = waypointModels.size

    /**
     * Adjacent swaps slide one item to its target while the others keep their order; e.g. moving 0
     * to 2 in [A, B, C] gives [B, C, A].
     */
    override fun onRowMoved(fromPosition: Int, toPosition: Int) {
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(waypointModels, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(waypointModels, i, i - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onRowSelected(itemViewHolder: WaypointHolder) {

    }

    /**
     * Rebinds all rows because hints, icons, numbers, delete visibility and the captured click
     * positions all depend on position.
     */
    override fun onRowClear(itemViewHolder: WaypointHolder) {
        itemViewHolder.editContainer.visibility = View.VISIBLE
        notifyDataSetChanged()
    }

    override fun onSwiped(itemViewHolder: WaypointHolder, direction: Int) {

    }

    /**
     * Looks up its views once when created, so onBindViewHolder only sets their contents and
     * listeners.
     */
    inner class WaypointHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val context: Context = view.context
        val title: TextView = view.findViewById<TextView>(R.id.waypointTitle)
        val typeIcon: ImageView = view.findViewById<ImageView>(R.id.typeIcon)
        val typeIconText: TextView = view.findViewById<TextView>(R.id.typeIconText)
        val dragIcon: ImageView = view.findViewById<ImageView>(R.id.dragIcon)
        val addButton: ImageButton = view.findViewById<ImageButton>(R.id.addButton)
        val addText: TextView = view.findViewById<TextView>(R.id.addText)

        val editContainer: LinearLayout = view.findViewById<LinearLayout>(R.id.editContainer)
        val deleteButton: ImageButton = view.findViewById<ImageButton>(R.id.deleteButton)
    }
}
