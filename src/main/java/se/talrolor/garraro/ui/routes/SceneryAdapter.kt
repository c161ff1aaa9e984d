/*
 * Shows each scenery item as a clickable text row, highlighting the rows whose field name is in
 * the chosen list, and passes each click with its item to the caller's OnClickScenery, which
 * decides what choosing means.
 */
package se.talrolor.garraro.ui.routes

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import se.talrolor.garraro.R
import se.talrolor.garraro.data.local.SceneryItem

/** The scenery choices of a route; the chosen ones, by field name, are highlighted. */
class SceneryAdapter(
    private val activity: Activity,
    private val sceneryItems: List<SceneryItem>,
    private val chosenSceneries: ArrayList<String>,
    private val onClickScenery: OnClickScenery
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(activity.layoutInflater.inflate(R.layout.scenery_item, parent, false)) {}

    override fun getItemCount() = sceneryItems.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val sceneryItem = sceneryItems[position]
        (holder.itemView as TextView).apply {
            // The first letter of the field name is upper-cased for display, and the raw field
            // name is what is matched against the chosen list.
            text = sceneryItem.scenery.fieldName.replaceFirstChar { it.uppercase() }
            // Selection is read from chosenSceneries when the row is bound, so a change to that
            // list shows only once the row is bound again; selection then picks the background
            // color.
            isSelected = chosenSceneries.contains(sceneryItem.scenery.fieldName)
            setBackgroundResource(if (isSelected) R.color.colorPrimary else R.color.colorSeparator)
            setOnClickListener { onClickScenery.onClick(sceneryItem) }
        }
    }
}

interface OnClickScenery {
    fun onClick(sceneryItem: SceneryItem)
}
