/*
 * Table-checks the tracking, auto-pause, rider and auto-recenter state machines. Each nextState or
 * after call returns the new state for an allowed step and null for a step not allowed from the
 * given state. The rider machine is used without an instance and returns true or false for each
 * transition. The recenter button reacts both to its own actions and, through afterTimerState, to
 * the timer's state.
 */
package se.talrolor.garraro.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import se.talrolor.garraro.data.enums.RiderState
import se.talrolor.garraro.data.enums.TrackingState.AUTO_PAUSED
import se.talrolor.garraro.data.enums.TrackingState.IDLE
import se.talrolor.garraro.data.enums.TrackingState.PAUSED
import se.talrolor.garraro.data.enums.TrackingState.TRACKING
import se.talrolor.garraro.data.enums.TrackingState.TRACKING_ALLOWING_AUTO_PAUSE
import se.talrolor.garraro.data.machines.AutoRecenterTimerState
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.machines.RecenterButtonUIState
import se.talrolor.garraro.data.machines.RecenterButtonUIStateAction
import se.talrolor.garraro.data.machines.RiderStateAction
import se.talrolor.garraro.data.machines.RiderStateMachine
import se.talrolor.garraro.data.machines.TrackingStateAction.END
import se.talrolor.garraro.data.machines.TrackingStateAction.PAUSE
import se.talrolor.garraro.data.machines.TrackingStateAction.RESUME
import se.talrolor.garraro.data.machines.TrackingStateAction.START
import se.talrolor.garraro.data.machines.afterAutoPauseSetting
import se.talrolor.garraro.data.machines.afterRiderState
import se.talrolor.garraro.data.machines.afterTimerState

class StateMachinesTest {
    @Test
    fun ridesStartPauseResumeAndEndOnlyFromTheirStates() {
        // START from IDLE picks TRACKING_ALLOWING_AUTO_PAUSE when the flag is true and TRACKING
        // when it is false; from PAUSED it is refused.
        assertEquals(TRACKING, START.nextState(IDLE, false))
        assertEquals(TRACKING_ALLOWING_AUTO_PAUSE, START.nextState(IDLE, true))
        assertNull(START.nextState(PAUSED, true))
        // PAUSE from AUTO_PAUSED gives PAUSED, and RESUME from AUTO_PAUSED with the flag false
        // gives TRACKING.
        assertEquals(PAUSED, PAUSE.nextState(AUTO_PAUSED, true))
        assertNull(PAUSE.nextState(IDLE, true))
        assertEquals(TRACKING, RESUME.nextState(AUTO_PAUSED, false))
        assertNull(RESUME.nextState(TRACKING, false))
        assertEquals(IDLE, END.nextState(PAUSED, false))
        assertNull(END.nextState(IDLE, false))
    }

    @Test
    fun autoPauseFollowsTheRiderAndTheSetting() {
        // STATIONARY auto-pauses only when auto-pause is allowed; plain TRACKING and PAUSED ignore
        // rider changes.
        assertEquals(AUTO_PAUSED, TRACKING_ALLOWING_AUTO_PAUSE.afterRiderState(RiderState.STATIONARY))
        assertEquals(TRACKING_ALLOWING_AUTO_PAUSE, AUTO_PAUSED.afterRiderState(RiderState.RIDING))
        assertNull(TRACKING.afterRiderState(RiderState.STATIONARY))
        assertNull(PAUSED.afterRiderState(RiderState.RIDING))
        // Turning the setting off drops TRACKING_ALLOWING_AUTO_PAUSE to TRACKING but leaves
        // AUTO_PAUSED unchanged.
        assertEquals(TRACKING, TRACKING_ALLOWING_AUTO_PAUSE.afterAutoPauseSetting(false))
        assertNull(AUTO_PAUSED.afterAutoPauseSetting(false))
    }

    @Test
    fun riderStartsAndStopsOnlyOnce() {
        // The rider machine is called without an instance, so its state carries over between
        // tests. This STOP puts it in a known state, and its result is ignored.
        RiderStateMachine.transition(RiderStateAction.STOP)
        // A transition into the current state returns false; a real change returns true and
        // updates currentState.
        assertFalse(RiderStateMachine.transition(RiderStateAction.STOP))
        assertTrue(RiderStateMachine.transition(RiderStateAction.START_RIDING))
        assertEquals(RiderState.RIDING, RiderStateMachine.currentState.value)
        assertFalse(RiderStateMachine.transition(RiderStateAction.START_RIDING))
        assertTrue(RiderStateMachine.transition(RiderStateAction.STOP))
    }

    @Test
    fun autoRecenterCountsDownOnlyWhenArmedAndAfterTheMapIsLeftAlone() {
        // Destructuring entries relies on the enum's declaration order: idle, interacting,
        // counting down.
        val (idle, interacting, countingDown) = AutoRecenterTimerState.entries
        assertEquals(interacting, AutoRecenterTimerStateAction.MAP_MOVE_STARTED.nextState(idle, armed = true))
        // An unarmed timer ignores map moves.
        assertNull(AutoRecenterTimerStateAction.MAP_MOVE_STARTED.nextState(idle, armed = false))
        assertEquals(countingDown, AutoRecenterTimerStateAction.MAP_MOVE_ENDED.nextState(interacting, armed = true))
        // MAP_MOVE_ENDED starts the countdown only from interacting.
        assertNull(AutoRecenterTimerStateAction.MAP_MOVE_ENDED.nextState(idle, armed = true))
        assertEquals(interacting, AutoRecenterTimerStateAction.DID_START_INTERACTION.nextState(countingDown, armed = true))
        assertNull(AutoRecenterTimerStateAction.DID_START_INTERACTION.nextState(idle, armed = true))
        // TRANSITION_TO_CAMERA_NONE starts the countdown straight from idle, and TRACKING_PAUSED
        // returns a counting timer to idle.
        assertEquals(countingDown, AutoRecenterTimerStateAction.TRANSITION_TO_CAMERA_NONE.nextState(idle, armed = true))
        assertEquals(idle, AutoRecenterTimerStateAction.TRACKING_PAUSED.nextState(countingDown, armed = true))
        assertNull(AutoRecenterTimerStateAction.DID_RECENTER_USER.nextState(idle, armed = true))
    }

    @Test
    fun recenterButtonShowsOnMovesAndAnimatesTheCountdown() {
        // Relies on the declaration order hidden, visible, animating.
        val (hidden, visible, animating) = RecenterButtonUIState.entries
        assertEquals(visible, RecenterButtonUIStateAction.MAP_MOVE_STARTED.nextState(hidden))
        // TRANSITION_TO_CAMERA_NONE leaves a visible button as it is.
        assertNull(RecenterButtonUIStateAction.TRANSITION_TO_CAMERA_NONE.nextState(visible))
        assertEquals(hidden, RecenterButtonUIStateAction.DID_RECENTER_USER.nextState(animating))
        // The countdown animates the button only when auto-recenter is enabled.
        assertEquals(animating, visible.afterTimerState(AutoRecenterTimerState.COUNTING_DOWN, autoRecenterEnabled = true))
        assertNull(visible.afterTimerState(AutoRecenterTimerState.COUNTING_DOWN, autoRecenterEnabled = false))
        // New interaction during the countdown stops the animation and returns the button to
        // visible, while a hidden button ignores the countdown.
        assertEquals(visible, animating.afterTimerState(AutoRecenterTimerState.INTERACTING, autoRecenterEnabled = true))
        assertNull(hidden.afterTimerState(AutoRecenterTimerState.COUNTING_DOWN, autoRecenterEnabled = true))
    }
}
