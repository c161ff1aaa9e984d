/*
 * Unit checks of two small buffers: the flush signal of the sample buffer and the circular mean of
 * the bearing window.
 */
package se.talrolor.garraro.data

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import se.talrolor.garraro.data.utils.BearingFloatingWindow
import se.talrolor.garraro.data.utils.SampleBuffer

class BuffersTest {
    @Test
    fun sampleBufferAsksForAFlushAtItsThresholdAndEmptiesOnFlush() = runBlocking {
        val buffer = SampleBuffer<Int>(3)
        assertFalse(buffer.add(1))
        assertFalse(buffer.add(2))
        // add returns true once the count reaches the threshold of 3.
        assertTrue(buffer.add(3))
        assertEquals(listOf(1, 2, 3), buffer.flush())
        assertTrue(buffer.isEmpty())
        // Flushing an empty buffer gives an empty list, not an error.
        assertEquals(emptyList<Int>(), buffer.flush())
    }

    @Test
    fun bearingWindowAveragesAcrossNorthOverItsLatestBearings() {
        val window = BearingFloatingWindow(3)
        assertEquals(0.0, window.getAverage(), 1e-9)
        window.addBearing(350.0)
        window.addBearing(10.0)
        // 350 and 10 average to 0 (mod 360), not the 180 a plain mean would give.
        assertEquals(0.0, window.getAverage() % 360, 1e-9)
        window.addBearing(90.0)
        window.addBearing(90.0)
        window.addBearing(90.0)
        // With a window of 3, three 90s push out 350 and 10.
        assertEquals(90.0, window.getAverage(), 1e-9)
    }
}
