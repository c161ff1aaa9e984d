/*
 * Lists the cancel-alarm reasons as padded text rows built in code, with no layout file. Tapping a
 * row makes it the chosen reason, redraws every row so that only this row shows the primary color,
 * and then reports the reason through onChooseReason.
 */
package se.talrolor.garraro.ui.alarm

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import se.talrolor.garraro.R
import se.talrolor.garraro.data.local.CancelAlarmReason

/** One row per reason; the tapped one is highlighted and passed on. */
class CancelAlarmReasonAdapter(
    private val activity: Activity,
    private val reasons: List<CancelAlarmReason>,
    private val onChooseReason: OnChooseReason
) : RecyclerView.Adapter<CancelAlarmReasonAdapter.ViewHolder>() {

    /**
     * This is null until the first tap, so at first no row is highlighted. Rows are matched with
     * ==, so a reason equal to the chosen one is highlighted too.
     */
    private var chosen: CancelAlarmReason? = null

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun getItemCount() = reasons.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Converts 16 dp to pixels. At density 2.0 this gives 32 px on each side.
        val padding = (16 * activity.resources.displayMetrics.density).toInt()
        return ViewHolder(TextView(activity).apply {
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding, padding, padding)
        })
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val reason = reasons[position]
        holder.textView.text = reason.reason
        // Color is set on every bind, because recycled views would otherwise keep the highlight of
        // the row they showed before.
        holder.textView.setTextColor(activity.getColor(if (reason == chosen) R.color.colorPrimary else R.color.textColor))
        holder.textView.setOnClickListener {
            chosen = reason
            // Rebinds every row, not only the tapped one, so the row chosen before loses its
            // highlight.
            notifyDataSetChanged()
            onChooseReason.onChoose(reason)
        }
    }
}
