/*
 * Tracks the device's fused location and orientation, keeps the latest of each in state flows, and
 * feeds them to a Mapbox location component. startLocationUpdates checks the fine-location
 * permission, asks for it and returns if it is missing, and otherwise registers both callbacks;
 * stopLocationUpdates removes them. The callbacks write the private flows, and the inner provider
 * collects the public flows while a Mapbox consumer is registered, pushing map points and a
 * smoothed bearing. The bearing comes from GPS while the rider state is RIDING and from device
 * heading otherwise, both through one shared averaging window.
 */
package se.talrolor.garraro.data.managers

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import androidx.core.app.ActivityCompat
import com.google.android.gms.location.DeviceOrientation
import com.google.android.gms.location.DeviceOrientationListener
import com.google.android.gms.location.DeviceOrientationRequest
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.locationcomponent.LocationConsumer
import com.mapbox.maps.plugin.locationcomponent.LocationProvider
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import se.talrolor.garraro.data.enums.RiderState
import se.talrolor.garraro.data.machines.RiderStateMachine
import se.talrolor.garraro.data.utils.BearingFloatingWindow

@Singleton
class LocationManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val dispatcher: CoroutineDispatcher
) {
    private val locationClient = LocationServices.getFusedLocationProviderClient(context)
    private val orientationClient = LocationServices.getFusedOrientationProviderClient(context)

    // General informative locations
    private val _latestLocation = MutableStateFlow<Location?>(null)
    val latestLocation: StateFlow<Location?> = _latestLocation.asStateFlow()

    private val _latestHeading = MutableStateFlow<DeviceOrientation?>(null)
    val latestHeading: StateFlow<DeviceOrientation?> = _latestHeading.asStateFlow()

    val customMapboxLocationProvider: CustomMapboxLocationProvider = CustomMapboxLocationProvider()

    private val necessaryPermissions = listOf(
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    @SuppressLint("MissingPermission")
    fun startLocationUpdates(activity: Activity) {
        // The check uses the application context, but the permission request needs an Activity,
        // which is why the caller passes one.
        val hasGranted = ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        if (!hasGranted) {
            // The request is asynchronous and nothing here waits for its answer, so updates start
            // only on a later call made after the permission is granted.
            ActivityCompat.requestPermissions(
                activity,
                necessaryPermissions.toTypedArray(),
                545
            )
            return
        }

        // Location callbacks run on the main looper, while orientation callbacks run on the
        // executor created below.
        locationClient.requestLocationUpdates(
            locationRequest,
            onLocation,
            Looper.getMainLooper()
        )

        // The executor is kept in a field so that stopLocationUpdates can shut it down.
        val executor = Executors.newSingleThreadExecutor()
        orientationExecutor = executor
        orientationClient.requestOrientationUpdates(
            orientationRequest,
            executor,
            onOrientation
        )
    }

    private var orientationExecutor: ExecutorService? = null

    /**
     * Shutting the executor down lets callbacks already queued on it finish, and nulling the field
     * stops a later stop call from acting on it again.
     */
    fun stopLocationUpdates() {
        locationClient.removeLocationUpdates(onLocation)
        orientationClient.removeOrientationUpdates(onOrientation)
        orientationExecutor?.shutdown()
        orientationExecutor = null
    }

    /**
     * Only the newest fix in a batched result is used; earlier fixes in the same batch are
     * dropped.
     */
    private val onLocation = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            // Do nothing if 0 point
            val lastLocation = locationResult.lastLocation
                ?: return

            // An exact (0, 0) fix is treated as invalid and skipped, so the flow keeps its
            // previous location.
            if (lastLocation.latitude == 0.0 && lastLocation.longitude == 0.0) return

            _latestLocation.update {
                return@update lastLocation
            }
        }
    }

    /**
     * This runs on the single-thread executor; MutableStateFlow accepts updates from any thread.
     */
    private val onOrientation = DeviceOrientationListener { newOrientation ->
        _latestHeading.update { _ ->
            return@update newOrientation
        }
    }

    /**
     * [locationRequest] controls the interval for our gps receiver:
     * its priority, the duration between the callbacks and the max delay between them.
     */
    private val locationRequest = LocationRequest.Builder(
        Priority.PRIORITY_HIGH_ACCURACY,
        1000,
    ).apply {
        // With a 1000 ms target interval, fixes may still arrive as often as every 500 ms, and
        // batching can hold them back by no more than 1000 ms.
        setMinUpdateIntervalMillis(500L)
        setMaxUpdateDelayMillis(1000L)
        setWaitForAccurateLocation(false)
    }.build()

    /**
     * [orientationRequest] sets the delay between each invocation of [onOrientation]
     */
    private val orientationRequest = DeviceOrientationRequest.Builder(
        20000
    ).build()

    /**
     * This is an inner class, so it can read the outer flows and dispatcher directly.
     */
    inner class CustomMapboxLocationProvider : LocationProvider {
        private var locationConsumer: LocationConsumer? = null
        private var locationJob: Job? = null
        private var orientationJob: Job? = null

        // One window is shared by the GPS and heading sources. After the rider state changes, the
        // average still mixes in older values until newer ones push them out.
        val bearingFloatingWindow = BearingFloatingWindow(maxSize = 3)

        // start listening for updates from android location system
        private fun startLocationObserving() {
            // Cancel previous job
            locationJob?.cancel()
            // The previous job is cancelled first so that registering again does not leave two
            // collectors. The scope is not tied to any lifecycle, so only these jobs stop it.
            locationJob = CoroutineScope(dispatcher).launch {
                latestLocation.collectLatest {
                    // Before the first fix the flow still holds its initial null, which is skipped
                    // here.
                    if (it == null) return@collectLatest

                    locationConsumer?.onLocationUpdated(
                        arrayOf(Point.fromLngLat(it.longitude, it.latitude, it.altitude)),
                    ) {
                        // Animate duration
                        duration = 1000L
                    }

                    // Set bearing only while riding
                    if (it.hasBearing() && RiderStateMachine.currentState.value == RiderState.RIDING) {
                        bearingFloatingWindow.addBearing(it.bearing.toDouble())
                        locationConsumer?.onBearingUpdated(bearing = doubleArrayOf(bearingFloatingWindow.getAverage()))
                    }
                }
            }

            // This branch feeds the window only when the rider is not RIDING, so for any one state
            // value only one source drives the bearing.
            orientationJob?.cancel()
            orientationJob = CoroutineScope(dispatcher).launch {
                latestHeading.collectLatest {
                    if (it == null) return@collectLatest

                    if (RiderStateMachine.currentState.value != RiderState.RIDING) {
                        bearingFloatingWindow.addBearing(it.headingDegrees.toDouble())
                        locationConsumer?.onBearingUpdated(doubleArrayOf(bearingFloatingWindow.getAverage()))
                    }
                }
            }
        }

        private fun cancelLocationObserving() {
            locationJob?.cancel()
            locationJob = null
            orientationJob?.cancel()
            orientationJob = null
        }

        // A new consumer replaces the old one. Because StateFlow replays its current value, the
        // new consumer gets the last known location at once.
        override fun registerLocationConsumer(locationConsumer: LocationConsumer) {
            this.locationConsumer = locationConsumer
            startLocationObserving()
        }

        // Clearing the window means the next registration does not average against stale bearings.
        override fun unRegisterLocationConsumer(locationConsumer: LocationConsumer) {
            this.locationConsumer = null
            cancelLocationObserving()
            bearingFloatingWindow.clear()
        }
    }
}
