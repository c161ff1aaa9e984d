// Stand-in for the Navigation SDK v3 distance formatter options.
package com.mapbox.navigation.base.formatter

import android.content.Context

enum class UnitType { METRIC, IMPERIAL }

class DistanceFormatterOptions private constructor(val unitType: UnitType, val roundingIncrement: Int) {
    /**
     * The context is never read, so units stay metric unless set, whereas the Navigation SDK
     * infers them from the device locale.
     */
    class Builder(context: Context) {
        private var unitType = UnitType.METRIC
        private var roundingIncrement = 50
        fun unitType(unitType: UnitType) = apply { this.unitType = unitType }
        fun roundingIncrement(roundingIncrement: Int) = apply { this.roundingIncrement = roundingIncrement }
        fun build() = DistanceFormatterOptions(unitType, roundingIncrement)
    }
}
