// Stand-in for the Navigation SDK v3 RouteOptions builder extensions the app uses.
package com.mapbox.navigation.base.extensions

import com.mapbox.api.directions.v5.DirectionsCriteria
import com.mapbox.api.directions.v5.models.RouteOptions
import com.mapbox.geojson.Point

/**
 * Sets fewer options than the Navigation SDK, which also asks for annotations and alternatives.
 */
fun RouteOptions.Builder.applyDefaultNavigationOptions(): RouteOptions.Builder =
    profile(DirectionsCriteria.PROFILE_DRIVING_TRAFFIC).overview(DirectionsCriteria.OVERVIEW_FULL).steps(true)
        .roundaboutExits(true).bannerInstructions(true).voiceInstructions(true)

fun RouteOptions.Builder.coordinates(origin: Point, waypoints: List<Point>? = null, destination: Point): RouteOptions.Builder =
    coordinatesList(listOf(origin) + waypoints.orEmpty() + destination)
