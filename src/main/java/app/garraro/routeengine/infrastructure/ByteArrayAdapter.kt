/*
 * Lets Gson read and write byte arrays as Base64 text, mapping JSON null to a null array and back.
 */
package app.garraro.routeengine.infrastructure

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.util.Base64

/**
 * A ByteArray travels as a Base64 JSON string.
 */
class ByteArrayAdapter : TypeAdapter<ByteArray>() {
    override fun write(out: JsonWriter?, value: ByteArray?) {
        if (value == null) {
            out?.nullValue()
        } else {
            out?.value(Base64.getEncoder().encodeToString(value))
        }
    }

    override fun read(out: JsonReader?): ByteArray? {
        if (out == null) {
            return null
        }
        // The null token must be consumed with nextNull; calling nextString on it would throw
        // IllegalStateException.
        if (out.peek() == JsonToken.NULL) {
            out.nextNull()
            return null
        }

        // The basic decoder rejects characters outside the Base64 alphabet, line breaks included,
        // with IllegalArgumentException.
        return Base64.getDecoder().decode(out.nextString())
    }
}
