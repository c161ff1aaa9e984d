package se.talrolor.garraro.data.machines

import se.talrolor.garraro.data.enums.RiderState
import se.talrolor.garraro.data.enums.TrackingState

/** What the rider does with a ride. */
enum class TrackingStateAction {
    START, PAUSE, RESUME, END;

    /** The state this action leads to from [state], or null when it isn't allowed there. */
    fun nextState(state: TrackingState, autoPauseEnabled: Boolean): TrackingState? = when (this) {
        START -> trackingState(autoPauseEnabled).takeIf { state == TrackingState.IDLE }
        PAUSE -> TrackingState.PAUSED.takeIf { state.isRiding() || state == TrackingState.AUTO_PAUSED }
        RESUME -> trackingState(autoPauseEnabled).takeIf { state == TrackingState.PAUSED || state == TrackingState.AUTO_PAUSED }
        END -> TrackingState.IDLE.takeIf { state != TrackingState.IDLE }
    }
}

fun TrackingState.isRiding() = this == TrackingState.TRACKING || this == TrackingState.TRACKING_ALLOWING_AUTO_PAUSE

private fun trackingState(autoPauseEnabled: Boolean) =
    if (autoPauseEnabled) TrackingState.TRACKING_ALLOWING_AUTO_PAUSE else TrackingState.TRACKING

/** A ride following the auto-pause setting while it is ridden; null when nothing changes. */
fun TrackingState.afterAutoPauseSetting(autoPauseEnabled: Boolean): TrackingState? =
    trackingState(autoPauseEnabled).takeIf { isRiding() && it != this }

/**
 * The automatic pause and resume: a ride allowing auto-pause pauses when the rider stops and an
 * auto-paused ride resumes when the rider rides again; null when nothing changes.
 */
fun TrackingState.afterRiderState(riderState: RiderState): TrackingState? = when {
    this == TrackingState.TRACKING_ALLOWING_AUTO_PAUSE && riderState == RiderState.STATIONARY -> TrackingState.AUTO_PAUSED
    this == TrackingState.AUTO_PAUSED && riderState == RiderState.RIDING -> TrackingState.TRACKING_ALLOWING_AUTO_PAUSE
    else -> null
}
