/*
 * Declares the route engine's HTTP calls for Retrofit. Three route kinds share one RouteRequest
 * body and a RouteResponse, a roundtrip takes its own request, and a detour answers with
 * DetourSuccess. Each is a suspend call returning a Retrofit Response, so callers check the status
 * and error body themselves.
 */
package app.garraro.routeengine.apis

import app.garraro.routeengine.models.DetourRequest
import app.garraro.routeengine.models.DetourSuccess
import app.garraro.routeengine.models.RoundtripRequest
import app.garraro.routeengine.models.RouteRequest
import app.garraro.routeengine.models.RouteResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface RoutingApi {
    /**
     * Paths have no leading slash, so Retrofit resolves them under the base URL's path instead of
     * at the host root.
     */
    @POST("route/fast")
    suspend fun postFastRoute(@Body routeRequest: RouteRequest): Response<RouteResponse>

    @POST("route/avoid-highway")
    suspend fun postAvoidHighwayRoute(@Body routeRequest: RouteRequest): Response<RouteResponse>

    @POST("route/curvy")
    suspend fun postCurvyRoute(@Body routeRequest: RouteRequest): Response<RouteResponse>

    @POST("roundtrip")
    suspend fun postRoundtrip(@Body roundtripRequest: RoundtripRequest): Response<RouteResponse>

    /** A 400 answer carries a DetourBadRequest in its error body. */
    @POST("detour")
    suspend fun postDetour(@Body detourRequest: DetourRequest): Response<DetourSuccess>
}
