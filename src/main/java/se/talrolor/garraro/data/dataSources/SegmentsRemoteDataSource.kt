/*
 * Loads road segments in a map area from the segments API at the remote-config URL and turns each
 * ApiSegment into the app's Segment. Each call builds a new Retrofit service with the token from
 * getAuthTokenEnsurePremium. Any failure, from the token lookup to decoding, is logged and
 * returned as null.
 */
package se.talrolor.garraro.data.dataSources

import app.garraro.segments.models.Image as ApiImage
import com.mapbox.geojson.BoundingBox
import com.mapbox.geojson.LineString
import javax.inject.Inject
import retrofit2.http.GET
import retrofit2.http.Query
import se.talrolor.garraro.data.managers.AuthTokenManager
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.model.Image
import se.talrolor.garraro.data.model.RoadSurface
import se.talrolor.garraro.data.model.Scenery
import se.talrolor.garraro.data.model.Segment
import timber.log.Timber

class SegmentsRemoteDataSource @Inject constructor(
    private val remoteConfigManager: FirebaseRemoteConfigManager,
    private val authTokenManager: AuthTokenManager,
) {
    private interface SegmentsApi {
        @GET("segments")
        suspend fun getSegments(@Query("bbox") bbox: String): List<ApiSegment>
    }

    /**
     * Wire shape of a segment; polyline is an encoded line, distance is in meters and duration in
     * seconds.
     */
    private data class ApiSegment(
        val id: String,
        val name: String,
        val description: String?,
        val rating: Int,
        val roadSurface: RoadSurface,
        val sceneries: List<Scenery>?,
        val images: List<ApiImage>?,
        val polyline: String,
        val distanceInMeters: Double,
        val estDurationInSeconds: Int
    )

    /** The segments in the area, or null when the request fails. */
    suspend fun getSegments(boundingBox: BoundingBox): List<Segment>? = try {
        garraroService(remoteConfigManager.segmentsApiUrl(), authTokenManager.getAuthTokenEnsurePremium(), SegmentsApi::class.java)
            .getSegments(boundingBox.toQuery())
            .map {
                // A missing description becomes empty and missing sceneries and images become
                // empty lists. Images that Image.parseSegmentApiImage rejects are dropped. The
                // polyline is decoded at precision 6, meaning six decimal places, so decoding at
                // another precision would misplace every point.
                Segment(
                    it.id, it.name, it.description ?: "", it.rating, it.roadSurface, it.sceneries.orEmpty(),
                    it.images.orEmpty().mapNotNull(Image::parseSegmentApiImage),
                    LineString.fromPolyline(it.polyline, 6), it.distanceInMeters, it.estDurationInSeconds
                )
            }
    } catch (e: Exception) {
        Timber.tag("SegmentsRemoteDataSource").d("getSegments error: ${e.localizedMessage}")
        null
    }
}
