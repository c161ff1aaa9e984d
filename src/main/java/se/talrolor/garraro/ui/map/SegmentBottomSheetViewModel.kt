package se.talrolor.garraro.ui.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfMeasurement
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.local.WaypointModel
import se.talrolor.garraro.data.managers.NavigationManager
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.model.Segment
import se.talrolor.garraro.data.repositories.SegmentsRepository

/** The selected segment of the segment sheet, and adding its midpoint to the route as a stop. */
@HiltViewModel
class SegmentBottomSheetViewModel @Inject constructor(
    private val segmentsRepository: SegmentsRepository,
    private val tripPlannerManager: TripPlannerManager,
    private val navigationManager: NavigationManager
) : ViewModel() {

    private val selectedSegment = segmentsRepository.selectedSegment.asLiveData()

    fun getSelectedSegment(): LiveData<Segment?> = selectedSegment

    fun clearSelectedSegment() {
        segmentsRepository.setSelected(null)
    }

    /**
     * Adds the point halfway along the selected segment as a stop: to the navigated route while
     * navigating (isOffline), otherwise to the planned route. Nothing happens without a selection.
     */
    fun addSegmentCenterAsStop(isOffline: Boolean) {
        val segment = segmentsRepository.selectedSegment.value ?: return
        val center = TurfMeasurement.along(
            segment.polyline,
            TurfMeasurement.length(segment.polyline, TurfConstants.UNIT_METERS) / 2,
            TurfConstants.UNIT_METERS
        )
        val waypoint = WaypointModel(segment.name, center)
        if (isOffline) {
            navigationManager.addStopCalculated(waypoint)
        } else {
            tripPlannerManager.addStop(waypoint)
        }
    }
}
