package se.talrolor.garraro.ui.main

import kotlinx.coroutines.flow.FlowCollector

import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.machines.RecenterButtonUIStateAction
import se.talrolor.garraro.data.model.Coordinate

/**
 * Collector for map move events in explorer mode: moves the camera to the emitted coordinate
 * and returns the recenter state machines to camera none when the animation ends.
 */
class ExplorerModeMapMoveCollector(private val mainActivity: MainActivity) : FlowCollector<Coordinate?> {
    override suspend fun emit(coordinate: Coordinate?) {
        with(mainActivity) {
            // Both machines get MAP_MOVE_STARTED even when coordinate is null, though then no
            // camera move follows.
            autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.MAP_MOVE_STARTED)
            recenterButtonUIStateMachine.transition(RecenterButtonUIStateAction.MAP_MOVE_STARTED)
            coordinate?.toPoint()?.let { point ->
                animateCameraToPoint(
                    point,
                    mapBoxMap.cameraState.padding,
                    700L,
                ) {
                    // Runs only once the animation ends, returning both machines to camera none.
                    autoRecenterTimerStateMachine.transition(
                        AutoRecenterTimerStateAction.TRANSITION_TO_CAMERA_NONE,
                    )
                    recenterButtonUIStateMachine.transition(
                        RecenterButtonUIStateAction.TRANSITION_TO_CAMERA_NONE,
                    )
                }
            }
        }
    }
}
