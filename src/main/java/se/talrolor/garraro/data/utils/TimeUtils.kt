/*
 * Turns second counts and instants into display text: relative "ago" phrases from string
 * resources, compact unit strings, clock-style elapsed times, and arrival times made by adding
 * seconds to the current Calendar. Every relative helper reads the current time itself, so results
 * depend on when it is called and on the default time zone and locale. The chart pair
 * getAdjustedTimeFromDuration and getTimeUnitFromDuration splits on the same two thresholds, so a
 * scaled value and its unit label only match when both are given the same input. getTimeComponents
 * splits an integer second count into optional days, hours and minutes.
 */
package se.talrolor.garraro.data.utils

import android.content.Context
import android.content.res.Resources
import android.text.format.DateFormat
import androidx.annotation.StringRes
import androidx.core.os.ConfigurationCompat
import com.google.firebase.Timestamp
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.floor
import kotlin.math.round
import kotlin.math.roundToInt
import se.talrolor.garraro.R

const val MINUTE_SYMBOL = "min"
const val MINUTE_SYMBOL_SHORT = "m"
const val TIME_SEPARATOR = ":"
const val HOUR_SYMBOL = "h"
const val SECONDS_PER_HOUR = 60 * 60
const val SECONDS_PER_DAY = SECONDS_PER_HOUR * 24
const val MINUTES_PER_HOUR = 60
const val SECONDS_PER_MINUTE = 60
const val MILLISECONDS_PER_SECOND = 1000
/**
 * Chart durations under 300 seconds stay in seconds; MAX_MINUTES_CHART is 10800 seconds, three
 * hours, and values below it are shown in minutes.
 */
private const val MAX_SECONDS_CHART = 60 * 5
private const val MAX_MINUTES_CHART = SECONDS_PER_MINUTE * 180
const val HOUR_PER_DAY = 24
const val SECONDS_PER_WEEK = SECONDS_PER_DAY * 7
const val SECONDS_PER_MONTH = SECONDS_PER_DAY * 30
const val DAY_PER_MONTH = 30
const val DAY_PER_WEEK = 7
const val DAY_SYMBOL = "d"
const val SECONDS_SYMBOL_SHORT = "s"

/**
 * Measures the absolute gap between date and now, then returns the first bucket whose threshold it
 * is under. Any future date returns the pinned string whatever the gap. Example: 100 minutes ago
 * gives minutes 100, which is past the 90-minute bucket, and hours 1.67, so time_ago_hours gets 2.
 * From 8 days on, the result is a full date pattern instead.
 */
fun timeAgo(date: Date, context: Context): String {
    val now = Date()
    val diff = (date.time - now.time).absoluteValue

    val seconds = diff / 1000.0
    val minutes = seconds / SECONDS_PER_MINUTE
    val hours = minutes / MINUTES_PER_HOUR
    val days = hours / HOUR_PER_DAY
    return with(context.resources) {
        when {
            date > now -> getString(R.string.pinned)
            seconds < 45 -> getString(R.string.time_ago_seconds)
            seconds < 90 -> getString(R.string.time_ago_minute)
            minutes < 45 -> getString(R.string.time_ago_minutes, minutes.roundToInt())
            minutes < 90 -> getString(R.string.time_ago_hour)
            hours < 24 -> getString(R.string.time_ago_hours, hours.roundToInt())
            hours < 42 -> getString(R.string.time_ago_day)
            days  < 8 -> getString(R.string.time_ago_days, days.roundToInt())
            else -> dateToFormat("d MMMM yyyy", date)

        }
    }
}

/**
 * Uses the same absolute gap as timeAgo, so future dates read like past ones, and every bucket has
 * a confirmed and a reported wording chosen by type.
 */
