package se.talrolor.garraro.data.machines

import se.talrolor.garraro.data.machines.RecenterButtonUIState.HIDDEN
import se.talrolor.garraro.data.machines.RecenterButtonUIState.VISIBLE

enum class RecenterButtonUIStateAction {
    DID_RECENTER_USER, MAP_MOVE_STARTED, TRANSITION_TO_CAMERA_NONE;

    /** The state this action leads to from [state], or null when it is there already. */
    fun nextState(state: RecenterButtonUIState): RecenterButtonUIState? =
        (if (this == DID_RECENTER_USER) HIDDEN else VISIBLE).takeIf { it != state }
}

/**
 * The shown button follows the auto-recenter timer: it animates while the timer counts down (with
 * auto-recenter on) and stands still while it doesn't; null when nothing changes.
 */
fun RecenterButtonUIState.afterTimerState(timerState: AutoRecenterTimerState, autoRecenterEnabled: Boolean): RecenterButtonUIState? {
    val animating = timerState == AutoRecenterTimerState.COUNTING_DOWN && autoRecenterEnabled
    return when (this) {
        VISIBLE -> RecenterButtonUIState.ANIMATING.takeIf { animating }
        RecenterButtonUIState.ANIMATING -> VISIBLE.takeIf { !animating }
        HIDDEN -> null
    }
}
