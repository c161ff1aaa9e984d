/*
 * Shows hazards on the map as points of interest through the PoiMapManager base class. Only
 * hazards passed to setHazards are drawn. They are combined with the repository's selected hazard,
 * so a change in either re-emits, and selections go to the repository.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import se.talrolor.garraro.data.model.Hazard
import se.talrolor.garraro.data.model.HazardAnnotationState
import se.talrolor.garraro.data.model.HazardType
import se.talrolor.garraro.data.model.PoiType
import se.talrolor.garraro.data.repositories.HazardWarningsRepository

/** Draws the hazards handed to it, with marker images for the map's light or dark style. */
@Singleton
class HazardsMapManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val hazardWarningsRepository: HazardWarningsRepository,
    private val mapStyleManager: MapStyleManager,
    dispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : PoiMapManager(context, PoiType.HAZARD, "HAZARD", dispatcher, mainDispatcher) {
    private val hazards = MutableStateFlow<List<Hazard>>(emptyList())

    /**
     * A getter, so each read picks images for the map's current light or dark style. Keys are
     * hazard type names, the same names each feature carries.
     */
    override val icons
        get() = HazardType.entries.associate {
            it.name to it.getAnnotationImageResource(HazardAnnotationState.NONE, mapStyleManager.isDarkStyle(context))
        }

    override fun select(id: String?) = hazardWarningsRepository.setSelected(id)

    fun setHazards(hazards: List<Hazard>) {
        this.hazards.value = hazards
    }

    /**
     * The pair carries the selected id alongside the list; each hazard becomes a feature keyed by
     * its id, at its coordinate.
     */
    fun setupHazardObserving() = observe(combine(hazards, hazardWarningsRepository.selectedHazard) { hazards, selected ->
        hazards to selected?.id
    }) { feature(it.id, it.coordinate.toPoint(), it.type.name) }

    fun deselectHazard() = select(null)

    fun hasSelectedHazard() = hazardWarningsRepository.selectedHazard.value != null
}