fun hazardUpdatedAgoText(date: Date, type: UpdatedHazardAgoType, context: Context): String {
    val now = Date()
    val diff = (date.time - now.time).absoluteValue

    val seconds = diff / 1000.0
    val minutes = seconds / SECONDS_PER_MINUTE
    val hours = minutes / MINUTES_PER_HOUR
    val days = hours / HOUR_PER_DAY

    return with(context.resources) {
        when {
            seconds < 60 -> when (type) {
                UpdatedHazardAgoType.CONFIRMED -> getString(
                    R.string.confirmed_X_seconds_ago,
                    seconds.roundToInt()
                )

                UpdatedHazardAgoType.REPORTED -> getString(
                    R.string.reported_X_seconds_ago,
                    seconds.roundToInt()
                )
            }

            // Only reached from 60 seconds on, so this covers 60 to 89 seconds; 90 seconds gives
            // 1.5 minutes, which rounds to 2 and takes the plural branch.
            minutes.roundToInt() == 1 -> when (type) {
                UpdatedHazardAgoType.CONFIRMED -> getString(R.string.confirmed_one_minute_ago)
                UpdatedHazardAgoType.REPORTED -> getString(R.string.reported_one_minute_ago)
            }

            minutes < 60 -> when (type) {
                UpdatedHazardAgoType.CONFIRMED -> getString(
                    R.string.confirmed_X_minutes_ago,
                    minutes.roundToInt()
                )

                UpdatedHazardAgoType.REPORTED -> getString(
                    R.string.reported_X_minutes_ago,
                    minutes.roundToInt()
                )
            }

            // Covers 60 to 89 minutes; 90 minutes rounds to 2 hours.
            hours.roundToInt() == 1 -> when (type) {
                UpdatedHazardAgoType.CONFIRMED -> getString(R.string.confirmed_one_hour_ago)
                UpdatedHazardAgoType.REPORTED -> getString(R.string.reported_one_hour_ago)
            }

            hours < 24 -> when (type) {
                UpdatedHazardAgoType.CONFIRMED -> getString(
                    R.string.confirmed_X_hours_ago,
                    hours.roundToInt()
                )

                UpdatedHazardAgoType.REPORTED -> getString(
                    R.string.reported_X_hours_ago,
                    hours.roundToInt()
                )
            }

            // Covers 24 up to 36 hours; from 36 hours, days is 1.5 and rounds to 2 in the plural
            // branch.
            days.roundToInt() == 1 -> when (type) {
                UpdatedHazardAgoType.CONFIRMED -> getString(R.string.confirmed_one_day_ago)
                UpdatedHazardAgoType.REPORTED -> getString(R.string.reported_one_day_ago)
            }

            else -> when (type) {
                UpdatedHazardAgoType.CONFIRMED -> getString(
                    R.string.confirmed_X_days_ago,
                    days.roundToInt()
                )

                UpdatedHazardAgoType.REPORTED -> getString(
                    R.string.reported_X_days_ago,
                    days.roundToInt()
                )
            }
        }
    }
}

/**
 * Compact suffix form of the absolute gap. Example: 5000 seconds gives minutes 83.3 and hours
 * 1.39, so the result is "1h". Rounding happens after the bucket test, so 59.6 seconds shows
 * "60s".
 */
fun timeAgoMinimal(date: Date): String {
    val now = Date()
    val diff = abs(now.time - date.time)

    val seconds = diff / 1000.0
    val minutes = seconds / SECONDS_PER_MINUTE
    val hours = minutes / MINUTES_PER_HOUR
    val days = hours / HOUR_PER_DAY
    val weeks = days / 7
    val years = days / 365

    return when {
        seconds < 60 -> "${seconds.roundToInt()}s"
        minutes < 60 -> "${minutes.roundToInt()}m"
        hours < 24 -> "${hours.roundToInt()}h"
        days < 7 -> "${days.roundToInt()}d"
        weeks < 52 -> "${weeks.roundToInt()}w"
        years < 365 -> "${years.roundToInt()}y"
        else -> ""
    }
}

/**
 * Floors to whole hours and the minute remainder, dropping seconds. Zero hours shows only minutes,
 * and zero minutes hides them. Examples: 3660.0 gives "1h 1min", 3600.0 gives "1h", and 59.0 gives
 * "0min".
 */
fun secondsToTimeString(seconds: Double): String {
    val hours = floor(seconds / SECONDS_PER_HOUR).toInt()
    val minutes = floor(seconds / SECONDS_PER_MINUTE % MINUTES_PER_HOUR).toInt()

    val hoursAndMinutes: String = if (hours == 0) {
        minutes.toString() + MINUTE_SYMBOL
    } else {
        if (minutes == 0) {
            hours.toString() + HOUR_SYMBOL
        } else {
            hours.toString() + HOUR_SYMBOL + " " + minutes.toString() + MINUTE_SYMBOL
        }
    }

    return hoursAndMinutes
}

