/*
 * Checks the time helpers: splitting seconds into day, hour and minute parts, the elapsed and
 * short time strings, the unit and scale used for chart durations, the today/tomorrow/later
 * arrival category and the arrival time string in the device's 12- or 24-hour form. Robolectric
 * supplies the string resources and Settings.System. The arrival tests read the real wall clock,
 * and the third test sets the default locale to US, which stays set for the rest of the JVM.
 */
package se.talrolor.garraro.data

import android.content.Context
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import java.util.Calendar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.R
import se.talrolor.garraro.data.utils.ArrivalDayCategory
import se.talrolor.garraro.data.utils.TimeComponents
import se.talrolor.garraro.data.utils.getArrivalDayCategory
import se.talrolor.garraro.data.utils.getAdjustedTimeFromDuration
import se.talrolor.garraro.data.utils.getArrivalTimeString
import se.talrolor.garraro.data.utils.getTimeComponents
import se.talrolor.garraro.data.utils.getTimeUnitFromDuration
import se.talrolor.garraro.data.utils.secondsToElapsedTimeString
import se.talrolor.garraro.data.utils.secondsToTimeStringSplitShort

@RunWith(RobolectricTestRunner::class)
class TimeFormattingTest {
    @Test
    fun durationsSplitIntoDaysOnlyFromTheThreshold() {
        // 45 × 60 = 2700 s gives 45 minutes only; hours and days come back null rather than zero
        // when there are none.
        assertEquals(TimeComponents(null, null, 45), (45 * 60).getTimeComponents())
        // 47 × 3600 + 300 = 169500 s stays as 47 h 5 min with no day part, so the day split starts
        // above 47 hours.
        assertEquals(TimeComponents(null, 47, 5), (47 * 3600 + 300).getTimeComponents())
        // 49 × 3600 = 176400 s splits into 2 days and 1 hour; minutes come back as 0, not null,
        // once hours are present.
        assertEquals(TimeComponents(2, 1, 0), (49 * 3600).getTimeComponents())
        // A null threshold turns the day split off, so the same 49 hours stay as hours.
        assertEquals(TimeComponents(null, 49, 0), (49 * 3600).getTimeComponents(null))
        // 307 s is 5 min 7 s; under an hour there is no hour field, and both fields are padded to
        // two digits.
        assertEquals("05:07", secondsToElapsedTimeString(307L))
        // 3723 s is 1 h 2 min 3 s, and the hour is not padded.
        assertEquals("1:02:03", secondsToElapsedTimeString(3723.0))
        // 26 h plus 60 s gives one day and two hours; the spare minute is dropped.
        assertEquals("1d 2h", secondsToTimeStringSplitShort(26 * 3600.0 + 60))
        // Charts keep minutes up to three hours: an eight-hour ride is drawn in hours.
        assertEquals(R.string.time_hour, (8 * 3600.0).getTimeUnitFromDuration())
        // 28800 s divided by 3600 is 8.0, which matches the hour unit checked just above.
        assertEquals(8.0, (8 * 3600.0).getAdjustedTimeFromDuration(), 0.0)
    }

    @Test
    fun arrivalFallsTodayTomorrowOrOnADate() {
        val now = Calendar.getInstance()
        // Seconds left until the next local midnight. For example, at 22:30:00 this is 86400 −
        // 81000 = 5400.
        val secondsToMidnight = 24 * 3600 - (now[Calendar.HOUR_OF_DAY] * 3600 + now[Calendar.MINUTE] * 60 + now[Calendar.SECOND])
        assertEquals(ArrivalDayCategory.TODAY, getArrivalDayCategory(0))
        // Midnight plus 12 h lands at noon tomorrow, well away from both day edges.
        assertEquals(ArrivalDayCategory.TOMORROW, getArrivalDayCategory(secondsToMidnight + 12 * 3600))
        // Midnight plus 36 h is noon on the day after tomorrow.
        assertEquals(ArrivalDayCategory.FUTURE, getArrivalDayCategory(secondsToMidnight + 36 * 3600))
    }

    @Test
    fun arrivalTimeFollowsTheDevicesClockFormat() {
        // Fixes the AM/PM markers to the English ones the 12-hour pattern below expects.
        Locale.setDefault(Locale.US)
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The helper is given the context, and this system setting switches the device clock
        // between 24-hour and 12-hour.
        Settings.System.putString(context.contentResolver, Settings.System.TIME_12_24, "24")
        assertTrue(Regex("\\d{2}:\\d{2}").matches(getArrivalTimeString(0, context)))
        Settings.System.putString(context.contentResolver, Settings.System.TIME_12_24, "12")
        // In the 12-hour form the hour is still padded to two digits, followed by a space and the
        // marker.
        assertTrue(Regex("\\d{2}:\\d{2} (AM|PM)").matches(getArrivalTimeString(0, context)))
    }
}
