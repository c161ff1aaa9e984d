/*
 * Checks the unit helpers. They turn meters into kilometers or miles and back, meters into feet,
 * m/s and km/h into the rider's speed unit, and m/s² into ft/s². They also pick the string
 * resource for each unit and build the distance text with its unit attached. The first two tests
 * are plain arithmetic with tolerances. The third needs an Activity so the spanned text can read
 * its resources.
 */
package se.talrolor.garraro.data

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.DistanceUnit.KILOMETER
import se.talrolor.garraro.data.model.DistanceUnit.MILES
import se.talrolor.garraro.data.utils.convertAccelerationUnit
import se.talrolor.garraro.data.utils.convertKPHSpeedUnit
import se.talrolor.garraro.data.utils.convertLengthUnit
import se.talrolor.garraro.data.utils.convertLengthUnitToMeter
import se.talrolor.garraro.data.utils.convertShortLengthUnit
import se.talrolor.garraro.data.utils.convertSpeedUnit
import se.talrolor.garraro.data.utils.getPresentableDistanceUnit
import se.talrolor.garraro.data.utils.getPresentableElevationUnit
import se.talrolor.garraro.data.utils.getPresentableShortDistanceUnit
import se.talrolor.garraro.data.utils.getPresentableSpeedUnit
import se.talrolor.garraro.data.utils.getStyledSpannedWithDistanceUnitIncluded

@RunWith(RobolectricTestRunner::class)
class UnitConversionTest {
    @Test
    fun distancesConvertToKilometersOrMilesAndBack() {
        // 2500 m / 1000 = 2.5 km.
        assertEquals(2.5, convertLengthUnit(KILOMETER, 2500.0), 1e-9)
        // 2500 m / 1609.344 ≈ 1.5534 mi, checked to four decimals.
        assertEquals(1.5534, convertLengthUnit(MILES, 2500.0), 1e-4)
        // 2 × 1609.344 = 3218.688 m. The 1e-9 tolerance pins the mile factor to exactly 1609.344.
        assertEquals(3218.688, convertLengthUnitToMeter(MILES, 2.0), 1e-9)
        // For KILOMETER the short unit stays in meters, unscaled.
        assertEquals(100.0, KILOMETER.convertShortLengthUnit(100.0), 1e-9)
        // 100 m × 3.28084 = 328.084 ft.
        assertEquals(328.084, MILES.convertShortLengthUnit(100.0), 1e-9)
        assertEquals(R.string.km, getPresentableDistanceUnit(KILOMETER))
        assertEquals(R.string.Miles, getPresentableDistanceUnit(MILES))
        assertEquals(R.string.m, KILOMETER.getPresentableShortDistanceUnit())
        assertEquals(R.string.ft, MILES.getPresentableShortDistanceUnit())
    }

    @Test
    fun speedsAndElevationsConvertWithTheirUnits() {
        // 10 m/s × 3.6 = 36 km/h.
        assertEquals(36.0, convertSpeedUnit(KILOMETER, 10.0), 1e-9)
        // The 1e-9 tolerance pins 10 m/s to exactly 22.37 mph.
        assertEquals(22.37, convertSpeedUnit(MILES, 10.0), 1e-9)
        // 100 km/h / 1.609344 ≈ 62.14, returned as the Int 62.
        assertEquals(62, convertKPHSpeedUnit(MILES, 100.0))
        // A null speed gives 0 rather than an error.
        assertEquals(0, convertKPHSpeedUnit(KILOMETER, null))
        // 9.81 m/s² × 3.28084 ≈ 32.185 ft/s².
        assertEquals(32.185, MILES.convertAccelerationUnit(9.81), 1e-3)
        assertEquals(R.string.km_h, KILOMETER.getPresentableSpeedUnit())
        assertEquals(R.string.mph, MILES.getPresentableSpeedUnit())
        assertEquals(R.string.masl, KILOMETER.getPresentableElevationUnit())
        assertEquals(R.string.fasl, MILES.getPresentableElevationUnit())
    }

    @Test
    fun shownDistanceSwitchesToTheShortUnitBelowOneLongUnit() {
        // The activity is only built, never created; that is enough to reach its resources.
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // 642 m is under one kilometer, so it is shown in meters, rounded to a multiple of ten,
        // with no space before the unit.
        assertEquals("640m", activity.getStyledSpannedWithDistanceUnitIncluded(KILOMETER, 642.0).toString())
        // 1500 m is at least one kilometer, so it is shown in kilometers with two decimals.
        assertEquals("1.50km", activity.getStyledSpannedWithDistanceUnitIncluded(KILOMETER, 1500.0).toString())
        // 500 m is under one mile (1609.344 m). 500 × 3.28084 ≈ 1640.4 ft, shown as 1640ft.
        assertEquals("1640ft", activity.getStyledSpannedWithDistanceUnitIncluded(MILES, 500.0).toString())
        // 3218.688 m is exactly two miles.
        assertEquals("2.00miles", activity.getStyledSpannedWithDistanceUnitIncluded(MILES, 3218.688).toString())
    }
}
