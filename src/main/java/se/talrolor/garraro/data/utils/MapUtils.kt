/*
 * Wraps Mapbox geocoding, camera animation and route sampling for the map screens. Each geocoding
 * helper builds a MapboxGeocoding request from an access token, a locale and a point or text
 * query, enqueues it, and reads the first feature or features in the Retrofit callback. Results go
 * back through a callback, a listener interface, or by resuming a suspended coroutine; failures
 * become null, an empty list or onFailure. The camera and geohash helpers share
 * UserCameraManager.latestLocation as the user's position. The route helpers reduce a Route's
 * coordinates to a short list of waypoints.
 */
package se.talrolor.garraro.data.utils

import android.animation.Animator
import android.content.Context
import com.mapbox.api.geocoding.v5.MapboxGeocoding
import com.mapbox.api.geocoding.v5.models.GeocodingResponse
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.Style
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.animation.flyTo
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import retrofit2.Call
import retrofit2.Response
import se.talrolor.garraro.R
import se.talrolor.garraro.data.local.PlacesSearchResult
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.model.CustomGeopoint
import se.talrolor.garraro.data.model.Route

const val DEFAULT_ZOOM = 14.0
const val STANDARD_TILT = 0.0
private const val ROAD_LABEL = "road-label"
private const val ROAD_LABEL_NAVIGATION = "road-label-navigation"
private const val TRAFFIC_SIGNAL = "traffic-signal"
private const val TRAFFIC_SIGNAL_NAVIGATION = "traffic-signal-navigation"

/**
 * Returns the first of four layer ids that exists in the style, checked in this order:
 * traffic-signal-navigation, traffic-signal, road-label-navigation. If none of those exist, it
 * falls back to road-label without checking that it exists; a null style also gives road-label.
 */
fun getRoadLabelLayerId(style: Style?): String = if (style?.styleLayerExists(TRAFFIC_SIGNAL_NAVIGATION)
        == true
) TRAFFIC_SIGNAL_NAVIGATION
else if (style?.styleLayerExists(TRAFFIC_SIGNAL) == true
) TRAFFIC_SIGNAL
else if (style?.styleLayerExists(ROAD_LABEL_NAVIGATION) == true
) ROAD_LABEL_NAVIGATION
else ROAD_LABEL

fun getCountryRegionCityFromPoint(
    accessToken: String,
    point: Point?,
    locale: Locale = Locale.ENGLISH,
    callback: (country: String?, region: String?, city: String?) -> Unit,
) {
    // A null point leaves the chain null, so the ?. on enqueueCall skips the request and the
    // callback is never invoked.
    point?.let {
        MapboxGeocoding.builder()
            .accessToken(accessToken)
            .languages(locale)
            .query(it)
            .limit(1)
            .build()
    }?.enqueueCall(object : retrofit2.Callback<GeocodingResponse> {
        override fun onResponse(
            call: Call<GeocodingResponse>,
            response: Response<GeocodingResponse>,
        ) {
            val results = response.body()?.features() ?: emptyList()
            if (results.isNotEmpty()) {
                // Context entries are matched by a substring of their id, so the first entry whose
                // id contains "country" wins; a missing match gives null for that field only.
                val country = results[0].context()?.firstOrNull { it.id()?.contains("country") == true }?.text()
                val region = results[0].context()?.firstOrNull { it.id()?.contains("region") == true }?.text()
                // The "place" entry is what callers receive as the city argument.
                val place = results[0].context()?.firstOrNull { it.id()?.contains("place") == true }?.text()
                callback(country, region, place)
            } else {
                callback(null, null, null)
            }
        }

        // The callback gets three nulls here too, so callers cannot tell a network failure from a
        // point with no result.
        override fun onFailure(call: Call<GeocodingResponse>, t: Throwable) {
            callback(null, null, null)
            t.printStackTrace()
        }
    })
}

fun getAddressFromPoint(
    accessToken: String,
    point: Point,
    locale: Locale,
    listener: OnGetAddress,
) {
    // Only address-type features are requested, and no limit is set, so just the first returned
    // feature is used.
    MapboxGeocoding.builder()
        .accessToken(accessToken)
        .languages(locale)
        .query(point)
        .geocodingTypes("address")
        .build()
        .enqueueCall(object : retrofit2.Callback<GeocodingResponse> {
            override fun onResponse(
                call: Call<GeocodingResponse>,
                response: Response<GeocodingResponse>,
            ) {
                val results = response.body()?.features() ?: emptyList()
                if (results.isNotEmpty()) {
                    // The listener is called twice on success, first with the whole feature and
                    // then with its place name. If the name is null, onFailure follows the first
                    // onSuccess.
                    listener.onSuccess(results[0])
                    results[0].placeName()?.let { listener.onSuccess(it) } ?: listener.onFailure()
                } else {
                    listener.onFailure()
                }
            }

            override fun onFailure(call: Call<GeocodingResponse>, t: Throwable) {
                listener.onFailure()
                t.printStackTrace()
            }
        })
}

