package se.talrolor.garraro.data.extensions

import kotlin.math.pow
import kotlin.math.roundToLong

/** Rounds to the given count of decimals: 1.2345.roundTo(2) is 1.23. */
fun Double.roundTo(decimals: Int): Double {
    val factor = 10.0.pow(decimals)
    return (this * factor).roundToLong() / factor
}

/** Rounds to the nearest multiple: 123.0.roundToMultiple(10) is 120.0. */
fun Double.roundToMultiple(multiple: Int): Double = (this / multiple).roundToLong().toDouble() * multiple
