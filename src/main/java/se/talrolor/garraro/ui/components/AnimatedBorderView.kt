/*
 * A ValueAnimator runs from 0 to 1 and stores each frame's fraction in progress, then invalidates.
 * onDraw sweeps that share of a full turn as an oval arc inside the view, starting at the top.
 */
package se.talrolor.garraro.ui.components

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import se.talrolor.garraro.R

/**
 * The recenter button's countdown border: startAnimation(duration) draws the border round the
 * button over that many milliseconds, stopAnimation clears it.
 */
class AnimatedBorderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // The stroke is 3 dp wide.
        strokeWidth = resources.displayMetrics.density * 3
        color = ContextCompat.getColor(context, R.color.colorPrimary)
    }
    private val bounds = RectF()
    private var progress = 0f
    private var animator: ValueAnimator? = null

    fun startAnimation(duration: Int) {
        // Cancels any running animator first, so two animators never drive progress at once.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration.toLong()
            interpolator = LinearInterpolator()
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            // When the animation ends, progress stays at 1 and the full ring stays drawn until
            // stopAnimation.
            start()
        }
    }

    fun stopAnimation() {
        animator?.cancel()
        animator = null
        // Resetting to 0 makes the next onDraw draw nothing.
        progress = 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn at zero, so after stopAnimation the view is blank.
        if (progress <= 0f) return
        // Insets by half the stroke so the whole stroke stays inside the view. At density 2 the
        // stroke is 6 px, so the inset is 3 px.
        val inset = paint.strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        // The arc starts at -90 degrees, the top, and sweeps clockwise. Progress 0.25 draws 90
        // degrees.
        canvas.drawArc(bounds, -90f, 360f * progress, false, paint)
    }
}
