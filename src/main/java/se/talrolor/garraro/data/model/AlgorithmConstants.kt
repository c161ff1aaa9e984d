package se.talrolor.garraro.data.model

/**
 * Thresholds of the crash detection: acc and gyro are the trigger magnitudes, triggerInterval the
 * samples both triggers must fall within, minSpeed (m/s) the speed needed to arm, waitTime1 and
 * waitTime2 (s) the two checks after a trigger, avgSpeed and avgAcc the upper averages that
 * confirm the rider has stopped.
 */
data class AlgorithmConstants(
    var acc: Double = 40.0,
    var gyro: Double = 10.0,
    var triggerInterval: Int = 10,
    var minSpeed: Double = 5.0,
    var waitTime1: Long = 5,
    var waitTime2: Long = 15,
    var avgSpeed: Double = 2.0,
    var avgAcc: Double = 2.0
)
