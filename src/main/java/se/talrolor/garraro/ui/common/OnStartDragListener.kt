package se.talrolor.garraro.ui.common

import androidx.recyclerview.widget.RecyclerView

/** Starts dragging a list row, e.g. from its drag handle. */
interface OnStartDragListener {
    fun requestDrag(viewHolder: RecyclerView.ViewHolder)
}
