/*
 * joinRideSession runs join in one job on a supervisor scope, moving the state through Loading to
 * Joined, Error or CapacityReached. join checks the feature flag, network and capacity, writes the
 * user's participant document, then starts a snapshot listener feeding rideParticipants and a loop
 * that rewrites that document every throttle period. Derived flows drop stale riders, animate them
 * and turn them into explorer markers. stopSession detaches listener and loop before each join;
 * leaveRideSession also resets all session state and deletes the user's document, and the session
 * id kept in shared prefs lets appOpenCheck rejoin.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.firestore.ListenerRegistration
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import se.talrolor.garraro.data.enums.TrackingState
import se.talrolor.garraro.data.extensions.animate
import se.talrolor.garraro.data.extensions.withProjectedLocation
import se.talrolor.garraro.data.machines.TrackingStateMachine
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.ParticipantState
import se.talrolor.garraro.data.model.PublicUser
import se.talrolor.garraro.data.model.RideParticipant
import se.talrolor.garraro.data.model.toGeoPoint
import se.talrolor.garraro.data.model.toPoint
import se.talrolor.garraro.data.repositories.PublicUserRepository
import se.talrolor.garraro.data.services.NetworkMonitor

/**
 * Ride sessions: riders who share their position with each other while the session lasts. A
 * session is a document in rideSessions, each rider a document in its participants, refreshed
 * while joined and left out once its expireAt has passed.
 */
