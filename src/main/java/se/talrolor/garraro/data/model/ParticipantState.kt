package se.talrolor.garraro.data.model

/** What a ride session participant is doing. */
enum class ParticipantState {
    RIDING, PAUSED, CRASHED, SPECTATING
}
