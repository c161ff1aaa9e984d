package se.talrolor.garraro.data.machines

/**
 * IDLE: the camera follows the rider. INTERACTING: the rider handles the map, the countdown waits.
 * COUNTING_DOWN: the camera recenters on the rider when the countdown ends.
 */
enum class AutoRecenterTimerState {
    IDLE, INTERACTING, COUNTING_DOWN
}
