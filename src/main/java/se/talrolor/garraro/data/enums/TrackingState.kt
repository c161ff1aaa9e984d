package se.talrolor.garraro.data.enums

/**
 * TRACKING_ALLOWING_AUTO_PAUSE is tracking with auto-pause switched on; only it can become
 * AUTO_PAUSED.
 */
enum class TrackingState {
    IDLE, TRACKING, TRACKING_ALLOWING_AUTO_PAUSE, PAUSED, AUTO_PAUSED
}