/**
 * Strips the postcode and country out of the first address feature's place name and passes the
 * rest to onFinish, or null when there is no feature or the call fails.
 */
fun getAddressWithoutCountryAndPostcodeFromPoint(
    context: Context,
    point: Point,
    onFinish: (String?) -> Unit,
) {
    MapboxGeocoding.builder()
        .accessToken(context.getString(R.string.mapbox_access_token))
        .languages(context.getLocale())
        .query(point)
        .geocodingTypes("address")
        .build()
        .enqueueCall(object : retrofit2.Callback<GeocodingResponse> {
            override fun onResponse(
                call: Call<GeocodingResponse>,
                response: Response<GeocodingResponse>,
            ) {
                val results = response.body()?.features() ?: emptyList()
                val firstResult = results.firstOrNull()
                val context = firstResult?.context()
                val country = context?.firstOrNull { it.id()?.contains("country") == true }?.text()
                val postcode = context?.firstOrNull { it.id()?.contains("postcode") == true }?.text()
                // Example: with the name "Road 1, 12345 Town, Land", postcode 12345 and country
                // Land, the replaces give "Road 1,  Town, ". Collapsing the double space, trimming
                // and removing the trailing comma then yield "Road 1, Town".
                val address = firstResult?.placeName()?.replace(postcode.toString(), "")?.replace(
                    country.toString(), ""
                )?.replace("  ", " ")
                    ?.replace(" ,", ",")?.replace(",,", ",")
                    ?.trim()
                    ?.removePrefix(",")
                    ?.removeSuffix(",")
                    ?.trim()
                onFinish(address)
            }

            // Unlike the listener versions, a failure here only reports null and prints nothing.
            override fun onFailure(call: Call<GeocodingResponse>, t: Throwable) {
                onFinish(null)
            }
        })
}

/**
 * suspendCoroutine is not cancellable, so the caller stays suspended until the Retrofit callback
 * resumes it. Each branch resumes exactly once.
 */
suspend fun getAddressFromPoint(context: Context, countryToFilterOut: String?, point: Point): String? = suspendCoroutine { continuation ->
    MapboxGeocoding.builder()
        .accessToken(context.getString(R.string.mapbox_access_token))
        .languages(context.getLocale())
        .query(point)
        .geocodingTypes("address")
        .build()
        .enqueueCall(object : retrofit2.Callback<GeocodingResponse> {
            override fun onResponse(
                call: Call<GeocodingResponse>,
                response: Response<GeocodingResponse>,
            ) {
                val results = response.body()?.features() ?: emptyList()
                val firstResult = results.firstOrNull()
                val context = firstResult?.context()
                val country = context?.firstOrNull { it.id()?.contains("country") == true }?.text()
                val postcode = context?.firstOrNull { it.id()?.contains("postcode") == true }?.text()
                val address =
                    firstResult?.placeName()?.replace(postcode.toString(), "")
                        ?.let { place ->
                            if (countryToFilterOut == country) {
                                place.replace(country.toString(), "")
                            } else {
                                place
                            }
                        }
                        ?.replace("  ", " ")
                        ?.replace(" ,", ",")
                        ?.replace(",,", ",")
                        ?.trim()
                        ?.removePrefix(",")
                        ?.removeSuffix(",")
                        ?.trim()
                continuation.resume(address)
            }

            override fun onFailure(call: Call<GeocodingResponse>, t: Throwable) {
                continuation.resume(null)
            }
        })
}

/**
 * Searches place-type features by text, up to 10 results, biased toward proximity only when one is
 * given.
 */
