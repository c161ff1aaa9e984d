/*
 * Turns ride session error and capacity states into user feedback, either a snackbar message or
 * the premium paywall. After each handled state, it resets the ride session manager's states.
 * Other states and limit types are ignored.
 */
package se.talrolor.garraro.ui.main

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.PremiumPaywall
import se.talrolor.garraro.data.managers.RideSessionError
import se.talrolor.garraro.data.managers.RideSessionLimitType
import se.talrolor.garraro.data.managers.RideSessionState

/**
 * Collector for ride session manager's error and capacity states.
 */
class RideSessionStateCollector(private val mainActivity: MainActivity) : FlowCollector<RideSessionState> {
    override suspend fun emit(state: RideSessionState) {
        when (state) {
            is RideSessionState.Error -> {
                val error = state.error
                // Because this when is an expression, it must cover every RideSessionError, so any
                // new error value needs a message branch here.
                val message = when (error) {
                    RideSessionError.GENERIC_ERROR -> mainActivity.getString(R.string.something_went_wrong)
                    RideSessionError.SESSION_NOT_FOUND_ERROR -> mainActivity.getString(R.string.ride_session_not_found)
                    RideSessionError.FEATURE_DISABLED_ERROR ->
                        mainActivity.getString(R.string.ride_sessions_unavailable_snack_bar_title)

                    RideSessionError.SESSION_LISTENER_ERROR ->
                        mainActivity.getString(R.string.ride_sessions_could_not_connect_snack_bar_title)

                    RideSessionError.NO_INTERNET_ERROR -> mainActivity.getString(R.string.no_internet_connection)
                }

                mainActivity.showSnackbar(message)
                // The reset follows the snackbar request, so an error state is handled once before
                // it is cleared.
                mainActivity.rideSessionManager.resetRideSessionStates()
            }

            is RideSessionState.CapacityReached -> {
                when (state.type) {
                    RideSessionLimitType.FREE_CAPACITY_REACHED -> {
                        mainActivity.navigateToPremium(PremiumPaywall.RIDE_SESSION_JOIN)
                        // Waits one second after starting paywall navigation before resetting.
                        // While it waits, this collector handles no other states.
                        delay(1000)
                        mainActivity.rideSessionManager.resetRideSessionStates()
                    }

                    // A full session is not upsold; only a message is shown.
                    RideSessionLimitType.MAX_CAPACITY_REACHED -> {
                        mainActivity.showSnackbar(mainActivity.getString(R.string.ride_session_full_error_message))
                        mainActivity.rideSessionManager.resetRideSessionStates()
                    }

                    else -> {}
                }
            }

            else -> {}
        }
    }
}
