/*
 * Fetches routes, round trips and random detour points from a remote route engine over HTTP and
 * turns the replies into the app's own models. Each of the three calls follows the same order:
 * build the avoid list from the flags, get a premium auth token, build a new client for the
 * remote-config base URL with bearer auth, send one request, then map the body. A missing token, a
 * thrown exception or an unusable reply becomes null for routes and `RandomDetourResponse.Error`
 * for detours. No state is kept between calls apart from the two injected managers.
 */
package se.talrolor.garraro.data.dataSources

import app.garraro.routeengine.apis.RoutingApi
import app.garraro.routeengine.auth.HttpBearerAuth
import app.garraro.routeengine.infrastructure.ApiClient
import app.garraro.routeengine.models.AvoidType
import app.garraro.routeengine.models.DetourBadRequest
import app.garraro.routeengine.models.DetourRequest
import app.garraro.routeengine.models.RoundtripRequest
import app.garraro.routeengine.models.RouteRequest
import app.garraro.routeengine.models.RoutingType

import com.google.gson.Gson

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import okhttp3.OkHttpClient

import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.interfaces.CustomRoutingApi
import se.talrolor.garraro.data.interfaces.RandomDetourResponse
import se.talrolor.garraro.data.interfaces.RouteResponse
import se.talrolor.garraro.data.managers.AuthTokenManager
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.model.Coordinate

import timber.log.Timber

