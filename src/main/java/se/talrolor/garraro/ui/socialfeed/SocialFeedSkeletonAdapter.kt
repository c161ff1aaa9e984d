/*
 * Fills a RecyclerView with five plain grey views of fixed height as a loading placeholder. The
 * rows carry no data, so binding does nothing.
 */
package se.talrolor.garraro.ui.socialfeed

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import se.talrolor.garraro.R

/** Grey placeholder rows shown while a feed list loads. */
class SocialFeedSkeletonAdapter : RecyclerView.Adapter<SocialFeedSkeletonAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = SKELETON_ROWS

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val density = parent.resources.displayMetrics.density
        return ViewHolder(View(parent.context).apply {
            // Sizes are in dp, scaled by density and truncated. At density 2.0 a row is 160 × 2 =
            // 320 px high, with an 8 × 2 = 16 px gap below it.
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (ROW_HEIGHT_DP * density).toInt())
                .apply { setMargins(0, 0, 0, (8 * density).toInt()) }
            setBackgroundColor(ContextCompat.getColor(parent.context, R.color.colorSeparator))
        })
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {}

    private companion object {
        const val SKELETON_ROWS = 5
        const val ROW_HEIGHT_DP = 160
    }
}
