/*
 * Exposes the ride session manager's state to the bottom sheet and forwards the user's actions to
 * it. Two flows are derived from the manager's streams: whether the sheet should hide, and the
 * participant list reordered for display. Remote config and the premium repository answer whether
 * starting a session is blocked and which experiment applies. Clearing the view model cancels the
 * manager's ongoing jobs.
 */
package se.talrolor.garraro.ui.map

import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.RideSessionData
import se.talrolor.garraro.data.managers.RideSessionManager
import se.talrolor.garraro.data.managers.RideSessionState
import se.talrolor.garraro.data.model.RideParticipant
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository

class RideSessionBottomSheetViewModel @Inject constructor(
    private val rideSessionManager: RideSessionManager,
    private val premiumSubscriptionRepository: PremiumSubscriptionRepository,
    private val remoteConfigManager: FirebaseRemoteConfigManager
) : ViewModel() {

    val currentRideSession: StateFlow<RideSessionData> = rideSessionManager.currentRideSession

    val visualRideSessionState: StateFlow<RideSessionState> = rideSessionManager.visualRideSessionState

    /**
     * True when participants aren't being overviewed, or when the state is neither Loading nor
     * Joined. For example, overviewing with Joined gives false and the sheet stays up, while
     * overviewing with CapacityReached gives true. distinctUntilChanged passes only changes, so
     * the collector acts once per transition.
     */
    val shouldHideBottomSheet: Flow<Boolean> = rideSessionManager.isOverviewingParticipants.combine(rideSessionManager.rideSessionState) { isOverviewing, state ->
        !isOverviewing || (state !is RideSessionState.Loading && state !is RideSessionState.Joined)
    }.distinctUntilChanged()

    val isOverviewingParticipants: StateFlow<Boolean> = rideSessionManager.isOverviewingParticipants

    /**
     * Sorting descending on a Boolean key puts the single true entry, the local user's own
     * participant, first. The sort is stable, so everyone else keeps the manager's order. With no
     * session, nothing matches and the order is unchanged.
     */
    val sortedParticipants: Flow<List<RideParticipant>> = rideSessionManager.currentRideSession.combine(rideSessionManager.filteredRideParticipants) { rideSession, participants ->
        participants.sortedByDescending { it.id == rideSession?.userParticipantId }
    }.distinctUntilChanged()

    fun startNewRideSession() {
        rideSessionManager.joinRideSession()
    }

    fun leaveRideSession() {
        // The leave call runs on a new scope with the Default dispatcher rather than one bound to
        // this view model, so clearing it doesn't cancel the call.
        CoroutineScope(Dispatchers.Default).launch {
            rideSessionManager.leaveRideSession(true)
        }
    }

    fun setRideParticipantOverviewing(isOverviewing: Boolean) {
        rideSessionManager.setIsOverviewingParticipants(isOverviewing)
    }

    fun shouldPremiumBlockCreateSession(): Boolean {
        // Blocks only when remote config marks session creation as premium and the premium state's
        // current value is false. It is a single read, not an observation.
        return remoteConfigManager.isCreateRideSessionPremiumFeature() && !premiumSubscriptionRepository.isPremium().value
    }

    fun rideSessionExperimentGroup(): String {
        return remoteConfigManager.rideSessionExperimentGroup()
    }

    fun rideSessionExperimentName(): String {
        return remoteConfigManager.rideSessionExperimentName()
    }

    override fun onCleared() {
        super.onCleared()
        // Stops any work the manager still has running once the screen's view model goes away.
        rideSessionManager.cancelOngoingJobs()
    }
}
