package se.talrolor.garraro.data

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.databinding.BindingAdapter
import se.talrolor.garraro.R
import se.talrolor.garraro.data.interfaces.CheckableWithInfoText

/**
 * Fills [viewGroup] with one row of [layoutId] per entry: title, description (hidden when empty)
 * and a radio button showing whether it is checked; tapping a row runs its click listener. A null
 * list leaves the group empty.
 */
@BindingAdapter("entries", "layout")
fun setEntries(viewGroup: ViewGroup, entries: List<CheckableWithInfoText>?, layoutId: Int) {
    viewGroup.removeAllViews()
    entries?.forEach { entry ->
        val row = LayoutInflater.from(viewGroup.context).inflate(layoutId, viewGroup, false)
        row.findViewById<TextView>(R.id.item_title)?.text = entry.title
        row.findViewById<TextView>(R.id.item_description)?.apply {
            text = entry.description
            isVisible = entry.description.isNotEmpty()
        }
        row.findViewById<RadioButton>(R.id.item_radio_button)?.isChecked = entry.isChecked
        row.setOnClickListener(entry.onClickListener)
        viewGroup.addView(row)
    }
}
