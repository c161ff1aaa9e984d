/*
 * Holds an editable copy of one planned route as separate LiveData fields, so the screen can
 * observe and change each value on its own. The route itself is seeded from the manager when the
 * model is built, but the fields keep their defaults until setPlannedRoute copies the route's
 * values into them. The update methods change single fields, and savePlannedRouteChanges writes
 * them back into the same PlannedRoute instance and posts it again. The two change checks compare
 * the fields with different baselines: info fields against the held route, and routing fields
 * against the manager's original route. Every write uses postValue, so a later read of .value in
 * the same main-thread pass still sees the old value.
 */
package se.talrolor.garraro.ui.routes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.Timestamp
import javax.inject.Inject
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.PlannedRoute
import se.talrolor.garraro.data.model.PlannedRouteAvoid
import se.talrolor.garraro.data.model.PlannedRoutePrivacy

class PlannedRouteDetailViewModel @Inject constructor(
    private val tripPlannerManager: TripPlannerManager
): ViewModel() {
    /**
     * Uses the route being edited if the manager has one; otherwise it builds a route from the
     * current settings.
     */
    private val _plannedRoute = MutableLiveData<PlannedRoute>(
        tripPlannerManager.getEditedPlannedRoute() ?: tripPlannerManager.getPlannedRouteFromCurrentSettings()
    )
    val plannedRoute: LiveData<PlannedRoute> = _plannedRoute

    private val _startTimestamp = MutableLiveData<Timestamp?>(null)
    val startTimestamp: LiveData<Timestamp?> = _startTimestamp

    private val _endTimestamp = MutableLiveData<Timestamp?>(null)
    val endTimestamp: LiveData<Timestamp?> = _endTimestamp

    private val _isFullDay = MutableLiveData(false)
    val isFullDay: LiveData<Boolean> = _isFullDay

    private val _roadType = MutableLiveData(RoadType.AVOID_HIGHWAY)
    val roadType: LiveData<RoadType> = _roadType

    private val _name = MutableLiveData("")
    val name: LiveData<String> = _name

    private val _description = MutableLiveData("")
    val description: LiveData<String> = _description

    private val _region = MutableLiveData("")
    val region: LiveData<String> = _region

    private val _distance = MutableLiveData(0.0)
    val distance: LiveData<Double> = _distance

    private val _duration = MutableLiveData(0.0)
    val duration: LiveData<Double> = _duration

    /**
     * Taken once, at construction, and only when the route preview is already in the Success
     * state; otherwise it starts null, and nothing in this class changes it.
     */
    private val _lineStringForMapDetails = MutableLiveData<String?>(
        (tripPlannerManager.routePreviewState.value as? TripPlannerManager.RoutePreviewState.Success)?.routePreview?.polyline
    )
    val lineStringForMapDetails: LiveData<String?> = _lineStringForMapDetails

    /**
     * The list is changed in place by replaceWaypoint, so observers get the same instance back
     * after a replacement.
     */
    private val _waypoints = MutableLiveData(ArrayList<WaypointModel>())
    val waypoints: LiveData<ArrayList<WaypointModel>> = _waypoints

    private val _avoidFerries = MutableLiveData(false)
    val avoidFerries: LiveData<Boolean> = _avoidFerries

    private val _avoidTolls = MutableLiveData(false)
    val avoidTolls: LiveData<Boolean> = _avoidTolls

    private val _avoidUnpaved = MutableLiveData(false)
    val avoidUnpaved: LiveData<Boolean> = _avoidUnpaved

    private val _routingPoints = MutableLiveData<List<Coordinate>?>(null)
    val routingPoints: LiveData<List<Coordinate>?> = _routingPoints

    private val _waypointIndices = MutableLiveData<List<Int>?>(null)
    val waypointIndices: LiveData<List<Int>?> = _waypointIndices

    private val _privacy = MutableLiveData<PlannedRoutePrivacy>(PlannedRoutePrivacy.PRIVATE)
    val privacy: LiveData<PlannedRoutePrivacy> = _privacy

    /**
     * Copies every editable value out of the route, wrapping the waypoints in a new ArrayList so
     * that in-place waypoint edits do not reach the route's own list. Routing points, waypoint
     * indices and the map line are not touched here.
     */
    fun setPlannedRoute(plannedRoute: PlannedRoute) {
        _plannedRoute.postValue(plannedRoute)
        _startTimestamp.postValue(plannedRoute.startTimestamp)
        _endTimestamp.postValue(plannedRoute.endTimestamp)
        _isFullDay.postValue(plannedRoute.isFullDay)
        _roadType.postValue(plannedRoute.roadType)
        _waypoints.postValue(ArrayList(plannedRoute.waypoints))
        // The route stores distance and duration as Long; here they become Double for editing and
        // are truncated back on save.
        _distance.postValue(plannedRoute.distance.toDouble())
        _duration.postValue(plannedRoute.duration.toDouble())
        _name.postValue(plannedRoute.name)
        _description.postValue(plannedRoute.description)
        _region.postValue(plannedRoute.region)
        // Initialize avoid checkboxes based on plannedRoute.avoid
        _avoidFerries.postValue(plannedRoute.avoid.contains(PlannedRouteAvoid.FERRY))
        _avoidTolls.postValue(plannedRoute.avoid.contains(PlannedRouteAvoid.TOLL))
        _avoidUnpaved.postValue(plannedRoute.avoid.contains(PlannedRouteAvoid.UNPAVED))
        _privacy.postValue(plannedRoute.privacy)
    }

    /**
     * Requires _plannedRoute to hold a value. Because savePlannedRouteChanges changes that same
     * object, a reset after a save goes back to the saved values, not the first ones.
     */
    fun resetPlannedRoute() {
        setPlannedRoute(_plannedRoute.value!!)
    }

    /**
     * Changes the held PlannedRoute object in place and returns it, or returns null if there is
     * none. A field whose LiveData is null leaves the route's current value unchanged.
     */
    fun savePlannedRouteChanges(): PlannedRoute? {
        val plannedRoute = _plannedRoute.value

        _startTimestamp.value?.let { startTimestamp ->
            plannedRoute?.startTimestamp = startTimestamp
        }

        _endTimestamp.value?.let { endTimestamp ->
            plannedRoute?.endTimestamp = endTimestamp
        }

        _isFullDay.value?.let { isFullDay ->
            plannedRoute?.isFullDay = isFullDay
        }

        // Waypoints without a location are dropped, so [A, (empty), B] is saved as [A, B].
        _waypoints.value?.let { waypoints ->
            val mappedWaypoints = waypoints.filter { waypoint -> waypoint.location != null }
            plannedRoute?.waypoints = ArrayList(mappedWaypoints)
        }

        // toLong truncates, so 12.9 is saved as 12.
        _distance.value?.let { distance ->
            plannedRoute?.distance = distance.toLong()
        }

        _duration.value?.let { duration ->
            plannedRoute?.duration = duration.toLong()
        }

        _name.value?.let { name ->
            plannedRoute?.name = name
        }

        _description.value?.let { description ->
            plannedRoute?.description = description
        }

        _region.value?.let { region ->
            plannedRoute?.region = region
        }

        _roadType.value?.let { roadType ->
            plannedRoute?.roadType = roadType
        }
        _privacy.value?.let { privacy ->
            plannedRoute?.privacy = privacy
        }
        // Only curvy road types keep the precomputed routing points
        if (_roadType.value?.isCurvy == true) {
            _routingPoints.value?.let { routingPoints ->
                plannedRoute?.routingPoints = ArrayList(routingPoints)
            }
            _waypointIndices.value?.let { waypointIndices ->
                plannedRoute?.waypointIndices = ArrayList(waypointIndices)
            }

        } else {
            // Non-curvy road types clear both lists, so precomputed points from an earlier curvy
            // route are not kept.
            plannedRoute?.routingPoints = null
            plannedRoute?.waypointIndices = null
        }
        // Rebuilt from the three flags in a fixed order; with ferries and unpaved set, the result
        // is [FERRY, UNPAVED].
        plannedRoute?.avoid = listOfNotNull(
            if (_avoidFerries.value == true) PlannedRouteAvoid.FERRY else null,
            if (_avoidTolls.value == true) PlannedRouteAvoid.TOLL else null,
            if (_avoidUnpaved.value == true) PlannedRouteAvoid.UNPAVED else null
        )
        plannedRoute?.let {
            _plannedRoute.postValue(it)
        }
        return plannedRoute
    }

    /**
     * If position is inside the list, the item there is replaced; if position equals the size, the
     * item is appended. With size 2, position 1 replaces and position 2 appends, while position 3
     * makes ArrayList.add throw.
     */
    fun replaceWaypoint(position: Int, waypointModel: WaypointModel) {
        val tempWaypoints =  _waypoints.value!!
        if (tempWaypoints.size > position) {
            tempWaypoints.removeAt(position)
        }
        tempWaypoints.add(position, waypointModel)
        _waypoints.postValue(tempWaypoints)
    }

    /**
     * Compares only the info fields with the held route, and leaves out waypoints, road type and
     * avoid flags. Before setPlannedRoute has run, the default field values will usually differ
     * from the route.
     */
    fun hasRouteInfoChanged(): Boolean {
        val originalRoute = _plannedRoute.value
        return _startTimestamp.value != originalRoute?.startTimestamp
                || _endTimestamp.value != originalRoute?.endTimestamp
                || _description.value != originalRoute?.description
                || _name.value != originalRoute?.name
                || _isFullDay.value != originalRoute?.isFullDay
                || _region.value != originalRoute?.region
                || _privacy.value != originalRoute?.privacy

    }

    /**
     * True only when the manager has no original route.
     */
    fun isEditingInfo(): Boolean {
        return tripPlannerManager.originalPlannedRoute == null
    }

    /**
     * Returns false when there is no original route to compare with. Waypoints are compared by
     * their non-null locations only, and a null avoid list on the original counts as all flags
     * off.
     */
    fun hasRouteWaypointsChanged(): Boolean {
        tripPlannerManager.originalPlannedRoute ?: return false
        val newWaypointModels = _waypoints.value?.mapNotNull { it.location }
        val originalWaypointModels = tripPlannerManager.originalPlannedRoute?.waypoints?.mapNotNull { it.location }
        return newWaypointModels != originalWaypointModels
                || _roadType.value != tripPlannerManager.originalPlannedRoute?.roadType
                || _avoidFerries.value != (tripPlannerManager.originalPlannedRoute?.avoid?.contains(PlannedRouteAvoid.FERRY) ?: false)
                || _avoidTolls.value != (tripPlannerManager.originalPlannedRoute?.avoid?.contains(PlannedRouteAvoid.TOLL) ?: false)
                || _avoidUnpaved.value != (tripPlannerManager.originalPlannedRoute?.avoid?.contains(PlannedRouteAvoid.UNPAVED) ?: false)
    }

    /**
     * Like the other update methods, this posts asynchronously, so hasRouteInfoChanged or
     * savePlannedRouteChanges called right after may still see the previous value.
     */
    fun updateStartTimestamp(newTimestamp: Timestamp) {
        _startTimestamp.postValue(newTimestamp)
    }

    fun updateEndTimestamp(newTimestamp: Timestamp) {
        _endTimestamp.postValue(newTimestamp)
    }

    fun updateIsFullDay(newIsFullDay: Boolean) {
        _isFullDay.postValue(newIsFullDay)
    }

    fun updateDistance(newDistance: Double) {
        _distance.postValue(newDistance)
    }

    fun updateDuration(newDuration: Double) {
        _duration.postValue(newDuration)
    }

    fun updateName(newName: String) {
        _name.postValue(newName)
    }

    fun updateDescription(newDescription: String) {
        _description.postValue(newDescription)
    }

    fun updateRegion(newRegion: String) {
        _region.postValue(newRegion)
    }

    /**
     * Maps the switch state to the privacy enum; false always gives PRIVATE.
     */
    fun updatePrivacy(isPublic: Boolean) {
        _privacy.postValue(if(isPublic) PlannedRoutePrivacy.PUBLIC else PlannedRoutePrivacy.PRIVATE)
    }

    fun isPublicRoute(): Boolean {
        return _privacy.value == PlannedRoutePrivacy.PUBLIC
    }

    fun isNameEmpty(): Boolean {
        return _name.value.isNullOrEmpty()
    }

    /**
     * Null or "" gives EMPTY, and 1 to 20 characters gives TOO_SHORT. For example, a 20-character
     * description is too short, while 21 characters gives null. Length counts UTF-16 units.
     */
    fun checkPublicRouteDescriptionError(): PublicRouteDescriptionError? {
        val description = _description.value
        return when {
            description.isNullOrEmpty() -> PublicRouteDescriptionError.EMPTY
            description.length in 1..20 -> PublicRouteDescriptionError.TOO_SHORT
            else -> null
        }
    }

    /**
     * True if either the name is empty or the description fails the check above.
     */
    fun hasPublicRouteErrors(): Boolean {
        return isNameEmpty() || checkPublicRouteDescriptionError() != null
    }

    enum class PublicRouteDescriptionError {
        EMPTY,
        TOO_SHORT
    }
}
