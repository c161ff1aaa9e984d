// Stand-in for the Mapbox Maps SDK v11 location component plugin: while enabled it takes the
// locations and bearings of the location provider set on it, on the main thread, and hands them to
// the indicator listeners and to the navigation trip session. Nothing is drawn.
package com.mapbox.maps.plugin.locationcomponent

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import com.mapbox.common.location.Location
import com.mapbox.common.location.LocationFeed
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.LocationPuck2D
import com.mapbox.maps.plugin.locationcomponent.generated.LocationComponentSettings
import com.mapbox.maps.pluginInstance
import java.util.concurrent.CopyOnWriteArrayList

interface LocationConsumer {
    fun onLocationUpdated(location: Array<Point>, options: (ValueAnimator.() -> Unit)? = null)
    fun onBearingUpdated(bearing: DoubleArray, options: (ValueAnimator.() -> Unit)? = null)
}

interface LocationProvider {
    fun registerLocationConsumer(locationConsumer: LocationConsumer)
    fun unRegisterLocationConsumer(locationConsumer: LocationConsumer)
}

val MapView.location: LocationComponentPlugin get() = pluginInstance("location") { LocationComponentPlugin() }

class LocationComponentPlugin internal constructor() {
    private val settings = LocationComponentSettings.Builder()
    private var provider: LocationProvider? = null
    private val positionListeners = CopyOnWriteArrayList<(Point) -> Unit>()
    private val bearingListeners = CopyOnWriteArrayList<(Double) -> Unit>()
    private val main = Handler(Looper.getMainLooper())

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else main.post(block)
    }

    private val consumer = object : LocationConsumer {
        override fun onLocationUpdated(location: Array<Point>, options: (ValueAnimator.() -> Unit)?) {
            // Only the last point is taken and the animator options are dropped, so listeners get
            // one value per update, unlike the Maps SDK, which animates the puck through the
            // points and reports each step.
            val point = location.lastOrNull() ?: return
            onMain {
                positionListeners.forEach { it(point) }
                val fix = Location.Builder().latitude(point.latitude()).longitude(point.longitude()).build()
                LocationFeed.listeners.forEach { it(fix) }
            }
        }

        override fun onBearingUpdated(bearing: DoubleArray, options: (ValueAnimator.() -> Unit)?) {
            val last = bearing.lastOrNull() ?: return
            onMain { bearingListeners.forEach { it(last) } }
        }
    }

    val enabled get() = settings.enabled

    fun updateSettings(block: LocationComponentSettings.Builder.() -> Unit) {
        val wasEnabled = settings.enabled
        settings.block()
        if (wasEnabled != settings.enabled) provider?.let { if (settings.enabled) it.registerLocationConsumer(consumer) else it.unRegisterLocationConsumer(consumer) }
    }

    fun setLocationProvider(locationProvider: LocationProvider) {
        if (settings.enabled) {
            provider?.unRegisterLocationConsumer(consumer)
            locationProvider.registerLocationConsumer(consumer)
        }
        provider = locationProvider
    }

    /**
     * Only stored; no puck is drawn, unlike the Maps SDK.
     */
    fun setLocationPuck(locationPuck: LocationPuck2D) {
        settings.locationPuck = locationPuck
    }

    fun addOnIndicatorPositionChangedListener(listener: (Point) -> Unit) {
        positionListeners += listener
    }

    fun addOnIndicatorBearingChangedListener(listener: (Double) -> Unit) {
        bearingListeners += listener
    }
}
