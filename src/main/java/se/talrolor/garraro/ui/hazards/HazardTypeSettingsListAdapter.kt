/*
 * Shows each given hazard type with its icon, title and a switch, and reports every switch change
 * to the callback with the type and its new state. enabledStates copies the starting flags and is
 * updated on each toggle, so a row scrolled away and bound again shows what the user last set.
 */
package se.talrolor.garraro.ui.hazards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.HazardType

/** A switch per hazard type, starting from the given enabled state. */
class HazardTypeSettingsListAdapter(
    private val types: List<Pair<HazardType, Boolean>>,
    private val onHazardTypeSettingToggled: (HazardType, Boolean) -> Unit
) : RecyclerView.Adapter<HazardTypeSettingsListAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.requireViewById(R.id.hazard_icon)
        val title: TextView = view.requireViewById(R.id.hazard_title)
        val toggle: CompoundButton = view.requireViewById(R.id.hazard_switch)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.hazard_type_setting_item, parent, false))

    private val enabledStates = types.mapTo(mutableListOf()) { it.second }

    override fun getItemCount() = types.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val type = types[position].first
        holder.icon.setImageResource(type.modalImageResourceId)
        holder.title.setText(type.titleStringResourceId)
        // Clearing the old listener first stops the isChecked assignment from firing it. Otherwise
        // a holder reused from position 2 for position 5 would report position 2's type.
        holder.toggle.setOnCheckedChangeListener(null)
        holder.toggle.isChecked = enabledStates[position]
        holder.toggle.setOnCheckedChangeListener { _, isChecked ->
            enabledStates[position] = isChecked
            onHazardTypeSettingToggled(type, isChecked)
        }
    }
}
