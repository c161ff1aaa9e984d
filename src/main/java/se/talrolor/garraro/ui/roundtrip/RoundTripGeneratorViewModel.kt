package se.talrolor.garraro.ui.roundtrip

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import se.talrolor.garraro.data.enums.RoundTripDirection
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.model.RoundTripSettings
import se.talrolor.garraro.data.model.RouteSettings

class RoundTripGeneratorViewModel @Inject constructor(
    private val tripPlannerManager: TripPlannerManager
) : ViewModel() {

    val routeSettings: StateFlow<RouteSettings> = tripPlannerManager.routeSettings

    /** The settings of the last generated round trip, restored when the generator opens again. */
    val roundTripSettings: LiveData<RoundTripSettings?> = tripPlannerManager.roundTripSettings.asLiveData()

    private val _selectedDirection = MutableLiveData(RoundTripDirection.RANDOM)
    val selectedDirection: LiveData<RoundTripDirection> = _selectedDirection

    private val _displayedDistance = MutableLiveData("")
    val displayedDistance: LiveData<String> = _displayedDistance

    private val _startingWaypoint = MutableLiveData<WaypointModel>()
    val startingWaypoint: LiveData<WaypointModel> = _startingWaypoint

    private var distanceInMeters: Int? = null

    /** Dial order (N = 0 ... NW = 7) of the last compass direction, where the arrow turns from. */
    var previousDirectionOrder: Int = 0
        private set

    val isCurrentRouteRoundTrip: Boolean
        get() = tripPlannerManager.routePreviewType.value == TripPlannerManager.RoutePreviewType.ROUND_TRIP

    fun setStartingPoint(waypointModel: WaypointModel) {
        _startingWaypoint.value = waypointModel
    }

    fun setDistance(meters: Int, displayText: String) {
        distanceInMeters = meters
        _displayedDistance.value = displayText
    }

    /**
     * The arrow observers run while the value is set, so they still see the previous order; RANDOM
     * keeps it, and the next compass direction turns from where the arrow last pointed.
     */
    fun chooseDirection(direction: RoundTripDirection) {
        _selectedDirection.value = direction
        if (direction != RoundTripDirection.RANDOM) previousDirectionOrder = direction.ordinal
    }

    fun updateAvoidFerries(avoidFerries: Boolean) = tripPlannerManager.updateAvoidFerries(avoidFerries)

    fun updateAvoidTolls(avoidTolls: Boolean) = tripPlannerManager.updateAvoidTolls(avoidTolls)

    fun updateAvoidUnpaved(avoidUnpaved: Boolean) = tripPlannerManager.updateAvoidUnpaved(avoidUnpaved)

    /** Nothing is fetched until a starting point is set. */
    fun fetchRoundTrip() {
        val startingPoint = _startingWaypoint.value ?: return
        tripPlannerManager.fetchRoundTrip(
            RoundTripSettings(startingPoint, distanceInMeters, _selectedDirection.value?.degrees)
        )
    }
}
