/*
 * Holds one sensor and location reading and renders it as one semicolon-separated text line,
 * optionally relative to a previous sample. When a previous sample is given, the timestamp becomes
 * a difference and unchanged location, altitude and speed columns are left empty, so such lines
 * only make sense read in order after a line written with no previous sample.
 */
package se.talrolor.garraro.data.model

import android.location.Location
import com.google.firebase.firestore.GeoPoint
import se.talrolor.garraro.data.local.SensorData
import kotlin.math.round

data class CrashDetectionSample(
    val timestamp: Long,
    val location: GeoPoint,
    val speed: Double,
    val altitude: Double,
    val accelerometer: SensorData,
    val gyroscope: SensorData,
    val absAcc: Double,
    val absGyro: Double,
    val rawLocation: Location
) {
    private fun formatDouble(value: Number?) : String {
        // Rounds to two decimals, with null treated as 0.0; for example 1.236 gives 1.24.
        val rounded = round((value?.toDouble() ?: 0.0) * 100) / 100
        return rounded.toString()
    }
    private fun getTimestampOrDiff(lastTimestamp: Long?) : String {
        val timestamp: String

        if (lastTimestamp == null) {
            timestamp = this.timestamp.toString()
        } else {
            // For example, 1500 after a previous 1000 gives 500.
            timestamp = (this.timestamp - lastTimestamp).toString()
        }

        return timestamp
    }
    private fun <T> getValueIfNew(oldValue: T?, value: T) : String {
        val result: String

        // Without an old value the value is always written; otherwise an equal value yields an
        // empty column.
        if (oldValue == null) {
            result = value.toString()
        } else  {
            if (oldValue == value) {
                result = ""
            } else {
                result = value.toString()
            }
        }

        return result
    }

    fun toPrintableFormat(lastSample: CrashDetectionSample?, newFile: Boolean) : String {
        val sb = StringBuilder()

        val timestamp = getTimestampOrDiff(lastSample?.timestamp)

        sb.append(timestamp)
        sb.append(";")
        sb.append(formatDouble(accelerometer.x))
        sb.append(";")
        sb.append(formatDouble(accelerometer.y))
        sb.append(";")
        sb.append(formatDouble(accelerometer.z))
        sb.append(";")
        sb.append(formatDouble(gyroscope.x))
        sb.append(";")
        sb.append(formatDouble(gyroscope.y))
        sb.append(";")
        sb.append(formatDouble(gyroscope.z))
        sb.append(";")
        sb.append(getValueIfNew(lastSample?.location?.latitude, location.latitude))
        sb.append(";")
        sb.append(getValueIfNew(lastSample?.location?.longitude, location.longitude))
        sb.append(";")
        // Altitude and speed are compared after rounding, so changes below two decimals leave the
        // column empty; latitude and longitude are compared unrounded.
        sb.append(getValueIfNew(lastSample?.altitude?.let { formatDouble(it) }, formatDouble(altitude)))
        sb.append(";")
        sb.append(getValueIfNew(lastSample?.speed?.let { formatDouble(it) }, formatDouble(speed)))

        // A first sample written into an existing file gets an extra restore column.
        if (newFile == false && lastSample == null) {
            sb.append(";")
            sb.append("restore")
        }

        sb.append("\n")

        return sb.toString()
    }
}
