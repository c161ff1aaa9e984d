// Stand-in for MPAndroidChart's axes (com.github.PhilJay:MPAndroidChart, not served).
package com.github.mikephil.charting.components

import com.github.mikephil.charting.formatter.ValueFormatter

open class AxisBase {
    var isEnabled = true
    var valueFormatter = ValueFormatter()
}

class XAxis : AxisBase()

class YAxis : AxisBase()