suspend fun getCitySearchResult(
    context: Context,
    searchText: String,
    proximity: Point? = null,
): List<CitySearchResult> = suspendCoroutine { continuation ->
    MapboxGeocoding.builder()
        .accessToken(context.getString(R.string.mapbox_access_token))
        .languages(context.getLocale())
        .query(searchText)
        .limit(10)
        .geocodingTypes("place")
        .apply { proximity?.let { this.proximity(it) } }
        .build()
        .enqueueCall(object : retrofit2.Callback<GeocodingResponse> {
            override fun onResponse(
                call: Call<GeocodingResponse>,
                response: Response<GeocodingResponse>,
            ) {
                val results = response.body()?.features() ?: emptyList()
                // Features lacking a center or a text are dropped by mapNotNull, so the list can
                // be shorter than the response. Region and country stay nullable.
                val cities = results.mapNotNull { model ->
                    val context = model.context()
                    model.center()?.let { central ->
                        model.text()?.let { city ->
                            val region = context?.firstOrNull { it.id()?.contains("region") == true }?.text()
                            val country = context?.firstOrNull { it.id()?.contains("country") == true }?.text()
                            CitySearchResult(
                                name = city,
                                region = region,
                                country = country,
                                center = central,
                            )
                        }
                    }
                }
                continuation.resume(cities)
            }

            override fun onFailure(call: Call<GeocodingResponse>, t: Throwable) {
                // A failed request resumes with the same empty list as a search with no matches.
                continuation.resume(emptyList())
            }
        })
}

/**
 * Looks up the city at the given point, with names in English.
 */
suspend fun getSelectedCityEnglishSearchResult(
    context: Context,
    searchPoint: Point,
): CitySearchResult? = suspendCoroutine { continuation ->
    MapboxGeocoding.builder()
        .accessToken(context.getString(R.string.mapbox_access_token))
        .languages(Locale.ENGLISH)
        .query(searchPoint)
        .limit(1)
        .geocodingTypes("place")
        .proximity(searchPoint)
        .build()
        .enqueueCall(object : retrofit2.Callback<GeocodingResponse> {
            // The query point is also passed as proximity, so the single place result is biased
            // toward that same point.
            override fun onResponse(
                call: Call<GeocodingResponse>,
                response: Response<GeocodingResponse>,
            ) {
                val results = response.body()?.features() ?: emptyList()
                val firstResult = results.firstOrNull()
                val firstContext = firstResult?.context()
                val central = firstResult?.center()
                val city = firstResult?.text()
                val region = firstContext?.firstOrNull { it.id()?.contains("region") == true }?.text()
                val country = firstContext?.firstOrNull { it.id()?.contains("country") == true }?.text()

                // A result is built only when both the name and the center are present; region and
                // country may still be null.
                when {
                    city != null && central != null -> continuation.resume(
                        CitySearchResult(
                            name = city,
                            region = region,
                            country = country,
                            center = central,
                        )
                    )
                    else -> continuation.resume(null)
                }
            }

            override fun onFailure(call: Call<GeocodingResponse>, t: Throwable) {
                continuation.resume(null)
            }
        })
}

fun getSearchResult(
    accessToken: String,
    query: String,
    locale: Locale,
    onSearchResult: OnGetSearchResult,
    proximity: Point? = null, // Sort results nearest to the specified location
) {
    // An empty query returns without calling onSearchResult at all, so callers must not wait for a
    // result in that case.
    if (query.isEmpty()) return
    MapboxGeocoding.builder()
        .accessToken(accessToken)
        .languages(locale)
        .query(query)
        .run {
            // build() is called on both paths; proximity is added only when given, and no limit or
            // type filter is set.
            proximity?.let {
                this.proximity(it).build()
            } ?: build()
        }
        .enqueueCall(object : retrofit2.Callback<GeocodingResponse> {

            override fun onResponse(
                call: Call<GeocodingResponse>,
                response: Response<GeocodingResponse>,
            ) {
                val results = response.body()?.features() ?: emptyList()
                val places = ArrayList<PlacesSearchResult>()
                // Every feature is wrapped in PlacesSearchResult in response order, with no
                // filtering.
                for (result in results) {
                    places.add(PlacesSearchResult(result))
                }
                onSearchResult.onSuccess(places)
            }

            override fun onFailure(call: Call<GeocodingResponse>, t: Throwable) {
                t.printStackTrace()
                onSearchResult.onFailure(t)
            }
        })
}

/**
 * Flies the camera to the user's last known location with the given pitch and zoom. onFinish is
 * forwarded from the animation's end event and onCancel from its cancel event.
 */
