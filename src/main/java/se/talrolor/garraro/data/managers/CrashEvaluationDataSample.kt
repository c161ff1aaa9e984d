/*
 * Holds one evaluation run's sample and timing values and renders them as a semicolon-separated
 * line for the crash evaluation log.
 */
package se.talrolor.garraro.data.managers

import se.talrolor.garraro.data.model.CrashDetectionSample

data class CrashEvaluationDataSample(
    val sample: CrashDetectionSample,
    val evaluationTimestamp: Long,
    val sampleCounter: Int,
    val triggerTime: Long,
    val waitTime1Timestamp: Long,
    val waitTime2Timestamp: Long
) {

    /**
     * Location fields are appended only when no previous timestamp is given or the location's
     * elapsedRealtimeNanos differs from it. A repeated fix therefore yields 11 fields instead of
     * 15: the timestamp, six sensor axes and four counters, plus latitude, longitude, altitude and
     * speed when present.
     */
    fun toPrintableFormat(previousLocationTimestamp: Long?): String {
        val locationTimestamp = sample.rawLocation.elapsedRealtimeNanos
        val locationMetadata = if ((previousLocationTimestamp == null) || locationTimestamp != previousLocationTimestamp) {
            ((";" + sample.location.latitude) + ";" +
                    sample.location.longitude) + ";" +
                    sample.altitude + ";" +
                    sample.speed
        } else ""
        return (((((((((("" + evaluationTimestamp) + ";" +
                sample.accelerometer.x) + ";" +
                sample.accelerometer.y) + ";" +
                sample.accelerometer.z) + ";" +
                sample.gyroscope.x) + ";" +
                sample.gyroscope.y) + ";" +
                sample.gyroscope.z) + ";" +
                sampleCounter.toString()) + ";" +
                triggerTime.toString()) + ";" +
                waitTime1Timestamp.toString()) + ";" +
                waitTime2Timestamp.toString() + locationMetadata + "\n"
    }
}
