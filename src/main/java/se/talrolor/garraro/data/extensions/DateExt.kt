package se.talrolor.garraro.data.extensions

import java.util.Calendar
import java.util.Date

/** Whole hours from untilInstant on to fromInstant; negative when fromInstant is earlier. */
fun hoursSince(fromInstant: Date, untilInstant: Date): Int = ((fromInstant.time - untilInstant.time) / 3_600_000).toInt()

fun isSameMonthAs(date: Date, other: Date): Boolean {
    val (a, b) = listOf(date, other).map { Calendar.getInstance().apply { time = it } }
    return a[Calendar.YEAR] == b[Calendar.YEAR] && a[Calendar.MONTH] == b[Calendar.MONTH]
}
