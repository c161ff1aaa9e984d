package se.talrolor.garraro.data.local

import android.hardware.SensorManager
import kotlin.math.abs
import kotlin.math.sqrt

/** One three-axis sensor reading. */
data class SensorData(val x: Float, val y: Float, val z: Float) {
    /** The length of the vector. */
    val absoluteValue: Double get() = sqrt((x * x + y * y + z * z).toDouble())
}

/**
 * Drops an axis reading that gravity alone can produce (up to 1 g either way), so only stronger
 * forces reach the crash detection.
 */
fun filterGravity(value: Float): Float = if (abs(value) <= SensorManager.GRAVITY_EARTH) 0f else value
