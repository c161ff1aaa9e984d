package se.talrolor.garraro.data.extensions

import androidx.recyclerview.widget.RecyclerView

private const val SMOOTH_SCROLL_ITEMS = 5

/** Scrolls a list of listSize items to the top: a long way is jumped, the last few items glide. */
fun RecyclerView.jumpScrollToTop(listSize: Int) {
    if (listSize > SMOOTH_SCROLL_ITEMS) scrollToPosition(SMOOTH_SCROLL_ITEMS)
    smoothScrollToPosition(0)
}