/**
 * Same flooring and cases as secondsToTimeString, with a space before each unit. Example: 5400.0
 * gives "1 h 30 min".
 */
fun secondsToTimeStringSplit(seconds: Double): String {
    val hours = floor(seconds / SECONDS_PER_HOUR).toInt()
    val minutes = floor(seconds / SECONDS_PER_MINUTE % MINUTES_PER_HOUR).toInt()

    val hoursAndMinutes: String = if (hours == 0) {
        minutes.toString() + " " + MINUTE_SYMBOL
    } else {
        if (minutes == 0) {
            hours.toString() + " " + HOUR_SYMBOL
        } else {
            hours.toString() + " " + HOUR_SYMBOL + " " + minutes.toString() + " " + MINUTE_SYMBOL
        }
    }

    return hoursAndMinutes
}

/**
 * Int overload that delegates to the Double version.
 */
fun secondsToTimeStringSplit(seconds: Int): String {
    return secondsToTimeStringSplit(seconds.toDouble())
}

/**
 * Days, hours and minutes are each floored from the same total. Example: 90061.0 gives days 1,
 * hours 1 and minutes 1, so "1d 1h". 7200.0 gives "2h", and anything under 60 seconds gives "0m".
 */
fun secondsToTimeStringSplitShort(seconds: Double): String {
    val days = floor(seconds / SECONDS_PER_DAY).toInt()
    val hours = floor((seconds / SECONDS_PER_HOUR) % HOUR_PER_DAY).toInt()
    val minutes = floor((seconds / SECONDS_PER_MINUTE) % MINUTES_PER_HOUR).toInt()

    // Only the two largest units are shown, starting from the largest non-zero one
    val minutesText = "$minutes$MINUTE_SYMBOL_SHORT"
    val hoursText = if (minutes == 0) "$hours$HOUR_SYMBOL" else "$hours$HOUR_SYMBOL $minutes$MINUTE_SYMBOL_SHORT"
    val daysText = if (hours == 0) "$days$DAY_SYMBOL" else "$days$DAY_SYMBOL $hours$HOUR_SYMBOL"

    return when {
        days > 0 -> daysText
        hours > 0 -> hoursText
        minutes > 0 -> minutesText
        else -> "0" + MINUTE_SYMBOL_SHORT
    }
}

fun secondsToElapsedTimeString(time: Number): String {
    val seconds = time.toDouble()
    val hours = floor(seconds / SECONDS_PER_HOUR).toInt()
    val minutes = floor(seconds / SECONDS_PER_MINUTE % MINUTES_PER_HOUR).toInt()
    // Rounded rather than floored, so fractional seconds go to the nearest whole second.
    val remainingSeconds = round(seconds % SECONDS_PER_MINUTE).toInt()

    val secondsAndMinutes: String = if (hours == 0) {
        addLeadingZero(minutes) + TIME_SEPARATOR + addLeadingZero(remainingSeconds)
    } else {
        hours.toString() + TIME_SEPARATOR + addLeadingZero(minutes) + TIME_SEPARATOR + addLeadingZero(remainingSeconds)
    }

    return secondsAndMinutes
}

/**
 * Gives mm:ss below one hour, and from one hour on drops seconds to show h:mm. Examples: 125.0
 * gives "02:05" and 3725.0 gives "1:02". The return type is nullable, but every path returns a
 * string.
 */
fun secondsToHoursAndMinutes(seconds: Double): String? {
    val hours = floor(seconds / SECONDS_PER_HOUR).toInt()
    val minutes = floor(seconds / SECONDS_PER_MINUTE % MINUTES_PER_HOUR).toInt()
    val remainingSeconds = round(seconds % SECONDS_PER_MINUTE).toInt()

    val hoursAndMinutes: String = if (hours == 0) {
        addLeadingZero(minutes) + TIME_SEPARATOR + addLeadingZero(remainingSeconds)
    } else {
        hours.toString() + TIME_SEPARATOR + addLeadingZero(minutes)
    }

    return hoursAndMinutes
}

/**
 * Wall-clock time of now plus the offset, with the offset truncated toward zero by toInt and both
 * hour and minute zero-padded, e.g. "09:05".
 */
