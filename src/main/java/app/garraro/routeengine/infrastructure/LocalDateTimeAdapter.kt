/*
 * Lets Gson read and write LocalDateTime as text in the formatter's pattern, ISO date-time without
 * offset by default; JSON null and a null value map to each other.
 */
package app.garraro.routeengine.infrastructure

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class LocalDateTimeAdapter(
    private val formatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME
) : TypeAdapter<LocalDateTime>() {
    override fun write(out: JsonWriter?, value: LocalDateTime?) {
        if (value == null) {
            out?.nullValue()
        } else {
            out?.value(formatter.format(value))
        }
    }

    override fun read(out: JsonReader?): LocalDateTime? {
        if (out == null) {
            return null
        }
        if (out.peek() == JsonToken.NULL) {
            out.nextNull()
            return null
        }

        // With the default formatter, text carrying an offset or zone, such as a trailing Z, is
        // rejected with DateTimeParseException.
        return LocalDateTime.parse(out.nextString(), formatter)
    }
}