@Singleton
class RideSessionManager @Inject constructor(
    @ApplicationContext context: Context,
    private val sharedPrefManager: SharedPrefManager,
    private val publicUserRepository: PublicUserRepository,
    private val trackingStateMachine: TrackingStateMachine,
    private val remoteConfigManager: FirebaseRemoteConfigManager,
    private val networkMonitor: NetworkMonitor,
    dispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) {
    /**
     * With a SupervisorJob a failing child, such as the update loop, does not cancel the scope or
     * the other coroutines in it, such as the visualRideSessionState collection.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    private var joinJob: Job? = null
    /**
     * The update loop and the snapshot listener belong to the current session and are undone
     * together by stopSession.
     */
    private var updateJob: Job? = null
    private var participantsListener: ListenerRegistration? = null
    /**
     * Last known position, written into each participant update; null until the first call, and
     * then the position is written as null.
     */
    private var latestCoordinate: Coordinate? = null

    private val _rideSessionState = MutableStateFlow<RideSessionState>(RideSessionState.Idle)
    val rideSessionState = _rideSessionState.asStateFlow()

    /** The state as shown: a joined session shows whether the device is online. */
    val visualRideSessionState = combine(rideSessionState, networkMonitor.isConnected) { state, connected ->
        if (state is RideSessionState.Joined) RideSessionState.Joined(connected) else state
    }.stateIn(scope, SharingStarted.Eagerly, RideSessionState.Idle)

    /**
     * Empty ids while not in a session.
     */
    private val _currentRideSession = MutableStateFlow(RideSessionData())
    val currentRideSession = _currentRideSession.asStateFlow()

    /**
     * Everything the listener parsed, including stale riders and the user's own participant.
     */
    private val rideParticipants = MutableStateFlow<List<RideParticipant>>(emptyList())

    val filteredRideParticipants = rideParticipants.map { participants ->
        participants.filter { it.updated.time + remoteConfigManager.rideSessionExpireAtDiffSeconds() * 1000L > System.currentTimeMillis() }
    }

    /**
     * The update interval is handed to animate in milliseconds, and the animation runs on
     * mainDispatcher.
     */
    val animatedRideParticipants = filteredRideParticipants.withProjectedLocation()
        .animate(remoteConfigManager.rideSessionUpdateThrottleSeconds() * 1000L).flowOn(mainDispatcher)

    /** The other riders with a position, for explorer mode's edge markers. */
    val rideParticipantExplorerPois = filteredRideParticipants.map { participants ->
        participants.filter { it.id != currentRideSession.value.userParticipantId }.mapNotNull { participant ->
            participant.position?.let { ExplorerPoi(participant.id, Coordinate(it), ExplorerType.RideSessionParticipant(participant)) }
        }
    }

    /**
     * Whether the camera is showing all riders; cleared on map move and on leaving.
     */
    private val _isOverviewingParticipants = MutableStateFlow(false)
    val isOverviewingParticipants = _isOverviewingParticipants.asStateFlow()

    /**
     * The rider picked from an explorer marker; cleared on map move and on leaving.
     */
    private val _selectedParticipant = MutableStateFlow<RideParticipant?>(null)
    val selectedParticipant = _selectedParticipant.asStateFlow()

    /** Rejoins the session the app was in when it was last closed without leaving it. */
    fun appOpenCheck() {
        // An id is stored only by a join that passed the capacity checks and is removed only by
        // leaving with forgetSession.
        sharedPrefManager.getRideSessionId()?.let { joinRideSession(it) }
    }

    /** Joins the session [rideSessionId], or creates a new one and joins it. */
    fun joinRideSession(rideSessionId: String? = null) {
        // Cancelling keeps two joins from racing to set the state.
        joinJob?.cancel()
        joinJob = scope.launch {
            // Loading shows until join returns its final state.
            _rideSessionState.value = RideSessionState.Loading
            _rideSessionState.value = join(rideSessionId)
        }
    }

    /**
     * Returns the resulting state rather than setting it; only the listener's error path sets the
     * state itself, as it fires after join has returned.
     */
    private suspend fun join(rideSessionId: String?): RideSessionState {
        if (!remoteConfigManager.isRideSessionFeatureEnabled()) return RideSessionState.Error(RideSessionError.FEATURE_DISABLED_ERROR)
        if (!networkMonitor.isConnected.value) return RideSessionState.Error(RideSessionError.NO_INTERNET_ERROR)
        return try {
            // No signed-in user gives a generic error.
            val userId = AuthManager.currentUser?.uid ?: return RideSessionState.Error(RideSessionError.GENERIC_ERROR)
            // Detaches the previous session's listener and update loop so they stop writing there;
            // the old participant document is deleted only by leaveRideSession.
            stopSession()
            // A null id creates a document with a generated id, awaited so the existence check
            // below finds it.
            val session = if (rideSessionId == null) {
                FirestoreManager.rideSessionsCollection.document().also {
                    it.set(mapOf("createdBy" to userId, "created" to FieldValue.serverTimestamp())).await()
                }
            } else {
                FirestoreManager.rideSessionsCollection.document(rideSessionId)
            }
            // A given id with no document yields SESSION_NOT_FOUND_ERROR.
            if (!session.get().await().exists()) return RideSessionState.Error(RideSessionError.SESSION_NOT_FOUND_ERROR)
            val participants = session.collection(PARTICIPANTS)
            // Only fresh riders other than the user count, so rejoining does not count one's own
            // document.
            val others = participants.get().await().documents.mapNotNull(::parseParticipant)
                .count { it.userId != userId && it.updated.time + remoteConfigManager.rideSessionExpireAtDiffSeconds() * 1000L > System.currentTimeMillis() }
            // An unloaded public user counts as not premium.
            val isPremium = publicUserRepository.currentPublicUser.value?.isPremium == true
            // The maximum is checked first: with a max of 10 and a free limit of 3, three fresh
            // others stop a non-premium user, a premium one joins, and ten stop anyone.
            when {
                others >= remoteConfigManager.maxParticipantCapacity() ->
                    return RideSessionState.CapacityReached(RideSessionLimitType.MAX_CAPACITY_REACHED)
                others >= remoteConfigManager.freeParticipantCapacity() && !isPremium ->
                    return RideSessionState.CapacityReached(RideSessionLimitType.FREE_CAPACITY_REACHED)
            }
            // The participant document id is the user id, so each user has one document per
            // session and a rejoin overwrites it.
            val participant = participants.document(userId)
            // The first write happens before the listener starts, so the user's own entry is in
            // place from the start.
            updateParticipant(participant, userId)
            // Stored so appOpenCheck can rejoin after a restart.
            sharedPrefManager.setRideSessionId(session.id)
            _currentRideSession.value = RideSessionData(session.id, participant.id)
            // A listener error stops the session and sets the Error state itself, since join has
            // already returned.
            participantsListener = participants.addSnapshotListener { snapshot, error ->
                if (error != null) {
                    stopSession()
                    _rideSessionState.value = RideSessionState.Error(RideSessionError.SESSION_LISTENER_ERROR)
                } else {
                    // A null snapshot gives an empty list; documents without a userId are dropped
                    // by parseParticipant.
                    rideParticipants.value = snapshot?.documents.orEmpty().mapNotNull(::parseParticipant)
                }
            }
            // The wait comes before each write, so after the first write the document is rewritten
            // once per throttle period; the period is read on each pass, and the loop ends only
            // through stopSession.
            updateJob = scope.launch {
                while (true) {
                    delay(remoteConfigManager.rideSessionUpdateThrottleSeconds() * 1000L)
                    updateParticipant(participant, userId)
                }
            }
            // Joined(true) here; visualRideSessionState supplies the real connectivity.
            RideSessionState.Joined(true)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            RideSessionState.Error(RideSessionError.GENERIC_ERROR)
        }
    }

    /**
     * Maps every tracking state to a participant state; the when has no else, so a new
     * TrackingState must be added here.
     */
    private suspend fun updateParticipant(participant: DocumentReference, userId: String) {
        val state = when (trackingStateMachine.currentState.value) {
            TrackingState.TRACKING, TrackingState.TRACKING_ALLOWING_AUTO_PAUSE -> ParticipantState.RIDING
            TrackingState.PAUSED, TrackingState.AUTO_PAUSED -> ParticipantState.PAUSED
            TrackingState.IDLE -> ParticipantState.SPECTATING
        }
        // set replaces the whole document; with no public user loaded a user with an empty name is
        // written, and the server timestamp marks when it was written.
        participant.set(mapOf(
            "userId" to userId,
            "user" to (publicUserRepository.currentPublicUser.value ?: PublicUser(userId, "")).data,
            "state" to state.name,
            "position" to latestCoordinate?.toGeoPoint(),
            "updated" to FieldValue.serverTimestamp()
        )).await()
    }

    /**
     * Returns null only without a userId; a missing or unknown state falls back to SPECTATING (the
     * !! throws inside runCatching), a missing user to an empty-named one, and a missing update
     * time to Date(0), which the freshness filters treat as expired.
     */
    private fun parseParticipant(snapshot: DocumentSnapshot): RideParticipant? {
        val userId = snapshot.getString("userId") ?: return null
        @Suppress("UNCHECKED_CAST")
        return RideParticipant(
            snapshot.id,
            userId,
            PublicUser.parseFromFirebase(snapshot["user"] as? Map<String, Any?>) ?: PublicUser(userId, ""),
            runCatching { ParticipantState.valueOf(snapshot.getString("state")!!) }.getOrDefault(ParticipantState.SPECTATING),
            (snapshot["position"] as? GeoPoint)?.toPoint(),
            (snapshot["updated"] as? Timestamp)?.toDate() ?: Date(0)
        )
    }

    /**
     * Leaves the state and session data alone; callers set those.
     */
    private fun stopSession() {
        updateJob?.cancel()
        participantsListener?.remove()
        participantsListener = null
        rideParticipants.value = emptyList()
    }

    /** Leaves the current session; [forgetSession] also keeps the app from rejoining it on the next start. */
    suspend fun leaveRideSession(forgetSession: Boolean = false) {
        // Cancelling the join first keeps it from setting a state after this reset.
        joinJob?.cancel()
        stopSession()
        // Captured before clearing so the delete below targets the session just left.
        val session = _currentRideSession.value
        _currentRideSession.value = RideSessionData()
        _rideSessionState.value = RideSessionState.Idle
        _isOverviewingParticipants.value = false
        _selectedParticipant.value = null
        if (forgetSession) sharedPrefManager.setRideSessionId(null)
        // Nothing to delete when no session was joined.
        if (session.id == null || session.userParticipantId == null) return
        // Delete failures are ignored; the local state is already reset.
        try {
            FirestoreManager.rideSessionsCollection.document(session.id).collection(PARTICIPANTS)
                .document(session.userParticipantId).delete().await()
        } catch (_: Exception) {
        }
    }

    /**
     * Only stored; it reaches the other riders with the next periodic update, not at once.
     */
    fun updateLatestCoordinate(coordinate: Coordinate) {
        latestCoordinate = coordinate
    }

    fun setIsOverviewingParticipants(isOverviewing: Boolean) {
        _isOverviewingParticipants.value = isOverviewing
    }

    fun selectExplorerPoi(id: String, type: ExplorerType) {
        // Other explorer types are ignored here.
        if (type is ExplorerType.RideSessionParticipant) _selectedParticipant.value = type.participant
    }

    /** The user moved the map: the camera no longer keeps the riders or one rider in view. */
    fun onMapMoveBegin() {
        _isOverviewingParticipants.value = false
        _selectedParticipant.value = null
    }

    /** Clears a shown error or capacity state. */
    fun resetRideSessionStates() {
        // Only Error and CapacityReached are cleared; Idle, Loading and Joined are left as they
        // are.
        if (_rideSessionState.value is RideSessionState.Error || _rideSessionState.value is RideSessionState.CapacityReached) {
            _rideSessionState.value = RideSessionState.Idle
        }
    }

    /** Stops a join still under way. */
    fun cancelOngoingJobs() {
        // Only a join still running is stopped; a finished join's session stays. Idle is set here
        // because a cancelled join sets no final state of its own.
        if (joinJob?.isActive == true) {
            joinJob?.cancel()
            _rideSessionState.value = RideSessionState.Idle
        }
    }

    companion object {
        private const val PARTICIPANTS = "participants"
    }
}
