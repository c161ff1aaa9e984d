package se.talrolor.garraro.ui.common

import android.view.MotionEvent

/** A screen whose scrolling its parent can switch off and on, e.g. while a child is dragged. */
interface ScrollController {
    fun setScrollEnabled(enabled: Boolean, event: MotionEvent?)
}
