package se.talrolor.garraro.data.machines

import se.talrolor.garraro.data.machines.AutoRecenterTimerState.COUNTING_DOWN
import se.talrolor.garraro.data.machines.AutoRecenterTimerState.IDLE
import se.talrolor.garraro.data.machines.AutoRecenterTimerState.INTERACTING

enum class AutoRecenterTimerStateAction {
    DID_START_INTERACTION,
    DID_END_INTERACTION,
    MAP_MOVE_STARTED,
    MAP_MOVE_ENDED,
    TRANSITION_TO_CAMERA_NONE,
    DID_RECENTER_USER,
    TRACKING_PAUSED,
    AUTO_RECENTER_DISABLED;

    /**
     * The state this action leads to from [state], or null when it doesn't apply there. Only an
     * armed timer (riding with auto-recenter on) starts; stopping works at any time.
     */
    fun nextState(state: AutoRecenterTimerState, armed: Boolean): AutoRecenterTimerState? = when (this) {
        MAP_MOVE_STARTED -> INTERACTING.takeIf { armed && state != INTERACTING }
        DID_START_INTERACTION -> INTERACTING.takeIf { state == COUNTING_DOWN }
        MAP_MOVE_ENDED, DID_END_INTERACTION -> COUNTING_DOWN.takeIf { state == INTERACTING && armed }
        TRANSITION_TO_CAMERA_NONE -> COUNTING_DOWN.takeIf { state == IDLE && armed }
        DID_RECENTER_USER, TRACKING_PAUSED, AUTO_RECENTER_DISABLED -> IDLE.takeIf { state != IDLE }
    }
}
