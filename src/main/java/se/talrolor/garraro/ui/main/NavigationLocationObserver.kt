/*
 * Wraps another location observer and forwards both raw and matched locations to it. Each matched
 * result goes to UserCameraManager first, so camera handling sees an update before the wrapped
 * observer does.
 */
package se.talrolor.garraro.ui.main

import com.mapbox.common.location.Location
import com.mapbox.navigation.core.trip.session.LocationMatcherResult
import com.mapbox.navigation.core.trip.session.LocationObserver
import se.talrolor.garraro.data.managers.UserCameraManager

class NavigationLocationObserver(private val locationObserver: LocationObserver) :
    LocationObserver {

    override fun onNewLocationMatcherResult(locationMatcherResult: LocationMatcherResult) {
        UserCameraManager.onLocationObserverPing(locationMatcherResult)
        locationObserver.onNewLocationMatcherResult(locationMatcherResult)
    }

    override fun onNewRawLocation(rawLocation: Location) {
        locationObserver.onNewRawLocation(rawLocation)
    }
}
