package se.talrolor.garraro.data.enums

import androidx.annotation.StringRes
import se.talrolor.garraro.R

/**
 * The eight compass directions, 45 degrees apart clockwise from north. RANDOM has no degrees.
 */
enum class RoundTripDirection(val degrees: Int?, @StringRes val nameResource: Int) {
    N(0, R.string.direction_n),
    NE(45, R.string.direction_ne),
    E(90, R.string.direction_e),
    SE(135, R.string.direction_se),
    S(180, R.string.direction_s),
    SW(225, R.string.direction_sw),
    W(270, R.string.direction_w),
    NW(315, R.string.direction_nw),
    RANDOM(null, R.string.direction_random);

    companion object {
        /** Rounds to the nearest of the eight directions; null gives RANDOM. */
        fun getDirectionFromDegrees(degrees: Int?): RoundTripDirection =
            degrees?.let { entries[Math.floorMod(Math.round(it / 45.0).toInt(), 8)] } ?: RANDOM
    }
}
