package se.talrolor.garraro.data.dataSources

import app.garraro.places.models.Image as ApiImage
import com.mapbox.geojson.BoundingBox
import javax.inject.Inject
import retrofit2.http.GET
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
    }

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
                Place(it.id, it.name, it.category, it.location, it.address, it.description, it.website,
                    it.images?.mapNotNull(Image::parsePlacesApiImage))
            }
    } catch (e: Exception) {
        Timber.tag("PlacesRemoteDataSource").d("getPlaces error: ${e.localizedMessage}")
        null
    }
}