fun getFutureDateString(seconds: Double): String {
    val date = Calendar.getInstance()
    date.add(Calendar.SECOND, seconds.toInt())

    val hour = date[Calendar.HOUR_OF_DAY]
    val minute = date[Calendar.MINUTE]

    return addLeadingZero(hour) + TIME_SEPARATOR + addLeadingZero(minute)
}

/**
 * Unlike the Double overload, the hour is not padded, so the same instant shows as "9:05".
 */
fun getFutureDateString(seconds: Int): String {
    val date = Calendar.getInstance()
    date.add(Calendar.SECOND, seconds)

    val hour = date[Calendar.HOUR_OF_DAY]
    val minute = date[Calendar.MINUTE]

    return hour.toString() + TIME_SEPARATOR + addLeadingZero(minute)
}

/**
 * Shows only the time when the arrival falls on today's calendar date in the default time zone;
 * otherwise month and day are added. Comparing year together with day-of-year stops dates exactly
 * a year apart from counting as the same day.
 */
fun getArrivalDateString(seconds: Int): String {
    val date = Calendar.getInstance()
    date.add(Calendar.SECOND, seconds)

    val now = Calendar.getInstance()

    val isSameDay = date[Calendar.YEAR] == now[Calendar.YEAR] &&
            date[Calendar.DAY_OF_YEAR] == now[Calendar.DAY_OF_YEAR]

    val formatter = if (isSameDay) {
        SimpleDateFormat("HH:mm", Locale.getDefault()) // Just time
    } else {
        SimpleDateFormat("MMM d, HH:mm", Locale.getDefault()) // e.g. "May 5, 12:31"
    }

    return formatter.format(date.time)
}

/**
 * A new formatter with the default locale is built on every call.
 */
fun dateToFormat(format: String, date: Date?): String {
    val dateFormat = SimpleDateFormat(format)
    return dateFormat.format(date)
}

/**
 * Pads only values below 10, so 5 gives "05" while 123 stays "123".
 */
private fun addLeadingZero(number: Int): String {
    return if (number < 10) {
        "0$number"
    } else {
        number.toString()
    }
}

/**
 * The default pattern is year-month-day; callers may pass their own formatter.
 */
fun Timestamp.timestampToDateString(
        dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
): String {
    return dateFormat.format(toDate())
}

/**
 * 24-hour hour and minute in the default time zone.
 */
fun timestampToTimeString(timestamp: Timestamp): String {
    val date = timestamp.toDate()
    return SimpleDateFormat("HH:mm").format(date)
}

/**
 * index is zero-based as in Calendar.MONTH, so 0 is the first month. The name comes from the first
 * locale of the system configuration and is cut to three characters, and an index outside the
 * array throws.
 */
fun getMonthName(index: Int): String {
    val locale = ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)
    val months = DateFormatSymbols(locale).months
    return months[index].take(3)
}

fun getCurrentYear(): Int {
    return Calendar.getInstance().get(Calendar.YEAR)
}

/**
 * Zero-based, matching the index getMonthName expects.
 */
fun getCurrentMonthNr(): Int {
    return Calendar.getInstance().get(Calendar.MONTH)
}

fun getCurrentWeekNr(): Int {
    return Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)
}

/**
 * Steps back seven days, so the week number is last week's even across a year boundary;
 * getLastWeekYear makes the same step to give the matching year.
 */
fun getLastWeekNr(): Int {
    val calendar = Calendar.getInstance()
    calendar.add(Calendar.DAY_OF_MONTH, -7)
    return calendar.get(Calendar.WEEK_OF_YEAR)
}

fun getLastWeekYear(): Int {
    val calendar = Calendar.getInstance()
    calendar.add(Calendar.DAY_OF_MONTH, -7)
    return calendar.get(Calendar.YEAR)
}

/**
 * Months are zero-based Calendar months. Both bounds use the current year, running from 00:00:00
 * on the start day to 23:59:59 on the end day. When the end comes before the start, as with
 * December to January, the range holds no instant and the result is false.
 */
fun isDateInRange(startMonth: Int, startDay: Int, endMonth: Int, endDay: Int): Boolean {
    val calendar = Calendar.getInstance()
    val year = calendar.get(Calendar.YEAR)

    calendar.set(year, startMonth, startDay, 0, 0, 0)
    val startDate = calendar.time

    calendar.set(year, endMonth, endDay, 23, 59, 59)
    val endDate = calendar.time

    val range = startDate..endDate
    return Calendar.getInstance().time in range
}

