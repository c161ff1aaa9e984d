// Stand-in for innovattic's RangeSeekBar (com.innovattic:range-seek-bar, not served): two thumbs on
// 0..max; a touch drags the nearer thumb, never past the other, and reports to the listener.
package com.innovattic.rangeseekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.roundToInt

/**
 * The attributes in attrs go only to View, and no range, thumb value or colour is read from them,
 * unlike the library's rsb_ XML attributes, so each bar starts at 0..100 in dark grey.
 */
class RangeSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    interface SeekBarChangeListener {
        fun onStartedSeeking()
        fun onStoppedSeeking()
        fun onValueChanged(minThumbValue: Int, maxThumbValue: Int)
    }

    var seekBarChangeListener: SeekBarChangeListener? = null

    /** Setting it selects the whole new range. */
    var max = 100
        set(value) {
            field = value
            minThumbValue = 0
            maxThumbValue = value
            invalidate()
        }
    private var minThumbValue = 0
    private var maxThumbValue = max
    private var dragsMin = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
    private val radius get() = height / 2f

    private fun xOf(value: Int) = radius + (width - 2 * radius) * value / max.coerceAtLeast(1)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val value = ((event.x - radius) / (width - 2 * radius).coerceAtLeast(1f) * max).roundToInt().coerceIn(0, max)
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            parent?.requestDisallowInterceptTouchEvent(true)
            dragsMin = value < minThumbValue || value - minThumbValue < maxThumbValue - value
            seekBarChangeListener?.onStartedSeeking()
        }
        if (dragsMin) minThumbValue = value.coerceAtMost(maxThumbValue) else maxThumbValue = value.coerceAtLeast(minThumbValue)
        seekBarChangeListener?.onValueChanged(minThumbValue, maxThumbValue)
        invalidate()
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            seekBarChangeListener?.onStoppedSeeking()
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        paint.strokeWidth = radius / 3
        canvas.drawLine(xOf(minThumbValue), radius, xOf(maxThumbValue), radius, paint)
        canvas.drawCircle(xOf(minThumbValue), radius, radius, paint)
        canvas.drawCircle(xOf(maxThumbValue), radius, radius, paint)
    }
}
