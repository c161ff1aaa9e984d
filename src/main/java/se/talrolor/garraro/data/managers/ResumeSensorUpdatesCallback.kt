package se.talrolor.garraro.data.managers

/**
 * Holds no state and does nothing, so one shared object serves every caller.
 */
internal object ResumeSensorUpdatesCallback : (SensorErrorType) -> Unit {
    override fun invoke(value: SensorErrorType) {
        // Sensor errors are ignored here.
    }
}
