package se.talrolor.garraro.data.machines

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import se.talrolor.garraro.data.repositories.MapSettingsRepository

/** Times the return of the camera to the rider after the map was moved away during a ride. */
@Singleton
class AutoRecenterTimerStateMachine @Inject constructor(
    private val trackingStateMachine: TrackingStateMachine,
    private val mapSettingsRepository: MapSettingsRepository
) {
    private val _currentState = MutableStateFlow(AutoRecenterTimerState.IDLE)
    val currentState: StateFlow<AutoRecenterTimerState> = _currentState.asStateFlow()

    /** Returns false, changing nothing, when the action doesn't apply in the current state. */
    @Synchronized
    fun transition(action: AutoRecenterTimerStateAction): Boolean {
        val armed = trackingStateMachine.isTracking() && mapSettingsRepository.autoRecenterEnabled.value
        _currentState.value = action.nextState(_currentState.value, armed) ?: return false
        return true
    }
}
