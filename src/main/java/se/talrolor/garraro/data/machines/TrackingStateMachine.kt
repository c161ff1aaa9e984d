package se.talrolor.garraro.data.machines

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.enums.TrackingState
import se.talrolor.garraro.data.repositories.MapSettingsRepository

/**
 * The state of the ride being recorded. Besides the rider's actions, it pauses and resumes by
 * itself when auto-pause is on and the rider stops or rides again.
 */
@Singleton
class TrackingStateMachine @Inject constructor(
    private val mapSettingsRepository: MapSettingsRepository,
    dispatcher: CoroutineDispatcher
) {
    /** A change of state; action is null for an automatic one. */
    data class Transition(val fromState: TrackingState, val toState: TrackingState, val action: TrackingStateAction?)

    private val _currentState = MutableStateFlow(TrackingState.IDLE)
    val currentState: StateFlow<TrackingState> = _currentState.asStateFlow()

    private val _latestTransition = MutableStateFlow<Transition?>(null)
    val latestTransition: StateFlow<Transition?> = _latestTransition.asStateFlow()

    init {
        CoroutineScope(dispatcher).launch {
            mapSettingsRepository.autoPauseEnabled.collect { enabled: Boolean -> move(null) { it.afterAutoPauseSetting(enabled) } }
        }
        CoroutineScope(dispatcher).launch {
            RiderStateMachine.currentState.drop(1).collect { rider -> move(null) { it.afterRiderState(rider) } }
        }
    }

    fun isTracking() = currentState.value.isRiding()

    /** Returns false, changing nothing, when the action isn't allowed in the current state. */
    fun transition(action: TrackingStateAction): Boolean =
        move(action) { action.nextState(it, mapSettingsRepository.autoPauseEnabled.value) }

    @Synchronized
    private fun move(action: TrackingStateAction?, next: (TrackingState) -> TrackingState?): Boolean {
        val from = _currentState.value
        val to = next(from) ?: return false
        _currentState.value = to
        _latestTransition.value = Transition(from, to, action)
        return true
    }
}
