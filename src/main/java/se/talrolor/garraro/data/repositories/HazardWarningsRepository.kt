/*
 * Keeps two hazard lists, one fetched for the settled map viewport and one for the area around a
 * previewed route. visibleHazards merges them, removes duplicate ids and keeps only the enabled
 * types; selectedHazard is then looked up in that result. The enabled types combine the premium
 * status with the set of type names the user switched off. Every fetch and upload is launched in a
 * new scope that nothing keeps or cancels, and a null result from the data source leaves the
 * current list as it is.
 */
package se.talrolor.garraro.data.repositories

import android.content.Context
import com.mapbox.geojson.BoundingBox
import com.mapbox.geojson.LineString
import com.mapbox.maps.MapView
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfMeasurement
import com.mapbox.turf.TurfMisc
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.dataSources.HazardWarningsRemoteDataSource
import se.talrolor.garraro.data.extensions.visibleBoundingBox
import se.talrolor.garraro.data.managers.AuthTokenManager
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.Hazard
import se.talrolor.garraro.data.model.HazardType
import se.talrolor.garraro.data.model.ViewportFetcher

/**
 * Hazards of the settled viewport and around the previewed route, filtered to the enabled types;
 * speed camera types are enabled only for premium users.
 */
@Singleton
class HazardWarningsRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val remoteDataSource: HazardWarningsRemoteDataSource,
    private val sharedPrefManager: SharedPrefManager,
    private val premiumSubscriptionRepository: PremiumSubscriptionRepository,
    private val remoteConfigManager: FirebaseRemoteConfigManager,
    private val authTokenManager: AuthTokenManager,
    private val dispatcher: CoroutineDispatcher
) : ViewportFetcher {
    /**
     * Idle until addHazard sets Loading, then Success or Error once the remote call returns;
     * resetUploadStatus sets it back to Idle.
     */
    enum class HazardUploadStatus { Idle, Loading, Success, Error }

    private val viewportHazards = MutableStateFlow<List<Hazard>>(emptyList())
    private val aroundRouteHazards = MutableStateFlow<List<Hazard>>(emptyList())
    private val selectedId = MutableStateFlow<String?>(null)
    /**
     * Holds the id of each hazard that addHazard added; clearUserAddedHazardIds empties it.
     */
    private val userAddedHazardIds = mutableSetOf<String>()
    /**
     * fetchHazards stores the box here so that updateInteractableHazards can fetch it again. It is
     * null before the first fetch, and that call then does nothing.
     */
    private var lastBoundingBox: BoundingBox? = null
    private val _hazardUploadStatus = MutableStateFlow(HazardUploadStatus.Idle)
    val hazardUploadStatus = _hazardUploadStatus.asStateFlow()

    /**
     * Starts from the stored preference. setDisabledTypes and the premium methods change only this
     * in-memory set; nothing in this class writes the preference back.
     */
    private val disabledTypes = MutableStateFlow(sharedPrefManager.getDisabledHazardTypes())

    /**
     * A type is enabled when its name is not disabled and the user is premium or the type is not a
     * premium type. The initial value treats the user as not premium until isPremium emits. For
     * example, with nothing disabled and no premium, every type except the premium ones is
     * enabled.
     */
    val enabledTypes: StateFlow<List<HazardType>> = combine(premiumSubscriptionRepository.isPremium(), disabledTypes) { isPremium, disabled ->
        HazardType.entries.filter { (isPremium || it !in HazardType.premiumTypes) && it.name !in disabled }
    }.stateIn(CoroutineScope(dispatcher), SharingStarted.Eagerly, HazardType.entries.filter { it !in HazardType.premiumTypes && it.name !in disabledTypes.value })

    /** The types the user switched off, by name; their hazards are no longer shown or warned of. */
    fun setDisabledTypes(types: Set<String>) {
        disabledTypes.value = types
    }

    /** On becoming premium the stored choice comes back, premium types included. */
    fun togglePremiumHazardTypes() {
        disabledTypes.value = sharedPrefManager.getDisabledHazardTypes()
    }

    /** On losing premium its types are switched off; the stored choice is kept for a later upgrade. */
    fun clearPremiumEnabledTypes() {
        // The premium names are added to the current set, and duplicates collapse because it is a
        // set. togglePremiumHazardTypes undoes this by reloading the stored choice.
        disabledTypes.value = disabledTypes.value + HazardType.premiumTypes.map { it.name }
    }

    /**
     * Viewport hazards come first, so when both lists hold the same id, distinctBy keeps the
     * viewport copy.
     */
    val visibleHazards: StateFlow<List<Hazard>> =
        combine(viewportHazards, aroundRouteHazards, enabledTypes) { viewport, aroundRoute, types ->
            (viewport + aroundRoute).distinctBy { it.id }.filter { it.type in types }
        }.stateIn(CoroutineScope(dispatcher), SharingStarted.Eagerly, emptyList())

    /**
     * Resolves to null when the selected hazard leaves the visible list, for example when its type
     * is disabled. selectedId keeps the id, so the hazard is selected again if it comes back.
     */
    val selectedHazard: StateFlow<Hazard?> = combine(visibleHazards, selectedId) { hazards, id ->
        hazards.firstOrNull { it.id == id }
    }.stateIn(CoroutineScope(dispatcher), SharingStarted.Eagerly, null)

    fun setSelected(id: String?) {
        selectedId.value = id
    }

    override fun onViewportSettled(mapView: MapView) = fetchHazards(mapView.visibleBoundingBox())

    fun fetchHazards(boundingBox: BoundingBox) {
        lastBoundingBox = boundingBox
        CoroutineScope(dispatcher).launch {
            remoteDataSource.getHazards(boundingBox, authTokenManager.getAuthTokenEnsurePremium())
                ?.let { viewportHazards.value = it }
        }
    }

    /** Keeps the hazards within distance meters of the route line (a polyline of precision 6). */
    fun getHazardsAroundRoute(polyline: String, distance: Int) {
        // Decodes with precision 6. A line of fewer than two points returns early and leaves
        // aroundRouteHazards unchanged.
        val line = LineString.fromPolyline(polyline, 6)
        if (line.coordinates().size < 2) return
        CoroutineScope(dispatcher).launch {
            // Turf's bbox gives west, south, east, north in that order, which is the order
            // fromLngLats takes.
            val area = TurfMeasurement.bbox(line).let { BoundingBox.fromLngLats(it[0], it[1], it[2], it[3]) }
            val hazards = remoteDataSource.getHazards(area, authTokenManager.getAuthTokenEnsurePremium()) ?: return@launch
            aroundRouteHazards.value = hazards.filter {
                // The nearest point carries its distance to the hazard in the "dist" property, in
                // meters here. The limit is inclusive: with distance 50, a hazard 50 m away is
                // kept and one 50.1 m away is dropped.
                val nearest = TurfMisc.nearestPointOnLine(it.coordinate.toPoint(), line.coordinates(), TurfConstants.UNIT_METERS)
                nearest.getNumberProperty("dist").toDouble() <= distance
            }
        }
    }

    fun clearAroundRouteHazards() {
        aroundRouteHazards.value = emptyList()
    }

    /**
     * Clears only the fetched lists; the selected id, the disabled types and lastBoundingBox stay.
     */
    fun clearAllPreviousFetches() {
        viewportHazards.value = emptyList()
        aroundRouteHazards.value = emptyList()
    }

    fun addHazard(type: HazardType, coordinate: Coordinate, bearing: Float? = null) {
        _hazardUploadStatus.value = HazardUploadStatus.Loading
        CoroutineScope(dispatcher).launch {
            val hazard = remoteDataSource.addHazard(type, coordinate, bearing, authTokenManager.getAuthTokenEnsurePremium())
            // The new hazard is appended to the viewport list so it shows at once. The next
            // viewport fetch replaces the whole list with what the server returns.
            hazard?.let { added -> userAddedHazardIds += added.id; viewportHazards.update { it + added } }
            _hazardUploadStatus.value = if (hazard != null) HazardUploadStatus.Success else HazardUploadStatus.Error
        }
    }

    fun clearUserAddedHazardIds() = userAddedHazardIds.clear()

    /** Fetches the last fetched area again, so hazards added or removed since then show. */
    fun updateInteractableHazards() {
        lastBoundingBox?.let { fetchHazards(it) }
    }

    fun resetUploadStatus() {
        _hazardUploadStatus.value = HazardUploadStatus.Idle
    }
}
