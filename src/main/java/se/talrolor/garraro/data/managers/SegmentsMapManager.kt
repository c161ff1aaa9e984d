/*
 * Shows road segments on the map as features of the SEGMENT type. setupSegmentsObserving combines
 * the repository's segments and selection with the gravel and paved visibility settings. It keeps
 * a gravel segment only while gravel is shown, and a segment of any other surface only while paved
 * is shown. It then hands the kept list and the selected id to the inherited observe. Selecting,
 * deselecting and hasSelectedSegment all use the repository's selectedSegment state.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.combine
import se.talrolor.garraro.data.model.PoiType
import se.talrolor.garraro.data.model.RoadSurface
import se.talrolor.garraro.data.repositories.MapSettingsRepository
import se.talrolor.garraro.data.repositories.SegmentsRepository

/** Draws the segments of the surfaces the map settings show. */
@Singleton
class SegmentsMapManager @Inject constructor(
    @ApplicationContext context: Context,
    private val segmentsRepository: SegmentsRepository,
    private val mapSettingsRepository: MapSettingsRepository,
    private val remoteConfigManager: FirebaseRemoteConfigManager,
    private val mapStyleManager: MapStyleManager,
    dispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : PoiMapManager(context, PoiType.SEGMENT, "SEGMENT", dispatcher, mainDispatcher) {
    /**
     * Keyed by each surface's enum name, the same string each feature is tagged with in
     * setupSegmentsObserving.
     */
    override val icons = RoadSurface.entries.associate { it.name to it.explorerPoiImageResource }

    override fun select(id: String?) = segmentsRepository.setSelected(id)

    fun setupSegmentsObserving() = observe(combine(
        segmentsRepository.segments, segmentsRepository.selectedSegment,
        mapSettingsRepository.gravelSegmentsVisible, mapSettingsRepository.pavedSegmentsVisible
    ) { segments, selected, gravel, paved ->
        segments.filter { if (it.roadSurface == RoadSurface.GRAVEL) gravel else paved } to selected?.id
    }) { feature(it.id, it.polyline, it.roadSurface.name) }

    fun deselectSegment() = select(null)

    fun hasSelectedSegment() = segmentsRepository.selectedSegment.value != null
}
