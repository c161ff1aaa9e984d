package se.talrolor.garraro.ui.hazards

import android.app.Activity
import androidx.lifecycle.ViewModel
import com.mapbox.maps.Style
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.enums.MapType
import se.talrolor.garraro.data.managers.MapStyleManager
import se.talrolor.garraro.data.managers.TopographicMapManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.HazardType
import se.talrolor.garraro.data.repositories.HazardWarningsRepository
import se.talrolor.garraro.data.repositories.MapSettingsRepository

/** The hazard being placed: the map centre it sits at, its description, and the report itself. */
@HiltViewModel
class PlaceHazardViewModel @Inject constructor(
    private val hazardWarningsRepository: HazardWarningsRepository,
    private val mapStyleManager: MapStyleManager,
    private val mapSettingsRepository: MapSettingsRepository,
    private val topographicMapManager: TopographicMapManager
) : ViewModel() {
    private var centerCoordinate: Coordinate? = null
    private var description: String? = null

    fun isCurrentMapStyleDark(activity: Activity): Boolean = mapStyleManager.isDarkStyle(activity)

    fun getCurrentMapStyle(activity: Activity): String = mapStyleManager.getCurrentMapStyleUri(activity)

    /** The topographic layer goes on top of the style when that map type is chosen. */
    fun setupTopographicMap(style: Style) {
        if (mapSettingsRepository.currentMapType == MapType.TOPOGRAPHIC) topographicMapManager.addTopographicToMapStyle(style)
    }

    fun setCenterCoordinate(coordinate: Coordinate) {
        centerCoordinate = coordinate
    }

    fun setDescription(description: String?) {
        this.description = description
    }

    fun addHazard(type: HazardType) {
        centerCoordinate?.let { hazardWarningsRepository.addHazard(type, it) }
    }

    /**
     * The hazard is reported again with its chosen type at the chosen place; the hazards API takes
     * new reports only.
     */
    fun defineHazard(hazardId: String, type: HazardType) = addHazard(type)
}
