/*
 * Shows places on the map as points of interest through the PoiMapManager base class. It feeds in
 * the repository's places together with the selected place's id and sends selections back to the
 * repository.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.combine
import se.talrolor.garraro.data.model.PlaceCategory
import se.talrolor.garraro.data.model.PoiType
import se.talrolor.garraro.data.repositories.PlacesRepository

@Singleton
class PlacesMapManager @Inject constructor(
    @ApplicationContext context: Context,
    private val placesRepository: PlacesRepository,
    private val remoteConfigManager: FirebaseRemoteConfigManager,
    private val mapStyleManager: MapStyleManager,
    dispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : PoiMapManager(context, PoiType.PLACE, "PLACE", dispatcher, mainDispatcher) {
    /**
     * Built once at construction, unlike the hazard icons, and keyed by category name.
     */
    override val icons = PlaceCategory.entries.associate { it.name to it.explorerPoiImageResource }

    override fun select(id: String?) = placesRepository.setSelected(id)

    fun setupPlacesObserving() = observe(combine(placesRepository.places, placesRepository.selectedPlace) { places, selected ->
        places to selected?.id
    }) { feature(it.id, it.location.toPoint(), (it.category ?: PlaceCategory.OTHER).name) }

    fun deselectPlace() = select(null)

    fun hasSelectedPlace() = placesRepository.selectedPlace.value != null
}
