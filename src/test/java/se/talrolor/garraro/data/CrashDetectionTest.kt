/*
 * Feeds crash-detection samples through the algorithm in order. First come 300 steady riding
 * samples, then one hard impact that fires the phase-one callback, then samples of standing still.
 * The still samples repeat for up to 4 s of wall time until evaluate reports a crash.
 */
package se.talrolor.garraro.data

import android.location.Location
import android.os.Looper
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.talrolor.garraro.data.local.SensorData
import se.talrolor.garraro.data.managers.CrashDetectionAlgorithm
import se.talrolor.garraro.data.managers.CrashEvaluationLoggingManager
import se.talrolor.garraro.data.model.CrashDetectionSample

@RunWith(RobolectricTestRunner::class)
class CrashDetectionTest {
    private val context = firebaseContext()

    private fun sample(acc: Double, gyro: Double, speed: Double) = SensorData(0f, 0f, 0f).let {
        CrashDetectionSample(System.currentTimeMillis(), GeoPoint(59.0, 18.0), speed, 0.0, it, it, acc, gyro, Location("test"))
    }

    @Test
    fun aHitFollowedByStandingStillIsACrashAndNormalRidingIsNot() {
        // Constants as stored in the backend: the averages are taken over the second second after the hit.
        FirebaseFirestore.getInstance().document("config/crashDetectionAlgorithm").set(mapOf("waitTime1" to 1, "waitTime2" to 2))
        CrashEvaluationLoggingManager.setup(context)
        CrashDetectionAlgorithm.reset()
        // Lets the main looper deliver the config written above before evaluation begins.
        repeat(3) { shadowOf(Looper.getMainLooper()).idle() }

        // About one g of acceleration at riding speed, so no sample may count as a crash.
        val riding = (1..300).map { CrashDetectionAlgorithm.evaluate(sample(9.8, 1.0, 15.0)) {} }
        assertFalse(riding.any { it })

        var phaseOne = false
        // The impact alone returns false but must trigger the phase-one callback.
        assertFalse(CrashDetectionAlgorithm.evaluate(sample(60.0, 15.0, 12.0)) { phaseOne = true })
        assertTrue(phaseOne)
        // Samples carry real timestamps, so the wait windows pass in wall time; the loop is capped
        // at 4 s.
        val end = System.currentTimeMillis() + 4000
        var crashed = false
        while (!crashed && System.currentTimeMillis() < end) {
            crashed = CrashDetectionAlgorithm.evaluate(sample(0.5, 0.1, 0.0)) {}
            // The sleep spaces the samples 10 ms apart in time.
            Thread.sleep(10)
        }
        assertTrue(crashed)
    }

}
