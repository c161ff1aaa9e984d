/*
 * Converts OffsetDateTime values to and from JSON strings for Gson, using the ISO offset format
 * unless another formatter is given. JSON null maps to Kotlin null in both directions.
 */
package app.garraro.routeengine.infrastructure

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

class OffsetDateTimeAdapter(
    private val formatter: DateTimeFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
) : TypeAdapter<OffsetDateTime>() {
    override fun write(out: JsonWriter?, value: OffsetDateTime?) {
        if (value == null) {
            out?.nullValue()
        } else {
            out?.value(formatter.format(value))
        }
    }

    override fun read(out: JsonReader?): OffsetDateTime? {
        if (out == null) {
            return null
        }
        // The null token is consumed before returning so the reader moves past it, since
        // nextString would throw on it.
        if (out.peek() == JsonToken.NULL) {
            out.nextNull()
            return null
        }

        val str = out.nextString()
        return OffsetDateTime.parse(str, formatter)
    }
}
