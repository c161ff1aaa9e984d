package se.talrolor.garraro.data.managers

/** Where the user stands with ride sessions. */
sealed class RideSessionState {
    data object Idle : RideSessionState()
    data object Loading : RideSessionState()
    data class Joined(val hasConnection: Boolean) : RideSessionState()
    data class Error(val error: RideSessionError) : RideSessionState()
    data class CapacityReached(val type: RideSessionLimitType) : RideSessionState()
}

enum class RideSessionError {
    GENERIC_ERROR, SESSION_NOT_FOUND_ERROR, FEATURE_DISABLED_ERROR, SESSION_LISTENER_ERROR, NO_INTERNET_ERROR
}

/** FREE_CAPACITY_REACHED: full for a user without premium; MAX_CAPACITY_REACHED: full for anyone. */
enum class RideSessionLimitType { FREE_CAPACITY_REACHED, MAX_CAPACITY_REACHED }

/** The session joined, if any, and the user's own participant in it. */
data class RideSessionData(val id: String? = null, val userParticipantId: String? = null)
