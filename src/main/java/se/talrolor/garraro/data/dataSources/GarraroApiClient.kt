package se.talrolor.garraro.data.dataSources

import app.garraro.routeengine.auth.HttpBearerAuth
import app.garraro.routeengine.infrastructure.ApiClient
import com.mapbox.geojson.BoundingBox

/** A Retrofit service of one of the app's APIs, sending the token as a bearer when there is one. */
internal fun <S> garraroService(apiUrl: String, authToken: String?, serviceClass: Class<S>): S =
    ApiClient(apiUrl)
        .apply { authToken?.let { addAuthorization("Bearer token", HttpBearerAuth("bearer", it)) } }
        .createService(serviceClass)

/** "west,south,east,north", as the APIs take an area. */
internal fun BoundingBox.toQuery() = "${west()},${south()},${east()},${north()}"
