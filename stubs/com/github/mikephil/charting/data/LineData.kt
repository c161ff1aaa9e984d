// Stand-in for MPAndroidChart's line data (com.github.PhilJay:MPAndroidChart, not served).
package com.github.mikephil.charting.data

import android.graphics.Color

class Entry(val x: Float, val y: Float)

class LineDataSet(val entries: List<Entry>, val label: String?) {
    var color = Color.BLACK
    var lineWidth = 1f
}

class LineData(vararg dataSets: LineDataSet) {
    val dataSets = dataSets.toList()
}
