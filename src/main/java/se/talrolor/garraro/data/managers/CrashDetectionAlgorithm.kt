/*
 * Detects a possible crash from a stream of sensor samples in two phases, with all state held in a
 * singleton object. Phase one arms when the acceleration and gyro thresholds are both exceeded
 * within triggerInterval samples at or above minSpeed; it runs the callback once and logs an
 * event. Phase two collects samples from waitTime1 seconds after the trigger. After waitTime2
 * seconds it reports a crash if average speed and acceleration stay below their limits, and then
 * resets. Constants start at defaults and are replaced when AlgorithmManager fills the LiveData.
 * Every evaluation is also passed to CrashEvaluationLoggingManager.
 */
package se.talrolor.garraro.data.managers

import androidx.lifecycle.MutableLiveData
import se.talrolor.garraro.data.managers.FirestoreSubManagers.AlgorithmManager
import se.talrolor.garraro.data.model.AlgorithmConstants
import se.talrolor.garraro.data.model.CrashDetectionSample
import se.talrolor.garraro.data.model.Event
import se.talrolor.garraro.data.services.EventService
import java.util.Date

object CrashDetectionAlgorithm {
    private const val TAG = "CRASH_DETECTION"

    private val constants = MutableLiveData<AlgorithmConstants>()
    private var crashTrigger = false

    private var samples = ArrayList<CrashDetectionSample>()

    /**
     * Each trigger holds the sampleCounter value of its latest threshold exceedance, and 0 means
     * unarmed.
     */
    private var accTrigger = 0
    private var gyroTrigger = 0
    private var sampleCounter = 0
    private var triggerTime = 0L



    init {
        constants.value = AlgorithmConstants()
        AlgorithmManager.getAlgorithmConstants(constants)
    }

    fun evaluate(sample: CrashDetectionSample, phaseOneCallback: () -> Unit) : Boolean {
        val evaluationTimestamp = Date().time
        sampleCounter += 1
        val constants = constants.value ?: AlgorithmConstants()

        if (sample.absAcc > constants.acc) {
            accTrigger = sampleCounter
        }

        if (sample.absGyro > constants.gyro) {
            gyroTrigger = sampleCounter
        }

        //Reset triggers because they have existed for too long before they were disarmed
        if (accTrigger == 0 || gyroTrigger == 0) {
            // With triggerInterval 10 and acceleration exceeded at sample 5, sample 16 clears it
            // because 16 - 5 = 11 > 10. Because of the else-if, at most one trigger is cleared per
            // call.
            if (accTrigger > 0 && sampleCounter - accTrigger > constants.triggerInterval) {
                accTrigger = 0
            }
            else if (gyroTrigger > 0 && sampleCounter - gyroTrigger > constants.triggerInterval){
                gyroTrigger = 0
            }
        }

        if (accTrigger > 0 && gyroTrigger > 0) {
            accTrigger = 0
            gyroTrigger = 0
            if (sample.speed >= constants.minSpeed) {
                if (!crashTrigger) {
                    phaseOneCallback()
                    EventService.logEvent(Event.crashDetectedPhaseOne)
                }

                //Sets algorithm in phase 2;
                crashTrigger = true;
                // A new trigger during phase two restarts the timer in seconds and drops the
                // samples already collected, so the wait windows begin again.
                triggerTime = Date().time / 1000
                samples = ArrayList()
            }

        }

        val waitTimeTimestamp = Date().time / 1000

        logEvaluationRun(sample, evaluationTimestamp, sampleCounter, triggerTime, waitTimeTimestamp)

        if (crashTrigger && waitTimeTimestamp - triggerTime >= constants.waitTime1) {
            samples.add(sample)
        }

        if (crashTrigger && waitTimeTimestamp - triggerTime >= constants.waitTime2) {
            var avgSpeed = 0.0
            var avgAcc = 0.0
            for (s in samples) {
                avgSpeed += s.speed
                avgAcc += s.absAcc
            }
            // If no samples were collected, both averages become NaN, the comparisons below are
            // false, and no crash is reported.
            avgSpeed /= samples.size
            avgAcc /= samples.size


            // Resetting before the comparison returns the algorithm to phase one whichever way the
            // check goes.
            reset()

            if (avgSpeed < constants.avgSpeed && avgAcc < constants.avgAcc) {
                onCrashEvaluationTriggered()
                return true
            } else {
                samples = ArrayList()
            }
        }

        return false
    }

    private fun logEvaluationRun(sample: CrashDetectionSample, evaluationTimestamp: Long, sampleCounter: Int, triggerTime: Long, waitTimeTimestamp: Long) {
        val convertedSample = CrashEvaluationDataSample(sample, evaluationTimestamp, sampleCounter, triggerTime, waitTimeTimestamp, waitTimeTimestamp)
        CrashEvaluationLoggingManager.logEvaluationRun(convertedSample)
    }

    private fun onCrashEvaluationTriggered() {
        CrashEvaluationLoggingManager.startCrashEvaluationLogUpload()
    }


    fun reset() {
        crashTrigger = false
        samples = ArrayList()
        accTrigger = 0
        gyroTrigger = 0
        sampleCounter = 0
        triggerTime = 0
    }
}
