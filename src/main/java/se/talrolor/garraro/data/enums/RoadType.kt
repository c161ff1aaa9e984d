package se.talrolor.garraro.data.enums

import androidx.annotation.StringRes
import se.talrolor.garraro.R

/**
 * routePlannerKey is the value stored with a planned route. A description id of 0 means none.
 */
enum class RoadType(val routePlannerKey: String, @StringRes val nameResource: Int, @StringRes val descriptionResource: Int = 0) {
    FAST("fast", R.string.fast),
    AVOID_HIGHWAY("avoidHighway", R.string.avoid_highway),
    CURVY("curvy", R.string.curvy_roads, R.string.curvy_roads_premium_description),
    TWISTY("twisty", R.string.twisty_roads);

    val isCurvy: Boolean get() = this == CURVY || this == TWISTY

    companion object {
        /** An unknown key falls back to AVOID_HIGHWAY, the default of a planned route. */
        fun parseFromRoutePlanner(key: String): RoadType = entries.find { it.routePlannerKey == key } ?: AVOID_HIGHWAY
    }
}
