package se.talrolor.garraro.data.utils

import android.app.Activity
import android.text.Spanned
import androidx.core.text.HtmlCompat
import se.talrolor.garraro.R
import se.talrolor.garraro.data.extensions.roundTo
import se.talrolor.garraro.data.extensions.roundToMultiple
import se.talrolor.garraro.data.model.DistanceUnit

private const val METER_PER_KILOMETER = 1000
/**
 * Feet per meter: 1 m × 3.28084 = 3.28084 ft. Callers multiply meters by it.
 */
private const val METER_PER_FEET = 3.28084
private const val METER_PER_MILES = 1609.344


/**
 * 100 km/h × 0.62137 ≈ 62.1 mph.
 */
const val KPH_TO_MPH_FACTOR = 0.62137
const val KPH_TO_KNOTS_FACTOR = 1.852
/**
 * m/s to km/h: 10 m/s × 3.6 = 36 km/h.
 */
private const val METER_TO_KILOMETER_SPEED_FACTOR = 3.6
/**
 * m/s to mph: 10 m/s × 2.237 ≈ 22.4 mph.
 */
private const val METER_TO_MILES_SPEED_FACTOR = 2.237


/**
 * Converts distance measured in meters to the specified unit.
 *
 * The method converts a distance given in meters to the desired unit of measurement,
 * either kilometers or miles, based on the provided `DistanceUnit`. The conversion
 * is done using the predefined constants: `METER_PER_KILOMETER` and `METER_PER_MILES`.
 *
 * @param distanceUnit The target unit for distance measurement (`KILOMETER` or `MILES`).
 * @param value The distance in meters to be converted.
 * @return The distance in the desired unit, calculated as a `Double`.
 */
fun convertLengthUnit(distanceUnit: DistanceUnit, value: Double): Double {
    // Meters to the long unit: 2500 m gives 2.5 km or about 1.553 mi.
    return value / when (distanceUnit) {
        DistanceUnit.KILOMETER -> METER_PER_KILOMETER.toDouble()
        DistanceUnit.MILES -> METER_PER_MILES
    }
}

/**
 * Converts a given shortlength value based on the provided distance unit.
 *
 * @param distanceUnit The unit of distance, either kilometer or miles, by which the length
 *                     should be converted.
 * @param value The numerical value representing the shortline length in meters to be converted.
 * @return The converted shortline length as a double, based on the chosen distance unit.
 */
fun DistanceUnit.convertShortLengthUnit(value: Double): Double {
    // KILOMETER keeps meters and MILES gives feet, so 100 m becomes 328.084 ft.
    return when (this) {
        DistanceUnit.KILOMETER -> value
        DistanceUnit.MILES -> value * METER_PER_FEET
    }
}

/**
 * Converts a distance from a given unit to meters.
 *
 * @param distanceUnit The unit of the input distance. This can be either kilometers or miles.
 * @param value The numerical value of the distance to be converted.
 * @return The converted distance in meters as a Double.
 */
fun convertLengthUnitToMeter(distanceUnit: DistanceUnit, value: Double): Double {
    // Inverse of convertLengthUnit: 2 mi gives 3218.688 m.
    return value * when (distanceUnit) {
        DistanceUnit.KILOMETER -> METER_PER_KILOMETER.toDouble()
        DistanceUnit.MILES -> METER_PER_MILES
    }
}

/**
 * Input is in m/s, and the output is km/h or mph.
 */
fun convertSpeedUnit(distanceUnit: DistanceUnit, value: Double): Double {
    return value * when (distanceUnit) {
        DistanceUnit.KILOMETER -> METER_TO_KILOMETER_SPEED_FACTOR
        DistanceUnit.MILES -> METER_TO_MILES_SPEED_FACTOR
    }
}

/**
 * Converts a speed value from kilometers per hour (KPH) to another unit of measurement as specified
 * by the given distance unit.
 *
 * @param distanceUnit The unit to which the speed should be converted. It can either be kilometers or miles.
 * @param value The speed in kilometers per hour (KPH) that needs to be converted.
 * @return The converted speed as an integer in the unit specified by `distanceUnit`.
 */
fun convertKPHSpeedUnit(distanceUnit: DistanceUnit, value: Double?): Int {
    // A null speed counts as 0. The result is a whole number, so 100.0 km/h with MILES gives
    // 62.137, which becomes 62.
    return when (distanceUnit) {
        DistanceUnit.KILOMETER -> value ?: 0.0
        DistanceUnit.MILES -> (value ?: 0.0) * KPH_TO_MPH_FACTOR
    }.roundToMultiple(1).toInt()
}

/**
 * Converts a given acceleration value to the specified unit based on the provided distance unit.
 *
 * @param distanceUnit The target unit of measurement for the acceleration value.
 *        It can either be in kilometers or miles.
 * @param value The original acceleration value in meters per second squared (m/s²).
 * @return The converted acceleration value expressed in the chosen unit, either m/s² or ft/s².
 */
