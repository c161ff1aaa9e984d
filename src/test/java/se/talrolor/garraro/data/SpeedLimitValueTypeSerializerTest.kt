/*
 * Checks that SpeedLimitValueType's serializer reads a number or a numeric string as Numeric and
 * the strings walk and none as their objects. It writes Numeric as a bare number and Walk as a
 * string, and throws SerializationException for any other input.
 */
package se.talrolor.garraro.data

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import se.talrolor.garraro.data.model.SpeedLimitValueType

class SpeedLimitValueTypeSerializerTest {
    private fun decode(json: String) = Json.decodeFromString(SpeedLimitValueType.serializer(), json)

    @Test
    fun numbersWalkAndNoneDecodeAndEncodeBack() {
        assertEquals(SpeedLimitValueType.Numeric(50), decode("50"))
        // A numeric string decodes the same as a bare number.
        assertEquals(SpeedLimitValueType.Numeric(50), decode("\"50\""))
        assertEquals(SpeedLimitValueType.Walk, decode("\"walk\""))
        assertEquals(SpeedLimitValueType.None, decode("\"none\""))
        assertEquals("70", Json.encodeToString(SpeedLimitValueType.serializer(), SpeedLimitValueType.Numeric(70)))
        assertEquals("\"walk\"", Json.encodeToString(SpeedLimitValueType.serializer(), SpeedLimitValueType.Walk))
        // None reports Int.MAX_VALUE as its numeric value.
        assertEquals(Int.MAX_VALUE, SpeedLimitValueType.None.numericValue)
    }

    @Test
    fun otherValuesAreRejected() {
        // An unknown word, a fraction, null and an array each throw.
        for (json in listOf("\"fast\"", "50.5", "null", "[50]")) {
            assertThrows(SerializationException::class.java) { decode(json) }
        }
    }
}
