/*
 * Holds one shared GsonBuilder with adapters for date, time and byte array types, plus a Gson
 * built from it.
 */
package app.garraro.routeengine.infrastructure

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime

object Serializer {
    @JvmStatic
    val gsonBuilder: GsonBuilder = GsonBuilder()
        .registerTypeAdapter(OffsetDateTime::class.java, OffsetDateTimeAdapter())
        .registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeAdapter())
        .registerTypeAdapter(LocalDate::class.java, LocalDateAdapter())
        .registerTypeAdapter(ByteArray::class.java, ByteArrayAdapter())

    /**
     * Built once on first access, so adapters registered on gsonBuilder afterwards do not reach
     * this instance.
     */
    @JvmStatic
    val gson: Gson by lazy {
        gsonBuilder
            .create()
    }
}
