/*
 * Searches places and addresses through the locations search API and maps each hit to
 * SearchLocationResult. Each search builds a new service from the remote-config URL with the token
 * from getAuthTokenEnsurePremium. Any failure, including the token lookup, is logged and returned
 * as null.
 */
package se.talrolor.garraro.data.dataSources

import app.garraro.locations_search.models.Location
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.http.GET
import retrofit2.http.Query
import se.talrolor.garraro.data.managers.AuthTokenManager
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.SearchLocationResult
import timber.log.Timber

@Singleton
class LocationSearchDataSource @Inject constructor(
    private val authTokenManager: AuthTokenManager,
    private val remoteConfigManager: FirebaseRemoteConfigManager,
) {
    private interface LocationsSearchApi {
        @GET("search")
        suspend fun search(@Query("query") query: String, @Query("proximity") proximity: String?): List<Location>
    }

    /** Places and addresses matching the query, nearest to proximity first; null when the request fails. */
    suspend fun search(query: String, proximity: Coordinate?): List<SearchLocationResult>? = try {
        // Proximity goes out as "latitude,longitude", e.g. "57.7,11.97"; without a coordinate the
        // value is null and Retrofit leaves the parameter off the query.
        garraroService(remoteConfigManager.locationSearchApiUrl(), authTokenManager.getAuthTokenEnsurePremium(), LocationsSearchApi::class.java)
            .search(query, proximity?.let { "${it.latitude},${it.longitude}" })
            .map(SearchLocationResult::parseFromApiLocation)
    } catch (e: Exception) {
        Timber.tag("LocationSearchDataSource").d("search error: ${e.localizedMessage}")
        null
    }
}