/**
 * Integer division drops leftover seconds. Days are split out only when total hours reach the
 * threshold, default 48, and a null threshold never splits. Example: 180000 seconds is 3000
 * minutes and 50 hours, giving days 2, hours 2, minutes 0; 7200 seconds gives days null, hours 2.
 */
fun Int.getTimeComponents(dayThresholdInHours: Int? = 48): TimeComponents {
    val totalMinutes = this / SECONDS_PER_MINUTE
    var totalHours = totalMinutes / MINUTES_PER_HOUR

    var days: Int? = null

    if (dayThresholdInHours != null && totalHours >= dayThresholdInHours) {
        days = totalHours / HOUR_PER_DAY
        totalHours %= HOUR_PER_DAY
    }

    // Hours is null only when there are no days and zero hours; with days present, a zero hour
    // stays 0.
    val hours = if (days != null || totalHours != 0) totalHours else null
    val minutes = totalMinutes % MINUTES_PER_HOUR

    return TimeComponents(days, hours, minutes)
}

/**
 * tomorrow is a clone of now moved one day, so both calendar checks start from the same instant
 * instead of two separate clock reads.
 */
fun getArrivalDayCategory(seconds: Int): ArrivalDayCategory {
    val now = Calendar.getInstance()
    val arrival = Calendar.getInstance().apply {
        add(Calendar.SECOND, seconds)
    }
    val tomorrow = (now.clone() as Calendar).apply {
        add(Calendar.DAY_OF_YEAR, 1)
    }

    // Compares calendar days, so leaving at 23:50 and arriving at 00:30 on the next day counts as
    // TOMORROW.
    return when {
        now.get(Calendar.YEAR) == arrival.get(Calendar.YEAR) &&
                now.get(Calendar.DAY_OF_YEAR) == arrival.get(Calendar.DAY_OF_YEAR) -> {
            ArrivalDayCategory.TODAY
        }

        tomorrow.get(Calendar.YEAR) == arrival.get(Calendar.YEAR) &&
                tomorrow.get(Calendar.DAY_OF_YEAR) == arrival.get(Calendar.DAY_OF_YEAR) -> {
            ArrivalDayCategory.TOMORROW
        }

        else -> {
            ArrivalDayCategory.FUTURE
        }
    }
}

/**
 * Follows the device's 12- or 24-hour setting. The 12-hour pattern pads the hour and appends the
 * locale's AM/PM marker.
 */
fun getArrivalTimeString(seconds: Int, context: Context): String {
    val date = Calendar.getInstance()
    date.add(Calendar.SECOND, seconds)

    val formatter = if (DateFormat.is24HourFormat(context)) {
        SimpleDateFormat("HH:mm", Locale.getDefault())  // 24-hour format
    } else {
        SimpleDateFormat("hh:mm a", Locale.getDefault())  // 12-hour format with AM/PM
    }

    return formatter.format(date.time)
}

/**
 * Unpadded day plus abbreviated month in the default locale.
 */
fun getArrivalDayDateString(seconds: Int): String {
    val date = Calendar.getInstance()
    date.add(Calendar.SECOND, seconds)

    val formatter = SimpleDateFormat("d MMM", Locale.getDefault())

    return formatter.format(date.time)
}

/**
 * Scales seconds to the unit getTimeUnitFromDuration picks for the same input: values under 300
 * are returned unchanged, values under 10800 are divided by 60, and larger values by 3600.
 * Examples: 600.0 gives 10.0 and 14400.0 gives 4.0.
 */
fun Double.getAdjustedTimeFromDuration(): Double {
    return if (this < MAX_SECONDS_CHART) {
        this
    } else {
        this / (if (this < MAX_MINUTES_CHART) {
            SECONDS_PER_MINUTE.toDouble()
        } else {
            SECONDS_PER_HOUR.toDouble()
        })
    }
}

/**
 * Returns a string resource id. Its thresholds must stay equal to those in
 * getAdjustedTimeFromDuration, or a value and its label disagree.
 */
@StringRes
fun Double.getTimeUnitFromDuration(): Int {
    return when {
        this < MAX_SECONDS_CHART -> R.string.time_seconds
        this < MAX_MINUTES_CHART -> R.string.time_minutes
        else -> R.string.time_hour
    }
}
