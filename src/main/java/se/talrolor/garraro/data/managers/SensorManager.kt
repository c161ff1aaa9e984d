package se.talrolor.garraro.data.managers

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

enum class SensorErrorType { NO_SENSORS, NO_GYROSCOPE, NO_ACCELEROMETER }

fun interface OnSensorChanged {
    /** [timestamp] is the reading's time in milliseconds since the epoch. */
    fun updateSensorValues(values: FloatArray, timestamp: Long)
}

/**
 * Feeds the accelerometer and gyroscope readings of the device to [onAcceleration] and
 * [onGyroscope], one reading every [updateIntervalMillis] milliseconds at most.
 */
class SensorManager(
    private val sensorManager: android.hardware.SensorManager,
    private val onAcceleration: OnSensorChanged,
    private val onGyroscope: OnSensorChanged,
    private val updateIntervalMillis: Int
) : SensorEventListener {

    /** Starts both sensors; [onError] is told which one the device lacks, and then none is started. */
    fun startSensorUpdates(onError: (SensorErrorType) -> Unit) {
        val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        val gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
        when {
            accelerometer == null && gyroscope == null -> onError(SensorErrorType.NO_SENSORS)
            accelerometer == null -> onError(SensorErrorType.NO_ACCELEROMETER)
            gyroscope == null -> onError(SensorErrorType.NO_GYROSCOPE)
            else -> listOf(accelerometer, gyroscope).forEach { sensorManager.registerListener(this, it, updateIntervalMillis * 1000) }
        }
    }

    fun stopSensorUpdates() = sensorManager.unregisterListener(this)

    override fun onSensorChanged(event: SensorEvent) {
        val timestamp = System.currentTimeMillis()
        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> onAcceleration.updateSensorValues(event.values, timestamp)
            Sensor.TYPE_GYROSCOPE -> onGyroscope.updateSensorValues(event.values, timestamp)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
