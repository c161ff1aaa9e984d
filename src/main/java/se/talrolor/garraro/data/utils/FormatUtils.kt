package se.talrolor.garraro.data.utils

import java.util.Locale

/** The number with the given count of decimals, always with a point: 1.5 gives "1.50". */
fun Number.toDecimals(decimals: Int = 2): String = String.format(Locale.US, "%.${decimals}f", toDouble())

/** A ride figure as shown while riding: one decimal, 12.345 gives "12.3". */
fun Double.toFormattedDataString(): String = toDecimals(1)