fun animateToUser(
    mapBoxMap: MapboxMap,
    duration: Int,
    tilt: Double = STANDARD_TILT,
    zoom: Double = DEFAULT_ZOOM,
    onCancel: (() -> Unit)? = null,
    onFinish: (() -> Unit)? = null,
) {
    // The location is read once, when the call is made; later updates do not redirect an animation
    // that is already running.
    val location = UserCameraManager.latestLocation
    val listener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(
            animation: Animator,
        ) {
        }

        override fun onAnimationEnd(
            animation: Animator,
        ) {
            onFinish?.invoke()
        }

        override fun onAnimationStart(
            animation: Animator,
        ) {
        }

        override fun onAnimationCancel(
            animation: Animator,
        ) {
            onCancel?.invoke()
        }
    }
    // With no known location, no animation starts, and neither onCancel nor onFinish is ever
    // called.
    if (location != null) {
        mapBoxMap.flyTo(
            CameraOptions.Builder().center(location)
                .pitch(tilt)
                .zoom(zoom)
                .build(),
            MapAnimationOptions.Builder().duration(duration).build(),
            listener
        )
    }
}

/**
 * Only the bearing is set, so center, zoom and pitch keep their current values. The default
 * rotation of STANDARD_TILT (0.0) turns the map back to a bearing of 0.
 */
fun rotateCamera(
    mapBoxMap: MapboxMap,
    duration: Int,
    rotation: Double = STANDARD_TILT,
    callback: (() -> Unit)? = null,
) {
    mapBoxMap.flyTo(
        CameraOptions.Builder().bearing(rotation).build(),
        MapAnimationOptions.Builder()
            .duration(duration)
            .build(),
        object : Animator.AnimatorListener {
            override fun onAnimationRepeat(
                animation: Animator,
            ) {
            }

            // The callback runs only on the end event; the cancel handler does nothing.
            override fun onAnimationEnd(
                animation: Animator,
            ) {
                callback?.invoke()
            }

            override fun onAnimationStart(
                animation: Animator,
            ) {
            }

            override fun onAnimationCancel(
                animation: Animator,
            ) {
            }
        }
    )
}

/**
 * Passes the user's latest latitude and longitude to getNeighborsAndCenter at the given precision.
 * With no location it returns an empty list without calling it.
 */
fun getUserHashNeighborsAndCenter(precision: Int): List<String> {
    val userLocation = UserCameraManager.latestLocation
    return userLocation?.let { point ->
        getNeighborsAndCenter(
            latitude = point.latitude(),
            longitude = point.longitude(),
            precision = precision,
        )
    } ?: emptyList()
}

fun List<CustomGeopoint>.pointsFromCustomGeopoints(): List<Point> {
    // Point.fromLngLat takes longitude first, which is the reverse of the latitude/longitude order
    // of CustomGeopoint's fields.
    return this.map { customGeopoint ->
        Point.fromLngLat(customGeopoint.longitude, customGeopoint.latitude)
    }
}

/**
 * Picks evenly spaced route coordinates (5 to 18 splits depending on the distance)
 * and always ends with the last coordinate.
 */
fun splitRoute(route: Route): List<CustomGeopoint> {
    val coords = route.routeDetails.coordinates
    // Routes of 30 coordinates or fewer keep only their endpoints; a single coordinate gives the
    // same point twice. An empty list makes first() throw, so the route must have at least one
    // coordinate.
    if (coords.size <= 30) return listOf(coords.first(), coords.last())

    // Example: a distance of 30000 gives 15 splits. A distance under 10000 still gives 5, and one
    // of 36000 or more is capped at 18.
    val splitNum = (route.distance / 2000).toInt().coerceAtMost(18).coerceAtLeast(5)
    // Integer division; because there are more than 30 coordinates and at most 18 splits, rawDrop
    // is at least 1, so the modulo below never divides by zero.
    val rawDrop = coords.size / splitNum
    // Example: 500 coordinates with 15 splits gives rawDrop 33, keeping indexes 0, 33, …, 495 (16
    // points) plus the last one, 17 in all. The last coordinate appears twice when its index is a
    // multiple of rawDrop.
    return coords.filterIndexed { index, _ -> index % rawDrop == 0 } + coords.last()
}

fun Route.getSplitWaypointsFromCoordinates(): List<WaypointModel> {
    return splitRoute(this).map { geopoint ->
        val point = Point.fromLngLat(geopoint.longitude, geopoint.latitude)
        // The coordinates, each formatted with toDecimals(3), form the title, which is used as
        // both the first and third WaypointModel arguments.
        val title = "${geopoint.latitude.toDecimals(3)}, ${geopoint.longitude.toDecimals(3)}"
        WaypointModel(title, point, title)
    }
}
