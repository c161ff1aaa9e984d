package se.talrolor.garraro.data.machines

import se.talrolor.garraro.data.enums.RiderState

enum class RiderStateAction(private val from: RiderState, private val to: RiderState) {
    STOP(RiderState.RIDING, RiderState.STATIONARY),
    START_RIDING(RiderState.STATIONARY, RiderState.RIDING);

    /** The state this action leads to from [state], or null when it doesn't apply there. */
    fun nextState(state: RiderState): RiderState? = to.takeIf { state == from }
}
