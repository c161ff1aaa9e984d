/*
 * Keeps the recenter button state in a StateFlow with two writers: transition for direct actions,
 * and a collector, started by startMachine, that switches between VISIBLE and ANIMATING as the
 * timer state or setting changes. Both writers lock on this instance, so neither overwrites a
 * state the other is computing from. endMachine stops the collector and forces HIDDEN.
 */
package se.talrolor.garraro.data.machines

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.repositories.MapSettingsRepository

/** Whether the recenter button shows, and whether it animates the auto-recenter countdown. */
@Singleton
class RecenterButtonUIStateMachine @Inject constructor(
    private val mapSettingsRepository: MapSettingsRepository,
    private val autoRecenterTimerStateMachine: AutoRecenterTimerStateMachine,
    private val dispatcher: CoroutineDispatcher
) {
    private val _currentState = MutableStateFlow(RecenterButtonUIState.HIDDEN)
    val currentState: StateFlow<RecenterButtonUIState> = _currentState.asStateFlow()

    /**
     * Null before startMachine and after endMachine.
     */
    private var job: Job? = null

    /** Returns false, changing nothing, when the button is in that state already. */
    @Synchronized
    fun transition(action: RecenterButtonUIStateAction): Boolean {
        _currentState.value = action.nextState(_currentState.value) ?: return false
        return true
    }

    /** Starts following the auto-recenter timer. */
    fun startMachine() {
        // Cancelling first keeps a repeated start from leaving two collectors writing the state.
        job?.cancel()
        job = CoroutineScope(dispatcher).launch {
            combine(autoRecenterTimerStateMachine.currentState, mapSettingsRepository.autoRecenterEnabled) { timer, enabled: Boolean -> timer to enabled }
                .collect { (timer, enabled) -> synchronized(this@RecenterButtonUIStateMachine) {
                    // A HIDDEN button ignores timer changes, so only a transition action can show
                    // it.
                    _currentState.value.afterTimerState(timer, enabled)?.let { _currentState.value = it }
                } }
        }
    }

    /** Stops following the timer and hides the button. */
    fun endMachine() {
        job?.cancel()
        job = null
        _currentState.value = RecenterButtonUIState.HIDDEN
    }
}
