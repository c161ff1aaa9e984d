/*
 * Loads places in a map area and sends riders' suggestions about them through the places API at
 * the remote-config URL. Both calls build a new Retrofit service per request with the token from
 * getAuthTokenEnsurePremium, so the token lookup also falls inside the error handling. Server
 * records arrive as ApiPlace and become the app's Place, keeping only the images that
 * Image.parsePlacesApiImage accepts. Failures are logged and become null or false.
 */
package se.talrolor.garraro.data.dataSources

import app.garraro.places.models.Image as ApiImage
import com.mapbox.geojson.BoundingBox
import javax.inject.Inject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import se.talrolor.garraro.data.managers.AuthTokenManager
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.Image
import se.talrolor.garraro.data.model.Place
import se.talrolor.garraro.data.model.PlaceCategory
import timber.log.Timber

class PlacesRemoteDataSource @Inject constructor(
    private val remoteConfigManager: FirebaseRemoteConfigManager,
    private val authTokenManager: AuthTokenManager,
) {
    private interface PlacesApi {
        @GET("places")
        suspend fun getPlaces(@Query("bbox") bbox: String): List<ApiPlace>

        /**
         * Returns the raw Response so that a non-2xx status is read through isSuccessful rather
         * than thrown.
         */
        @POST("places/suggestions")
        suspend fun sendSuggestion(@Body suggestion: PlaceSuggestion): Response<Unit>
    }

    /**
     * A rider's suggestion: a new place (no placeId), an edit or move of one, or its removal (a
     * removalReason).
     */
    data class PlaceSuggestion(
        val placeId: String? = null,
        val name: String? = null,
        val category: PlaceCategory? = null,
        val location: Coordinate? = null,
        val address: String? = null,
        val description: String? = null,
        val website: String? = null,
        val removalReason: String? = null,
    )

    /**
     * Wire shape of a place; category, the text fields and images may be missing, while id, name
     * and location are required.
     */
    private data class ApiPlace(
        val id: String,
        val name: String,
        val category: PlaceCategory?,
        val location: Coordinate,
        val address: String?,
        val description: String?,
        val website: String?,
        val images: List<ApiImage>?
    )

    /** The places in the area, or null when the request fails. */
    suspend fun getPlaces(boundingBox: BoundingBox): List<Place>? = try {
        garraroService(remoteConfigManager.placesApiUrl(), authTokenManager.getAuthTokenEnsurePremium(), PlacesApi::class.java)
            .getPlaces(boundingBox.toQuery())
            .map {
                // Field order follows Place's constructor; a null images list stays null rather
                // than becoming empty.
                Place(it.id, it.name, it.category, it.location, it.address, it.description, it.website,
                    it.images?.mapNotNull(Image::parsePlacesApiImage))
            }
    } catch (e: Exception) {
        Timber.tag("PlacesRemoteDataSource").d("getPlaces error: ${e.localizedMessage}")
        null
    }

    /** Whether the suggestion was accepted for review. */
    suspend fun sendSuggestion(suggestion: PlaceSuggestion): Boolean = try {
        // A refused suggestion, meaning any non-2xx status, gives false, as does a thrown
        // exception.
        garraroService(remoteConfigManager.placesApiUrl(), authTokenManager.getAuthTokenEnsurePremium(), PlacesApi::class.java)
            .sendSuggestion(suggestion)
            .isSuccessful
    } catch (e: Exception) {
        Timber.tag("PlacesRemoteDataSource").d("sendSuggestion error: ${e.localizedMessage}")
        false
    }
}
