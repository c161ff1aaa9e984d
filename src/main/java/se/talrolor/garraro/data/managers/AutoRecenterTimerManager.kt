package se.talrolor.garraro.data.managers

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.machines.AutoRecenterTimerState
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine
import se.talrolor.garraro.data.machines.RecenterButtonUIStateMachine

/**
 * Counts down while the auto-recenter timer is COUNTING_DOWN and calls back when it reaches zero,
 * so the camera returns to the rider. A new interaction before then cancels the countdown.
 */
@Singleton
class AutoRecenterTimerManager @Inject constructor(
    private val autoRecenterTimerStateMachine: AutoRecenterTimerStateMachine,
    private val recenterButtonUIStateMachine: RecenterButtonUIStateMachine,
    private val dispatcher: CoroutineDispatcher
) {
    private var job: Job? = null

    /** Seconds until the camera recenters; the full countdown while none is running. */
    var secondsLeft: Int = COUNTDOWN_SECONDS
        private set

    fun startManager(onTimerFinished: () -> Unit) {
        job?.cancel()
        job = CoroutineScope(dispatcher).launch {
            autoRecenterTimerStateMachine.currentState.collectLatest { state ->
                secondsLeft = COUNTDOWN_SECONDS
                if (state != AutoRecenterTimerState.COUNTING_DOWN) return@collectLatest
                while (secondsLeft > 0) {
                    delay(1_000)
                    secondsLeft--
                }
                onTimerFinished()
            }
        }
    }

    fun stopManager() {
        job?.cancel()
        job = null
        secondsLeft = COUNTDOWN_SECONDS
    }

    companion object {
        private const val COUNTDOWN_SECONDS = 5
    }
}
