package se.talrolor.garraro.data.utils

import kotlin.math.atan2

/**
 * Sliding window of the last maxSize bearings in degrees, averaged on the circle so the 0/360
 * wraparound is handled.
 */
class BearingFloatingWindow(private val maxSize: Int = 3) {
    private val bearings: ArrayDeque<Double> = ArrayDeque(maxSize)

    fun addBearing(bearing: Double) {
        if (bearings.size >= maxSize) {
            bearings.removeFirst() // Maintain max size
        }
        bearings.addLast(bearing)
    }

    fun getAverage(): Double {
        // An empty window returns 0.0, which looks the same as due north.
        if (bearings.isEmpty()) return 0.0

        // Convert bearing to vector components (for circular averaging)
        val sumSin = bearings.sumOf { kotlin.math.sin(Math.toRadians(it)) }
        // Example: 350 and 10 average to 0, not 180.
        val sumCos = bearings.sumOf { kotlin.math.cos(Math.toRadians(it)) }

        // Convert back to bearing (angle in degrees)
        val averageBearing = Math.toDegrees(atan2(sumSin, sumCos))
        return (averageBearing + 360) % 360 // Ensure it's in range [0, 360)
    }

    fun clear() {
        bearings.clear()
    }
}
