/*
 * Keeps named OkHttp interceptors and, on each createService call, builds a client carrying them
 * and a Retrofit instance with the base URL and a Gson converter, returning the requested
 * interface.
 */
package app.garraro.routeengine.infrastructure

import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds Retrofit services for the route engine at basePath. Authorizations added before
 * createService are applied to every request of the services it creates.
 */
class ApiClient(
    private val basePath: String,
    private val okHttpClientBuilder: OkHttpClient.Builder? = null,
    private val serializerBuilder: GsonBuilder = Serializer.gsonBuilder
) {
    private val authorizations = linkedMapOf<String, Interceptor>()

    /**
     * Adding under a name already present replaces that interceptor but keeps its place in the
     * order; returning this allows chaining.
     */
    fun addAuthorization(authName: String, authorization: Interceptor): ApiClient {
        authorizations[authName] = authorization
        return this
    }

    fun <S> createService(serviceClass: Class<S>): S {
        val client = (okHttpClientBuilder ?: OkHttpClient.Builder())
            .apply { authorizations.values.forEach { addInterceptor(it) } }
            .build()
        // Retrofit requires a base URL ending in "/", so a path like "base" becomes "base/" before
        // the relative endpoint paths are resolved.
        return Retrofit.Builder()
            .baseUrl(if (basePath.endsWith("/")) basePath else "$basePath/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(serializerBuilder.create()))
            .build()
            .create(serviceClass)
    }
}
