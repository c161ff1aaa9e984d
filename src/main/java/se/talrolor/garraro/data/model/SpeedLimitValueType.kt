/*
 * Models a speed limit value as no limit, walking pace or a numeric limit, with JSON handled by
 * SpeedLimitValueTypeSerializer. numericValue gives every case an Int, and Numeric converts its
 * value to kilometres per hour.
 */
package se.talrolor.garraro.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = SpeedLimitValueTypeSerializer::class)
sealed class SpeedLimitValueType {
    @Serializable
    @SerialName("none")
    data object None : SpeedLimitValueType()

    @Serializable
    @SerialName("walk")
    data object Walk : SpeedLimitValueType()

    @Serializable
    data class Numeric(val value: Int) : SpeedLimitValueType() {
        fun toSpeedLimitInKph(unit: SpeedLimitUnit): Double {
            return when (unit) {
                // Dividing by miles per kilometre converts to kph, so 30 mph gives about 48.28;
                // knots multiply instead, so 20 knots gives 37.04.
                SpeedLimitUnit.MPH -> value / 0.62137
                SpeedLimitUnit.KMH -> value.toDouble()
                SpeedLimitUnit.KNOTS -> value * 1.852
            }
        }
    }

    /**
     * No numeric value exceeds the Int.MAX_VALUE given to None.
     */
    val numericValue: Int get() {
        return when (this) {
            is None -> Int.MAX_VALUE
            is Walk -> 7
            is Numeric -> value
        }
    }
}
