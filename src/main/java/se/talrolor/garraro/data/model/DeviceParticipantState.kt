package se.talrolor.garraro.data.model

/** How a participant's avatar is drawn: full alpha while riding or crashed, greyed out otherwise. */
object DeviceParticipantState {
    private const val GREYED_OUT_ALPHA = 0.4f

    fun createForParticipant(participant: RideParticipant): Float = when (participant.state) {
        ParticipantState.RIDING, ParticipantState.CRASHED -> 1f
        ParticipantState.PAUSED, ParticipantState.SPECTATING -> GREYED_OUT_ALPHA
    }
}
