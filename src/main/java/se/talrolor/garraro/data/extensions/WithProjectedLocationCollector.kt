/*
 * Replaces each active participant's position with one projected ahead from its recent history,
 * keeping up to two past updates per id in maps supplied by withProjectedLocation. History
 * advances only when a participant's position changes, so repeated reports of the same spot keep
 * projecting from the last real movement.
 */
package se.talrolor.garraro.data.extensions

import kotlinx.coroutines.flow.FlowCollector

import se.talrolor.garraro.data.model.ParticipantState
import se.talrolor.garraro.data.model.RideParticipant

/**
 * T is only a type parameter: emit casts every value to a list of participants, so any other type
 * fails at that cast.
 */
internal class WithProjectedLocationCollector<T>(
    private val downstream: FlowCollector<List<RideParticipant>>,
    private val previousState: MutableMap<String, RideParticipant>,
    private val previousPreviousState: MutableMap<String, RideParticipant>,
    private val projectionSeconds: Double
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        downstream.emit(
            (value as List<RideParticipant>).map { participant: RideParticipant ->

                when (participant.state) {
                    // Spectating, paused and crashed participants are passed through unprojected,
                    // and their history is not touched.
                    ParticipantState.SPECTATING,
                    ParticipantState.PAUSED,
                    ParticipantState.CRASHED -> return@map participant
                    else -> {}
                }

                val lastState = previousState[participant.id]
                var currentPreviousState = previousPreviousState[participant.id]

                // While the position is unchanged, keep projecting from the state before the last one.
                if (lastState == null
                    || lastState.position != participant.position
                    || currentPreviousState == null
                ) {
                    // The projection base is normally T-1; only when the position is unchanged and
                    // a T-2 exists does it stay at T-2, so direction and speed come from the last
                    // real move.
                    currentPreviousState = lastState
                }

                val projectedLocation = currentPreviousState?.let {
                    projectLocation(it, participant, projectionSeconds)
                }

                // Update history only when the position moved: T-1 becomes T-2, new update becomes T-1
                if (lastState != null && lastState.position != participant.position) {
                    // Example: a first report A is stored as T-1 with no projection. A report B at
                    // a new spot moves A to T-2 and stores B. A repeat of B changes nothing, so
                    // its projection runs from A to that repeat.
                    previousPreviousState[participant.id] = lastState
                    previousState[participant.id] = participant
                } else if (lastState == null) {
                    // First time seeing this rider.
                    previousState[participant.id] = participant
                }

                // Return the projection, or actual if none
                projectedLocation?.let { participant.copy(position = it) } ?: participant
            }
        )
    }
}