class CustomRoutingDataSource @Inject constructor(
    private val firebaseRemoteConfigManager: FirebaseRemoteConfigManager,
    private val authTokenManager: AuthTokenManager,
) : CustomRoutingApi {

    override suspend fun getRoute(
        coordinates: List<Coordinate>,
        roadType: RoadType,
        avoidFerries: Boolean,
        avoidTolls: Boolean,
        avoidUnpaved: Boolean,
        bearing: Float?
    ): RouteResponse? {
        // The flags map in a fixed order (Ferry, Toll, Unpaved), so avoidTolls alone gives [Toll]
        // and all false gives an empty list that is still sent.
        val avoids = mutableListOf<AvoidType>().apply {
            if (avoidFerries) add(AvoidType.Ferry)
            if (avoidTolls) add(AvoidType.Toll)
            if (avoidUnpaved) add(AvoidType.Unpaved)
        }

        // With no premium token the call returns null before any client is built, so no request is
        // made.
        val authToken = authTokenManager.getAuthTokenEnsurePremium() ?: return null

        // A fresh client per call means a changed remote-config URL is used from the next call on.
        val apiClient = ApiClient(firebaseRemoteConfigManager.routeEngineApiUrl())
        apiClient.addAuthorization("Bearer token", HttpBearerAuth("bearer", authToken))

        val service = apiClient.createService(RoutingApi::class.java)
        // toInt truncates toward zero, so a bearing of 359.7 is sent as 359; a null bearing stays
        // null.
        val headingDir = bearing?.toInt()

        val request = RouteRequest(
            waypoints = coordinates.map { it.toRoutingCoordinate() },
            avoid = avoids,
            heading = headingDir
        )

        val result = try {
            // CURVY and TWISTY both fall into else and use the curvy endpoint.
            when (roadType) {
                RoadType.FAST -> service.postFastRoute(request)
                RoadType.AVOID_HIGHWAY -> service.postAvoidHighwayRoute(request)
                else -> service.postCurvyRoute(request)
            }
        } catch (e: Exception) {
            // Network and parsing exceptions are only logged at debug level, and the caller gets
            // the same null as for a missing token.
            Timber.tag("CustomRoutingDataSource").d("getRoute error: ${e.localizedMessage}")
            return null
        }

        // A non-success HTTP status gives a null body and so a null result.
        return result.body()?.toRouteResponse()
    }

    override suspend fun getRoundTrip(
        startingCoordinate: Coordinate,
        distance: Int?,
        avoidFerries: Boolean,
        avoidTolls: Boolean,
        avoidUnpaved: Boolean,
        heading: Int?
    ): RouteResponse? {
        val avoids = mutableListOf<AvoidType>().apply {
            if (avoidFerries) add(AvoidType.Ferry)
            if (avoidTolls) add(AvoidType.Toll)
            if (avoidUnpaved) add(AvoidType.Unpaved)
        }

        val authToken = authTokenManager.getAuthTokenEnsurePremium() ?: return null

        val apiClient = ApiClient(firebaseRemoteConfigManager.routeEngineApiUrl())
        apiClient.addAuthorization("Bearer token", HttpBearerAuth("bearer", authToken))

        val service = apiClient.createService(RoutingApi::class.java)

        val result = try {
            service.postRoundtrip(
                RoundtripRequest(
                    coordinate = startingCoordinate.toRoutingCoordinate(),
                    distance = distance,
                    avoid = avoids,
                    heading = heading
                )
            )
        } catch (e: Exception) {
            Timber.tag("CustomRoutingDataSource").d("getRoundTrip error: ${e.localizedMessage}")
            return null
        }

        // A body is mapped only on success; an error status returns null here too.
        return result.body()?.toRouteResponse()
    }

    override suspend fun getRandomDetourCoordinate(
        coordinates: List<Coordinate>,
        roadType: RoadType,
        avoidFerries: Boolean,
        avoidTolls: Boolean,
        avoidUnpaved: Boolean
    ): RandomDetourResponse {
        val avoids = mutableListOf<AvoidType>().apply {
            if (avoidFerries) add(AvoidType.Ferry)
            if (avoidTolls) add(AvoidType.Toll)
            if (avoidUnpaved) add(AvoidType.Unpaved)
        }

        val authToken = authTokenManager.getAuthTokenEnsurePremium() ?: return RandomDetourResponse.Error(null)

        // Only the detour call sets a 30-second read timeout; the other calls use the client's
        // default.
        val apiClient = ApiClient(
            basePath = firebaseRemoteConfigManager.routeEngineApiUrl(),
            okHttpClientBuilder = OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
        )
        apiClient.addAuthorization("Bearer token", HttpBearerAuth("bearer", authToken))

        val service = apiClient.createService(RoutingApi::class.java)

        val result = try {
            service.postDetour(
                detourRequest = DetourRequest(
                    waypoints = coordinates.map { it.toRoutingCoordinate() },
                    routingType = when (roadType) {
                        RoadType.FAST -> RoutingType.Fast
                        RoadType.CURVY -> RoutingType.Curvy
                        RoadType.AVOID_HIGHWAY -> RoutingType.AvoidHighway
                        // This return runs while the request argument is being built, so for
                        // TWISTY postDetour is never called.
                        RoadType.TWISTY -> return RandomDetourResponse.Error(null)
                    },
                    avoid = avoids
                )
            )
        } catch (e: Exception) {
            Timber.tag("CustomRoutingDataSource").d("getRandomDetourCoordinate error: ${e.localizedMessage}")
            return RandomDetourResponse.Error(null)
        }

        // Success needs both a body and a non-null detours list; an empty detours list still gives
        // Success with no coordinates.
        result.body()?.detours?.map { coord -> Coordinate(coord.coordinate) }?.let {
            return RandomDetourResponse.Success(it)
        }

        // Otherwise the error body is parsed as DetourBadRequest. Gson returns null for a null
        // string, so an empty errorBody gives Error(null), and malformed JSON is caught below.
        return try {
            RandomDetourResponse.Error(
                Gson().fromJson(result.errorBody()?.string(), DetourBadRequest::class.java)
            )
        } catch (e: Exception) {
            Timber.tag("CustomRoutingDataSource").d("DetourBadRequest parsing error: ${e.localizedMessage}")
            RandomDetourResponse.Error(null)
        }
    }
}
