package se.talrolor.garraro.data.machines

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import se.talrolor.garraro.data.enums.RiderState

/** Whether the rider is moving, as judged from the recent speeds. */
object RiderStateMachine {
    private val _currentState = MutableStateFlow(RiderState.STATIONARY)
    val currentState: StateFlow<RiderState> = _currentState.asStateFlow()

    /** Returns false, changing nothing, when the action doesn't apply in the current state. */
    @Synchronized
    fun transition(action: RiderStateAction): Boolean {
        _currentState.value = action.nextState(_currentState.value) ?: return false
        return true
    }
}
