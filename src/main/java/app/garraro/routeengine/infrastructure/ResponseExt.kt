/*
 * Parses a Retrofit response's error body into T with Gson, giving null when no error body exists.
 */
package app.garraro.routeengine.infrastructure

import com.google.gson.GsonBuilder
import retrofit2.Response

inline fun <reified T> Response<*>.getErrorResponse(serializerBuilder: GsonBuilder = Serializer.gsonBuilder): T? {
    val gson = serializerBuilder
        .create()

    return errorBody()?.charStream()?.let {
        gson.fromJson(it, T::class.java)
    }
}
