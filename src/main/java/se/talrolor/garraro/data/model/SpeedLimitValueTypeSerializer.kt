/*
 * Converts SpeedLimitValueType to and from JSON. Numeric values are written as JSON numbers, and
 * Walk and None as the strings "walk" and "none". Reading accepts only a JSON primitive and maps
 * it back to the same cases, so written values read back unchanged. Any other input throws
 * SerializationException.
 */
package se.talrolor.garraro.data.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull

object SpeedLimitValueTypeSerializer : KSerializer<SpeedLimitValueType> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ValueType", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: SpeedLimitValueType) {
        // The strings written here must match those accepted in deserialize.
        when (value) {
            is SpeedLimitValueType.Numeric -> encoder.encodeInt(value.value)
            is SpeedLimitValueType.Walk -> encoder.encodeString("walk")
            is SpeedLimitValueType.None -> encoder.encodeString("none")
        }
    }

    override fun deserialize(decoder: Decoder): SpeedLimitValueType {
        // The cast means only JSON decoding works; any other decoder fails here with
        // ClassCastException.
        val jsonDecoder = decoder as JsonDecoder

        val element = jsonDecoder.decodeJsonElement()
        if (element !is JsonPrimitive) {
            throw SerializationException("Invalid JSON structure for value")
        }

        return when {
            // This is checked before isString, so a quoted "50" also becomes Numeric(50), while
            // 50.5 or true reach the final throw.
            element.intOrNull != null -> SpeedLimitValueType.Numeric(element.int)
            // Matching is exact and case-sensitive, so "Walk" throws.
            element.isString -> when (element.content) {
                "walk" -> SpeedLimitValueType.Walk
                "none" -> SpeedLimitValueType.None
                else -> throw SerializationException("Unknown string value: ${element.content}")
            }
            else -> throw SerializationException("Unexpected JSON type: $element")
        }
    }
}
