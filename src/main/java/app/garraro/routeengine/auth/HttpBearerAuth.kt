package app.garraro.routeengine.auth

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds "Authorization: <Schema> <token>" to every request that has no Authorization header yet.
 * A blank schema sends the token alone.
 */
class HttpBearerAuth(
    private var schema: String = "",
    var bearerToken: String = ""
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if (request.header("Authorization") == null && bearerToken.isNotBlank()) {
            val value = if (schema.isBlank()) bearerToken else "${schema.replaceFirstChar { it.uppercase() }} $bearerToken"
            request = request.newBuilder().addHeader("Authorization", value).build()
        }
        return chain.proceed(request)
    }
}
