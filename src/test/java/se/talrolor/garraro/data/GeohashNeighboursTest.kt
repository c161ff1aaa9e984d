/*
 * Checks that getNeighborsAndCenter at precision 5 returns nine distinct five-character geohashes.
 * The last one is the cell that holds the point, and every earlier one lies exactly one cell step
 * away from it.
 */
package se.talrolor.garraro.data

import ch.hsr.geohash.GeoHash
import ch.hsr.geohash.WGS84Point
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import se.talrolor.garraro.data.utils.getNeighborsAndCenter

class GeohashNeighboursTest {
    @Test
    fun theEightSurroundingCellsComeFirstAndTheCenterLast() {
        val hashes = getNeighborsAndCenter(59.3293, 18.0686, 5)
        assertEquals(9, hashes.toSet().size)
        assertTrue(hashes.all { it.length == 5 })
        val center = GeoHash.fromGeohashString(hashes.last()).boundingBox
        assertTrue(center.contains(WGS84Point(59.3293, 18.0686)))
        for (hash in hashes.dropLast(1)) {
            val cell = GeoHash.fromGeohashString(hash).boundingBox
            // Offsets are counted in center-cell sizes, so a side neighbour gives about 1 and 0
            // and a diagonal about 1 and 1. The 0.99 to 1.01 band absorbs rounding and rejects
            // both the center and any cell two steps away.
            val rows = abs(cell.center.latitude - center.center.latitude) / center.latitudeSize
            val columns = abs(cell.center.longitude - center.center.longitude) / center.longitudeSize
            assertTrue(hash, rows < 1.01 && columns < 1.01 && (rows > 0.99 || columns > 0.99))
        }
    }
}
