/*
 * Drives hazard warnings during a ride from location updates. fetchHazardsDuringTracking asks the
 * repository for hazards in a box around the rider, refetching only after 2 km of travel.
 * updateHazardsNearby rebuilds a wedge-shaped zone ahead and publishes it in hazardPolygons. It
 * raises at most one new warning per update, through showingHazardWarning and spoken text.
 * warnedHazardIds and lastFetchPoint persist across updates until clearWarningsAfterTracking
 * resets them along with both flows.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import android.location.Location
import com.mapbox.geojson.BoundingBox
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.turf.TurfConstants.UNIT_METERS
import com.mapbox.turf.TurfJoins
import com.mapbox.turf.TurfMeasurement
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import se.talrolor.garraro.data.model.Hazard
import se.talrolor.garraro.data.repositories.HazardWarningsRepository
import se.talrolor.garraro.data.repositories.MapSettingsRepository

/**
 * Warns of the hazard ahead while riding: a zone reaching as far ahead as the rider travels in
 * the chosen warning time; a hazard entering it is shown and spoken once.
 */
@Singleton
class HazardWarningsManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val hazardWarningsRepository: HazardWarningsRepository,
    private val audioPlaybackManager: AudioPlaybackManager,
    private val mapSettingsRepository: MapSettingsRepository,
    private val dispatcher: CoroutineDispatcher
) {
    private val _showingHazardWarning = MutableStateFlow<Hazard?>(null)
    val showingHazardWarning = _showingHazardWarning.asStateFlow()
    private val _hazardPolygons = MutableStateFlow<List<Polygon>?>(null)
    val hazardPolygons = _hazardPolygons.asStateFlow()
    /**
     * Ids already warned of or dismissed; a hazard in this set is not shown again until the set is
     * cleared.
     */
    private val warnedHazardIds = mutableSetOf<String>()
    private var lastFetchPoint: Point? = null

    /** Fetches the hazards within 5 km each time the rider has gone 2 km from the last fetch. */
    fun fetchHazardsDuringTracking(location: Location) {
        val point = Point.fromLngLat(location.longitude, location.latitude)
        // The first call always fetches, because lastFetchPoint starts null.
        if (lastFetchPoint?.let { TurfMeasurement.distance(it, point, UNIT_METERS) < 2_000 } == true) return
        lastFetchPoint = point
        // Corners 7,071 m away at 225° and 45° lie on the diagonals of a square reaching 5,000 m
        // from the rider on each side (5,000 × √2 ≈ 7,071), giving a box about 10 km across.
        val (southWest, northEast) = listOf(225.0, 45.0).map { TurfMeasurement.destination(point, 7_071.0, it, UNIT_METERS) }
        hazardWarningsRepository.fetchHazards(BoundingBox.fromPoints(southWest, northEast))
    }

    fun updateHazardsNearby(location: Location, isTurnByTurnActive: Boolean) {
        val seconds = mapSettingsRepository.getHazardSecondsToWarning()
        // With warnings off, no warning time chosen or no bearing, the method returns and leaves
        // the previous zone and warning in place.
        if (!mapSettingsRepository.hazardWarnings.value || seconds == null || !location.hasBearing()) return
        val rider = Point.fromLngLat(location.longitude, location.latitude)
        // Location speed is in metres per second. At 15 m/s and 10 s the zone reaches 150 m; at 5
        // m/s it would be 50 m, so the 100 m floor applies.
        val reach = maxOf(location.speed * seconds.toDouble(), MIN_REACH_METERS)
        val bearing = location.bearing.toDouble()
        // The ring runs rider, then points at bearing −20°, bearing and +20°, then back to the
        // rider to close it, making a 40° wedge.
        val zone = Polygon.fromLngLats(listOf(listOf(rider) + (-1..1).map {
            TurfMeasurement.destination(rider, reach, bearing + it * HALF_ANGLE, UNIT_METERS)
        } + rider))
        _hazardPolygons.value = listOf(zone)
        // A shown warning is dropped once its hazard falls outside the new zone.
        _showingHazardWarning.value?.let { showing ->
            if (!TurfJoins.inside(showing.coordinate.toPoint(), zone)) _showingHazardWarning.value = null
        }
        // Only the first unwarned hazard inside is taken; any others wait for later updates.
        val ahead = hazardWarningsRepository.visibleHazards.value.firstOrNull {
            it.id !in warnedHazardIds && TurfJoins.inside(it.coordinate.toPoint(), zone)
        } ?: return
        warnedHazardIds += ahead.id
        _showingHazardWarning.value = ahead
        audioPlaybackManager.speak(context.getString(ahead.type.titleStringResourceId))
    }

    fun hideShowingHazardWarning(hazardId: String) {
        // Recording the id keeps a dismissed hazard from coming back while it is still ahead.
        warnedHazardIds += hazardId
        if (_showingHazardWarning.value?.id == hazardId) _showingHazardWarning.value = null
    }

    fun clearWarningsAfterTracking() {
        warnedHazardIds.clear()
        lastFetchPoint = null
        _showingHazardWarning.value = null
        _hazardPolygons.value = null
    }

    private companion object {
        const val MIN_REACH_METERS = 100.0
        const val HALF_ANGLE = 20.0
    }
}