fun DistanceUnit.convertAccelerationUnit(value: Double): Double {
    return when (this) {
        DistanceUnit.KILOMETER -> value
        // m/s² to ft/s²: 9.81 × 3.28084 ≈ 32.19.
        DistanceUnit.MILES -> value * METER_PER_FEET
    }
}

/**
 * The receiver may be null, because it is only used to look up the unit label.
 */
fun Activity?.getStyledSpannedWithDistanceUnitIncluded(distanceUnit: DistanceUnit, meters: Double): Spanned {
    val convertedDistance = convertLengthUnit(distanceUnit, meters)
    // The threshold is one long unit. With MILES, anything under 1609.344 m is shown in feet, and
    // with KILOMETER anything under 1000 m is shown in meters. For example, 640 m shows as 640 m
    // and 1500 m shows as 1.5 km.
    return if (convertedDistance < 1) {
        HtmlCompat.fromHtml(
            "<b>${
                distanceUnit.convertShortLengthUnit(meters)
                    .roundToMultiple(5).toInt()}</b><small><small>${
                this?.getString(distanceUnit.getPresentableShortDistanceUnit())}</small></small>",
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )
    } else {
        // Two decimals are kept for distances of one long unit or more.
        HtmlCompat.fromHtml(
            "<b>${
                convertedDistance.roundTo(2).toDecimals()}</b><small><small>${
                this?.getString(getPresentableDistanceUnit(distanceUnit))}</small></small>",
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )
    }
}

/**
 * Retrieves the presentable string resource ID associated with a given distance unit.
 *
 * @param distanceUnit The distance unit for which the presentable string resource ID is required.
 *     Supported values are `DistanceUnit.KILOMETER` for kilometers and `DistanceUnit.MILES` for miles.
 * @return The resource ID of the string representing the provided distance unit.
 */
fun getPresentableDistanceUnit(distanceUnit: DistanceUnit) = when (distanceUnit) {
    // Every unit other than KILOMETER gets the miles label.
    DistanceUnit.KILOMETER -> R.string.km
    else -> R.string.Miles
}

/**
 * Retrieves the resource identifier for a short string representation of a given `DistanceUnit`.
 *
 * @param distanceUnit The unit of distance for which the short string representation
 *                      is required. Can be either `DistanceUnit.KILOMETER` for
 *                      kilometers or `DistanceUnit.MILES` for miles.
 * @return The resource identifier (`R.string`) corresponding to the short representation
 *         of the provided `DistanceUnit`. For kilometers, it returns the string for
 *         meters (`R.string.m`). For miles or other unsupported units, it defaults
 *         to the string for feet (`R.string.ft`).
 */
fun DistanceUnit.getPresentableShortDistanceUnit() = when (this) {
    // Pairs with convertShortLengthUnit: meters for KILOMETER, otherwise feet.
    DistanceUnit.KILOMETER -> R.string.m
    else -> R.string.ft
}

/**
 * Retrieves the elevation unit string resource ID based on the given distance unit.
 *
 * @param distanceUnit The unit of distance for which the elevation unit string resource is required.
 * It can either be kilometers or miles.
 * @return The resource ID of the elevation unit string. Returns the resource for "masl" if kilometers
 * are specified, or "fasl" for miles.
 */
fun DistanceUnit.getPresentableElevationUnit() = when (this) {
    // Elevation follows the short unit: meters for KILOMETER, otherwise feet.
    DistanceUnit.KILOMETER -> R.string.masl
    else -> R.string.fasl
}

/**
 * Retrieves the string resource identifier for the acceleration unit
 * corresponding to the specified distance measurement unit.
 *
 * @param distanceUnit The distance measurement unit for which the acceleration
 * unit string resource is needed. It can either be kilometers or miles.
 * @return The string resource identifier for the acceleration unit
 * in the specified distance unit.
 */
fun DistanceUnit.getPresentableAccelerationUnit() = when (this) {
    // Pairs with convertAccelerationUnit: m/s² for KILOMETER, otherwise ft/s².
    DistanceUnit.KILOMETER -> R.string.acc_unit
    else -> R.string.acc_unit_miles
}

/**
 * Retrieves the presentable string resource ID for a speed unit based on the provided distance unit.
 *
 * @param distanceUnit The distance unit to convert into a presentable speed unit.
 *                     It can be either kilometers or miles.
 * @return The string resource ID corresponding to the specified distance unit's speed unit,
 *         either kilometers per hour (km/h) or miles per hour (mph).
 */
fun DistanceUnit.getPresentableSpeedUnit() = when (this) {
    // Pairs with convertSpeedUnit and convertKPHSpeedUnit: km/h for KILOMETER, otherwise mph.
    DistanceUnit.KILOMETER -> R.string.km_h
    else -> R.string.mph
}
