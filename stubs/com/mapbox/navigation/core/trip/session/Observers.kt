// Stand-in for the Navigation SDK v3 trip session observers and values. Banner and voice
// instructions use the served 5.8.0 directions models.
package com.mapbox.navigation.core.trip.session

import com.mapbox.api.directions.v5.models.BannerInstructions
import com.mapbox.api.directions.v5.models.VoiceInstructions
import com.mapbox.common.location.Location
import com.mapbox.navigation.base.trip.model.RouteProgress

enum class TripSessionState { STARTED, STOPPED }

/** The location matched to the route: on it when the rider is on route, else the raw one. */
class LocationMatcherResult(val enhancedLocation: Location)

interface LocationObserver {
    fun onNewRawLocation(rawLocation: Location)
    fun onNewLocationMatcherResult(locationMatcherResult: LocationMatcherResult)
}

fun interface RouteProgressObserver {
    fun onRouteProgressChanged(routeProgress: RouteProgress)
}

fun interface OffRouteObserver {
    fun onOffRouteStateChanged(offRoute: Boolean)
}

fun interface BannerInstructionsObserver {
    fun onNewBannerInstructions(bannerInstructions: BannerInstructions)
}

fun interface VoiceInstructionsObserver {
    fun onNewVoiceInstructions(voiceInstructions: VoiceInstructions)
}
