/*
 * Passes the enabled hazard types and premium status straight through from the repositories as
 * state flows. It turns each switch change into a new collection of disabled type names.
 */
package se.talrolor.garraro.ui.hazards

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.model.HazardType
import se.talrolor.garraro.data.repositories.HazardWarningsRepository
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository

/** Which hazard types the rider is warned of; a switched-off type is stored and hidden from then on. */
@HiltViewModel
class HazardTypeSettingsViewModel @Inject constructor(
    private val hazardWarningsRepository: HazardWarningsRepository,
    private val sharedPrefManager: SharedPrefManager,
    premiumSubscriptionRepository: PremiumSubscriptionRepository
) : ViewModel() {
    val enabledTypes: StateFlow<List<HazardType>> = hazardWarningsRepository.enabledTypes
    val isPremium: StateFlow<Boolean> = premiumSubscriptionRepository.isPremium()

    fun toggleType(type: HazardType, enabled: Boolean) {
        // Names are stored rather than enum values. Enabling removes type.name and disabling adds
        // it, and the result goes first to preferences and then to the repository, so both hold
        // the same names.
        val disabledTypes = sharedPrefManager.getDisabledHazardTypes().let { if (enabled) it - type.name else it + type.name }
        sharedPrefManager.setDisabledHazardTypes(disabledTypes)
        hazardWarningsRepository.setDisabledTypes(disabledTypes)
    }
}
