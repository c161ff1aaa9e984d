package se.talrolor.garraro.ui.main

import kotlinx.coroutines.flow.FlowCollector
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.machines.RecenterButtonUIStateAction
import se.talrolor.garraro.data.model.RideParticipant

/**
 * Action for a selected ride participant: the camera moves to the participant's position and the
 * recenter state machines go to camera none, as for any map move away from the user.
 */
class SelectedRideParticipantAction(private val mainActivity: MainActivity) : FlowCollector<RideParticipant?> {
    override suspend fun emit(value: RideParticipant?) {
        val position = value?.position ?: return
        with(mainActivity) {
            autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.MAP_MOVE_STARTED)
            recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.MAP_MOVE_STARTED)
            animateCameraToPoint(position, mapBoxMap.cameraState.padding, 700L) {
                autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.TRANSITION_TO_CAMERA_NONE)
                recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.TRANSITION_TO_CAMERA_NONE)
            }
        }
    }
}
