package se.talrolor.garraro.data.extensions

import android.os.SystemClock
import android.view.View

/** Passes a click on only when the last one passed on is at least clickThreshold ms ago. */
class SafeClickListener(
    private val clickThreshold: Int = 500,
    private val onClick: (View) -> Unit
) : View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < clickThreshold) return
        lastClickTime = now
        onClick.invoke(v)
    }
}
