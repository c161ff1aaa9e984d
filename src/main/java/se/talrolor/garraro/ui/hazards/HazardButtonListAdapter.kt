/*
 * Shows one tappable icon-and-title button per hazard type and hands the tapped type to the
 * callback given at construction.
 */
package se.talrolor.garraro.ui.hazards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import se.talrolor.garraro.R
import se.talrolor.garraro.data.extensions.setSafeOnClickListener
import se.talrolor.garraro.data.model.HazardType

/** One button per hazard type a rider can report; UNDEFINED is left out. */
class HazardButtonListAdapter(
    private val onClickListener: (HazardType) -> Unit
) : RecyclerView.Adapter<HazardButtonListAdapter.ViewHolder>() {
    /**
     * Computed once, so position n is the n-th enum entry that remains after UNDEFINED is removed.
     */
    private val types = HazardType.entries.filter { it != HazardType.UNDEFINED }
    private var isLandscape = false

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.requireViewById(R.id.hazard_icon)
        val title: TextView = view.requireViewById(R.id.hazard_title)
    }

    /**
     * Only stores the flag. It takes effect on rows bound after the call, and rows already on
     * screen keep their width until they are bound again.
     */
    fun setIsLandscape(isLandscape: Boolean) {
        this.isLandscape = isLandscape
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.hazard_button_item, parent, false))

    override fun getItemCount() = types.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val type = types[position]
        holder.icon.setImageResource(type.modalImageResourceId)
        holder.title.setText(type.titleStringResourceId)
        // In landscape the buttons sit in one row, each as wide as its content.
        holder.itemView.layoutParams.width = if (isLandscape) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
        // The type is captured at each bind, so a recycled holder reports the type it now shows.
        holder.itemView.setSafeOnClickListener { onClickListener(type) }
    }
}
