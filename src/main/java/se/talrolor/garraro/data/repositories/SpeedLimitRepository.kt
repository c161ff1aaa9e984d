/*
 * Keeps a published speed limit in step with the device's location while tracking runs and speed
 * limits are set to show. Each location fix goes into a window of the last two fixes, and the gap
 * between fetches shrinks as the change in speed between those fixes grows. Each coordinate that
 * is due starts its own fetch coroutine, stored by an increasing id in activeJobs, and a
 * successful result cancels every older fetch still running. Work begins with startSpeedLimitJob;
 * cancelSpeedLimitJob and clearSpeedLimit stop it and reset the counters.
 */
package se.talrolor.garraro.data.repositories

import android.location.Location
import java.util.Collections
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.collections.ArrayDeque
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.pow
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import se.talrolor.garraro.data.dataSources.SpeedLimitRemoteDataSource
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.TrackingService
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.SpeedLimitData

@Singleton
class SpeedLimitRepository @Inject constructor(
    private val dispatcher: CoroutineDispatcher,
    internal val speedLimitRemoteDataSource: SpeedLimitRemoteDataSource,
    private val mapSettingsRepository: MapSettingsRepository,
    private val remoteConfigManager: FirebaseRemoteConfigManager,
) {

    /**
     * Counts fetches in a row that returned nothing; it is changed under the repository's lock
     * because fetch coroutines may run in parallel.
     */
    internal var invalidSpeedLimitCount = 0
    /**
     * Time the last coordinate was let through; calculateExpire measures the next due time from
     * this value.
     */
    private var lastRequestTimestamp = 0L
    internal var latestSpeedLimitCoordinate: Coordinate? = null

    private var speedLimitJob: Job? = null
    internal val activeJobs = Collections.synchronizedMap(mutableMapOf<Long, Job>())
    private val jobIdGenerator = AtomicLong(0)

    /**
     * Sliding window of the two latest fixes, oldest first, that calculateExpire compares.
     */
    private val recentLocations = ArrayDeque<Location>(2)

    internal val _speedLimit = MutableStateFlow<SpeedLimitData?>(null)
    val speedLimit: StateFlow<SpeedLimitData?> = _speedLimit.asStateFlow()

    fun cancelSpeedLimitJob() {
        speedLimitJob?.cancel()
        latestSpeedLimitCoordinate = null
        recentLocations.clear()
        invalidSpeedLimitCount = 0
        jobIdGenerator.set(0)

        synchronized(activeJobs) {
            activeJobs.forEach { (_, job) -> job.cancel() }
            activeJobs.clear()
        }
    }

    fun startSpeedLimitJob() {
        // Cancelling first means a repeated start never leaves two collectors or old counters
        // running.
        cancelSpeedLimitJob()

        if (!remoteConfigManager.isSpeedLimitInTrackingFeatureEnabled()) return

        speedLimitJob = combine(
            mapSettingsRepository.showSpeedLimit,
            TrackingService.latestLocationFlow.asStateFlow(),
        ) { showSpeedLimit, location ->
            if (!showSpeedLimit) return@combine null

            location?.let {
                if (recentLocations.size >= 2) recentLocations.removeFirst()
                recentLocations.addLast(location)

                // The first fix after a start has no pair to compare against, so it is fetched at
                // once.
                if (recentLocations.size < 2) {
                    // Return early to fetch data for initilized speed limit
                    lastRequestTimestamp = System.currentTimeMillis()
                    return@combine Coordinate(location.latitude, location.longitude)
                }

                val expire = calculateExpire(recentLocations)
                val now = System.currentTimeMillis()
                // Not yet due: the null is dropped by filterNotNull, so no fetch starts.
                if (expire > now) return@combine null

                lastRequestTimestamp = now
                return@combine Coordinate(location.latitude, location.longitude)
            }
        }
            .filterNotNull()
            .distinctUntilChanged()
            .onEach { cord: Coordinate ->
                val id = jobIdGenerator.incrementAndGet()
                // A fresh scope makes each fetch independent of speedLimitJob, so
                // cancelSpeedLimitJob has to cancel activeJobs separately.
                val job = CoroutineScope(dispatcher).launch {
                    val speedLimits = speedLimitRemoteDataSource.getSpeedLimits(cord)

                    // Update data
                    if (speedLimits.isNullOrEmpty()) {
                        val reachedLimit = synchronized(this@SpeedLimitRepository) {
                            // Only the third empty result in a row clears the shown limit; one or
                            // two keep the last value.
                            ++invalidSpeedLimitCount >= MINIMUM_INVALID_FETCH_AMOUNT
                        }
                        if (reachedLimit) {
                            _speedLimit.emit(null)
                            latestSpeedLimitCoordinate = cord
                        }
                        return@launch
                    }

                    // Picks the candidate nearest the limit shown now, e.g. current 50 with
                    // candidates 30 and 60 gives 60; with nothing shown, the first candidate is
                    // used.
                    val chosenLimit = _speedLimit.value?.let { limit ->
                        speedLimits.minByOrNull {
                            abs(it.value.numericValue - limit.value.numericValue)
                        } ?: speedLimits.firstOrNull()
                    } ?: speedLimits.firstOrNull()

                    _speedLimit.emit(chosenLimit)
                    synchronized(this@SpeedLimitRepository) { invalidSpeedLimitCount = 0 }
                    latestSpeedLimitCoordinate = cord

                    // Removes departed job, and cancels previous jobs.
                    synchronized(activeJobs) {
                        activeJobs.filterKeys { it < id }
                            .forEach { (_, job) -> job.cancel() }
                        // Removes this job and all older ids, while newer fetches stay registered.
                        activeJobs.entries.removeIf { it.key <= id }
                    }
                }

                activeJobs[id] = job
            }
            .launchIn(CoroutineScope(dispatcher))
    }

    private fun calculateExpire(locations: List<Location>): Long {
        val previousLocation = locations[0]
        val currentLocation = locations[1]

        val previousSpeed = previousLocation.speed.toDouble()
        val currentSpeed = currentLocation.speed.toDouble()

        val timeDeltaMillis = currentLocation.time - previousLocation.time
        val timeDelta = timeDeltaMillis / 1000.0

        // If time delta is zero or negative, fallback to maximum nextRequest interval
        if (timeDelta <= 0.0) {
            return lastRequestTimestamp + (DYNAMIC_MAX_INTERVAL * 1000).toLong()
        }

        // Absolute acceleration in m/s², since Location.speed is in metres per second.
        val speedChange = abs((currentSpeed - previousSpeed) / timeDelta)

        // Worked example: a change of 0 gives 10 − 1 + 1 = 10 s, a change of 3 gives 10 − 8 + 1 =
        // 3 s, and a change of 4 gives −5, which is raised to 2 s below.
        val dynamicInterval =
            DYNAMIC_MAX_INTERVAL - ACCELERATION_CURVE_BASE.pow(speedChange) + 1.0
        val dynamicIntervalMillis =
            (max(dynamicInterval, DYNAMIC_MIN_INTERVAL) * 1000).toLong()

        return lastRequestTimestamp + dynamicIntervalMillis
    }

    fun clearSpeedLimit() {
        cancelSpeedLimitJob()
        // Unlike cancelSpeedLimitJob, this also clears the published value for collectors.
        _speedLimit.value = null
    }
}
