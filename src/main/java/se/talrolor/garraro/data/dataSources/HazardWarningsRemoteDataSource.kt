/*
 * Reads and reports road hazards through the hazards API, whose base URL comes from remote config.
 * Each call builds a fresh Retrofit service from garraroService with the caller's token, so a
 * changed URL or token applies to the next request. Any exception is logged and becomes null
 * instead of reaching the caller.
 */
package se.talrolor.garraro.data.dataSources

import com.mapbox.geojson.BoundingBox
import javax.inject.Inject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.Hazard
import se.talrolor.garraro.data.model.HazardType
import timber.log.Timber

class HazardWarningsRemoteDataSource @Inject constructor(
    private val remoteConfigManager: FirebaseRemoteConfigManager,
) {
    private interface HazardsApi {
        @GET("hazards")
        suspend fun getHazards(@Query("bbox") bbox: String): List<Hazard>

        @POST("hazards")
        suspend fun addHazard(@Body hazard: NewHazard): Hazard
    }

    /**
     * Request body of a report; bearing may be null and is passed on unchanged.
     */
    private data class NewHazard(val type: HazardType, val coordinate: Coordinate, val bearing: Float?)

    private fun api(authToken: String?) =
        garraroService(remoteConfigManager.hazardsApiUrl(), authToken, HazardsApi::class.java)

    /** The hazards in the area, or null when the request fails. */
    suspend fun getHazards(boundingBox: BoundingBox, authToken: String?): List<Hazard>? = try {
        /**
         * The area goes out as one bbox value, e.g. "11.9,57.6,12.1,57.8" for west 11.9, south
         * 57.6, east 12.1, north 57.8.
         */
        api(authToken).getHazards(boundingBox.toQuery())
    } catch (e: Exception) {
        Timber.tag("HazardWarningsRemoteDataSource").d("getHazards error: ${e.localizedMessage}")
        null
    }

    /** The reported hazard as the server keeps it, or null when the report fails. */
    suspend fun addHazard(type: HazardType, coordinate: Coordinate, bearing: Float?, authToken: String?): Hazard? = try {
        api(authToken).addHazard(NewHazard(type, coordinate, bearing))
    } catch (e: Exception) {
        Timber.tag("HazardWarningsRemoteDataSource").d("addHazard error: ${e.localizedMessage}")
        null
    }
}
