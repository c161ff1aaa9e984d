package se.talrolor.garraro.ui.common

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Scales the image to cover the view, like centerCrop, but places the cut by the given offsets:
 * 0 keeps the left (top) edge, 1 the right (bottom) edge and 0.5 the centre.
 */
class CustomCropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {
    private var offsetX = 0.5f
    private var offsetY = 0.5f

    init {
        scaleType = ScaleType.MATRIX
    }

    fun setCropOffset(offsetX: Float, offsetY: Float) {
        this.offsetX = offsetX
        this.offsetY = offsetY
        updateMatrix()
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val changed = super.setFrame(l, t, r, b)
        updateMatrix()
        return changed
    }

    private fun updateMatrix() {
        val drawable = drawable ?: return
        val viewWidth = width - paddingLeft - paddingRight
        val viewHeight = height - paddingTop - paddingBottom
        val drawableWidth = drawable.intrinsicWidth
        val drawableHeight = drawable.intrinsicHeight
        if (viewWidth <= 0 || viewHeight <= 0 || drawableWidth <= 0 || drawableHeight <= 0) return

        val scale = maxOf(viewWidth.toFloat() / drawableWidth, viewHeight.toFloat() / drawableHeight)
        val dx = (viewWidth - drawableWidth * scale) * offsetX
        val dy = (viewHeight - drawableHeight * scale) * offsetY
        imageMatrix = Matrix().apply {
            setScale(scale, scale)
            postTranslate(dx, dy)
        }
    }
}
