/*
 * The recording stage of the current ride: driving, paused or ended.
 */
package se.talrolor.garraro.data.model

enum class CurrentRideTrackingState {
    DRIVING, PAUSED, ENDED
}
