/*
 * Shows each premium benefit as one row. Rows are inflated from premium_benefit_item, and binding
 * sets the icon and both texts from the resource ids of the benefit at that position.
 */
package se.talrolor.garraro.ui.premium

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import se.talrolor.garraro.R
import se.talrolor.garraro.data.local.PremiumBenefit

/** The premium benefits of the native paywall: icon, title and description of each. */
class PremiumBenefitsAdapter(
    private val context: Context,
    private val benefits: ArrayList<PremiumBenefit>,
) : RecyclerView.Adapter<PremiumBenefitsAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * requireViewById throws when the holder is created if the layout lacks one of these ids,
         * rather than failing later on bind.
         */
        val icon: ImageView = ViewCompat.requireViewById<ImageView>(view, R.id.benefit_icon)
        val title: TextView = ViewCompat.requireViewById<TextView>(view, R.id.benefit_title)
        val description: TextView = ViewCompat.requireViewById<TextView>(view, R.id.benefit_description)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.premium_benefit_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val benefit = benefits[position]
        holder.icon.setImageResource(benefit.iconResource)
        holder.title.setText(benefit.titleResource)
        holder.description.setText(benefit.descriptionResource)
    }

    /**
     * Counts the list given at construction; the adapter itself never adds or removes items.
     */
    override fun getItemCount(): Int = benefits.size
}
