package se.talrolor.garraro.ui.common

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that fills itself like centerCrop, but shows the part of the image given by the
 * crop offset: 0 shows the left/top edge, 0.5 the middle, 1 the right/bottom edge.
 */
class CustomCropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var offsetX = 0.5f
    private var offsetY = 0.5f

    init {
        scaleType = ScaleType.MATRIX
    }

    fun setCropOffset(x: Float, y: Float) {
        offsetX = x
        offsetY = y
        updateMatrix()
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean = super.setFrame(l, t, r, b).also { updateMatrix() }

    private fun updateMatrix() {
        val drawable = drawable ?: return
        val viewWidth = width - paddingLeft - paddingRight
        val viewHeight = height - paddingTop - paddingBottom
        if (viewWidth <= 0 || viewHeight <= 0 || drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) return
        val scale = maxOf(viewWidth.toFloat() / drawable.intrinsicWidth, viewHeight.toFloat() / drawable.intrinsicHeight)
        imageMatrix = Matrix().apply {
            setScale(scale, scale)
            postTranslate(
                (viewWidth - drawable.intrinsicWidth * scale) * offsetX,
                (viewHeight - drawable.intrinsicHeight * scale) * offsetY
            )
        }
    }
}
