/*
 * Passes the repository's hazard selection to the bottom sheet. The sheet reads selectedHazard,
 * and it deselects through clearSelectedHazard, which writes null back into the repository.
 */
package se.talrolor.garraro.ui.hazards

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.model.Hazard
import se.talrolor.garraro.data.repositories.HazardWarningsRepository
import se.talrolor.garraro.data.repositories.PublicUserRepository

/** The hazard tapped on the map, shown in the sheet until it is deselected. */
@HiltViewModel
class SelectHazardBottomSheetViewModel @Inject constructor(
    private val hazardWarningsRepository: HazardWarningsRepository,
    private val publicUserRepository: PublicUserRepository,
    private val remoteConfigManager: FirebaseRemoteConfigManager
) : ViewModel() {
    /**
     * The repository's flow object itself, read once at construction, not a copy of its value.
     */
    val selectedHazard: StateFlow<Hazard?> = hazardWarningsRepository.selectedHazard

    /**
     * Deselects by passing null to the repository; the bottom sheet calls this once the sheet is
     * hidden.
     */
    fun clearSelectedHazard() = hazardWarningsRepository.setSelected(null)
}
