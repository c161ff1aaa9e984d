/*
 * Connects the battery optimization prompt to TrackingPermissionRepository: it exposes whether the
 * prompt may be shown and passes the start-or-not answer on, keeping no state of its own.
 */
package se.talrolor.garraro.ui.permission

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import se.talrolor.garraro.data.repositories.TrackingPermissionRepository

@HiltViewModel
class BatteryOptimizationViewModel @Inject constructor(
    private val trackingPermissionRepository: TrackingPermissionRepository,
) : ViewModel() {
    /**
     * Taken from the repository once, when the model is built; the fragment reads .value on every
     * resume.
     */
    val isAllowedToShowBatteryOptimization: StateFlow<Boolean> =
        trackingPermissionRepository.isAllowedToShowBatteryOptimization()

    /** The answer the screen that opened this one waits for: start tracking or not. */
    fun setShouldStartAfterPermissionFlow(shouldStart: Boolean) {
        trackingPermissionRepository.setShouldStartAfterPermissionFlow(shouldStart)
    }
}
