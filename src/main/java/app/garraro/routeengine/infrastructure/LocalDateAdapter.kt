/*
 * Lets Gson read and write LocalDate as text in the given formatter's pattern, ISO year-month-day
 * by default; JSON null and a null date map to each other.
 */
package app.garraro.routeengine.infrastructure

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class LocalDateAdapter(
    private val formatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE
) : TypeAdapter<LocalDate>() {
    override fun write(out: JsonWriter?, value: LocalDate?) {
        if (value == null) {
            out?.nullValue()
        } else {
            out?.value(formatter.format(value))
        }
    }

    override fun read(out: JsonReader?): LocalDate? {
        if (out == null) {
            return null
        }
        if (out.peek() == JsonToken.NULL) {
            out.nextNull()
            return null
        }

        // Text that doesn't fit the pattern, such as a date followed by a time part, makes parse
        // throw DateTimeParseException.
        return LocalDate.parse(out.nextString(), formatter)
    }
}
