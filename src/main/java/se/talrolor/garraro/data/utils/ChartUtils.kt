package se.talrolor.garraro.data.utils

import android.content.Context
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import se.talrolor.garraro.R

/**
 * Draws the values as a line spread evenly over the ride's duration (in the time unit of the
 * x axis). yUnit labels the values.
 */
fun setChart(context: Context, duration: Double, values: ArrayList<Double>, chart: LineChart, yUnit: String, showXAxis: Boolean) {
    val step = if (values.size > 1) duration / (values.size - 1) else 0.0
    val dataSet = LineDataSet(values.mapIndexed { i, value -> Entry((i * step).toFloat(), value.toFloat()) }, yUnit).apply {
        color = context.getColor(R.color.colorPrimary)
    }
    chart.data = LineData(dataSet)
    chart.xAxis.isEnabled = showXAxis
    chart.invalidate()
}
