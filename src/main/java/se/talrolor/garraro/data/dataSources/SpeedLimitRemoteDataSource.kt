/*
 * Fetches speed limits for a coordinate from a remote HTTP service. getSpeedLimits gets a bearer
 * token from AuthTokenManager, builds the URL from a base read through
 * FirebaseRemoteConfigManager, runs a GET with the Ktor client and maps the status code to a
 * result: an empty list for 204, the parsed list for 200, and null for every failure.
 */
package se.talrolor.garraro.data.dataSources

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.prepareGet
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse

import javax.inject.Inject
import javax.inject.Singleton

import se.talrolor.garraro.data.managers.AuthTokenManager
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.SpeedLimitData
import se.talrolor.garraro.data.model.SpeedLimitResponse

import timber.log.Timber

@Singleton
class SpeedLimitRemoteDataSource @Inject constructor(
    private val httpClient: HttpClient,
    private val authTokenManager: AuthTokenManager,
    private val remoteConfigManager: FirebaseRemoteConfigManager,
) {

    @Suppress("detekt:TooGenericExceptionCaught")
    suspend fun getSpeedLimits(coordinate: Coordinate): List<SpeedLimitData>? {
        // Only premium users get a token here
        val authToken = authTokenManager.getAuthTokenEnsurePremium()

        // A missing token ends the call with null before any request is made, the same value a
        // failed request gives.
        if (authToken == null) {
            return null
        }

        val apiUrl = remoteConfigManager.speedLimitApiUrl()
        // Example: a coordinate of 59.33, 18.06 yields "<apiUrl>/speedlimit/59.33,18.06", with
        // both values inserted as they are.
        val url = "$apiUrl/speedlimit/${coordinate.latitude},${coordinate.longitude}"

        // Any exception from the request becomes a null response, which then falls through to the
        // else branch below.
        val response: HttpResponse? = try {
            httpClient.prepareGet {
                url(url)
                header("Authorization", "Bearer $authToken")
            }.execute()
        } catch (e: Exception) {
            Timber.tag("SpeedLimitRemoteDataSource")
                .d("getSpeedLimits http request failed e: ${e.localizedMessage}")
            null
        }

        // A null response has a null status value, so it matches neither 204 nor 200.
        val speedLimitResponse = when (response?.status?.value) {
            // No content: there are no speed limits for this location
            204 -> return emptyList()
            200 -> {
                try {
                    // This branch is only reached when the response is non-null, so the assertion
                    // holds; a body that fails to deserialise yields null.
                    response!!.body<SpeedLimitResponse>()
                } catch (e: Exception) {
                    Timber.tag("SpeedLimitRemoteDataSource")
                        .d("getSpeedLimits response parsing failed e: ${e.localizedMessage}")
                    null
                }
            }
            else -> {
                Timber.tag("SpeedLimitRemoteDataSource")
                    .d("getSpeedLimits failed with status code: ${response?.status?.value}")
                null
            }
        }

        // Null when any step above failed, otherwise the speedlimits from the parsed body.
        return speedLimitResponse?.speedlimits
    }
}
