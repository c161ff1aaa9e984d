// Stand-in for MPAndroidChart's LineChart (com.github.PhilJay:MPAndroidChart, not served): draws each
// data set as a line scaled to the view, with the end values of the enabled axes as labels.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData

class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var data: LineData? = null
    val xAxis = XAxis()
    val axisLeft = YAxis()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 24f }

    override fun onDraw(canvas: Canvas) {
        val sets = data?.dataSets.orEmpty()
        val all = sets.flatMap { it.entries }
        // With no entries nothing is drawn at all, whereas MPAndroidChart's chart shows its
        // no-data text when no data is set.
        if (all.isEmpty()) return
        val minX = all.minOf { it.x }
        val minY = all.minOf { it.y }
        val maxX = all.maxOf { it.x }
        val maxY = all.maxOf { it.y }
        val h = height - paint.textSize
        val sx = width / ((maxX - minX).takeIf { it > 0f } ?: 1f)
        val sy = h / ((maxY - minY).takeIf { it > 0f } ?: 1f)
        paint.style = Paint.Style.STROKE
        sets.forEach { set ->
            paint.color = set.color
            paint.strokeWidth = set.lineWidth
            val path = Path()
            set.entries.forEachIndexed { i, e ->
                val px = (e.x - minX) * sx
                val py = h - (e.y - minY) * sy
                if (i == 0) path.moveTo(px, py) else path.lineTo(px, py)
            }
            canvas.drawPath(path, paint)
        }
        paint.style = Paint.Style.FILL
        paint.color = Color.GRAY
        paint.textAlign = Paint.Align.LEFT
        // Only the lowest and highest values get labels, unlike MPAndroidChart, which spaces
        // several labels along each enabled axis.
        if (axisLeft.isEnabled) {
            canvas.drawText(axisLeft.valueFormatter.getFormattedValue(maxY), 0f, paint.textSize, paint)
            canvas.drawText(axisLeft.valueFormatter.getFormattedValue(minY), 0f, h, paint)
        }
        if (xAxis.isEnabled) {
            canvas.drawText(xAxis.valueFormatter.getFormattedValue(minX), 0f, height.toFloat(), paint)
            paint.textAlign = Paint.Align.RIGHT
            canvas.drawText(xAxis.valueFormatter.getFormattedValue(maxX), width.toFloat(), height.toFloat(), paint)
        }
    }
}
