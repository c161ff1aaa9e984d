/*
 * At creation, if a user is signed in, it opens one Firestore snapshot listener per user document
 * or collection. Each listener parses its snapshot and posts the result to its own LiveData. All
 * registrations are kept and removed in onCleared. Premium state, public user, blocked users and
 * distance unit are not stored here; they are read from the repositories on each access. Values
 * arrive through postValue, so reading .value right after a change can still give the old value.
 */
package se.talrolor.garraro.ui.common

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.firestore.ListenerRegistration
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.MapStyleManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.model.DrivingStatistics
import se.talrolor.garraro.data.model.FriendsModel
import se.talrolor.garraro.data.model.IceModel
import se.talrolor.garraro.data.model.MCModel
import se.talrolor.garraro.data.model.PartModel
import se.talrolor.garraro.data.model.PrivateSafetyTrackingModel
import se.talrolor.garraro.data.model.PublicUser
import se.talrolor.garraro.data.model.UserModel
import se.talrolor.garraro.data.model.UserStatistics
import se.talrolor.garraro.data.model.getDistanceUnitFromString
import se.talrolor.garraro.data.repositories.BlockedContentRepository
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository
import se.talrolor.garraro.data.repositories.PublicUserRepository
import se.talrolor.garraro.data.repositories.SubscriptionsRepository
import se.talrolor.garraro.isUsingNightMode

/**
 * The signed-in user as the screens see it: profile, vehicles, parts, emergency contacts,
 * statistics, friends and safety tracking, each kept up to date from the user's documents while
 * this view model lives; plus premium state, distance unit and blocked users.
 */
@HiltViewModel
class CurrentUserViewModel @Inject constructor(
    private val sharedPrefManager: SharedPrefManager,
    private val blockedContentRepository: BlockedContentRepository,
    private val premiumSubscriptionRepository: PremiumSubscriptionRepository,
    private val subscriptionsRepository: SubscriptionsRepository,
    private val mapStyleManager: MapStyleManager,
    private val publicUserRepository: PublicUserRepository
) : ViewModel() {
    /**
     * Unlike the private ones below, these three mutable fields are public, so code outside this
     * class can set them as well as the listeners.
     */
    val _currentUserProfile = MutableLiveData<UserModel>()
    val currentUserProfile: LiveData<UserModel> = _currentUserProfile
    val _currentUserVehicles = MutableLiveData<ArrayList<MCModel>>()
    val currentUserVehicles: LiveData<ArrayList<MCModel>> = _currentUserVehicles
    val _currentUserParts = MutableLiveData<ArrayList<PartModel>>()
    val currentUserParts: LiveData<ArrayList<PartModel>> = _currentUserParts
    private val _iceContacts = MutableLiveData<List<IceModel>>()
    val iceContacts: LiveData<List<IceModel>> = _iceContacts
    private val _currentUserStatistics = MutableLiveData<UserStatistics>()
    val currentUserStatistics: LiveData<UserStatistics> = _currentUserStatistics
    private val _friends = MutableLiveData<Map<String, FriendsModel>>()
    val friends: LiveData<Map<String, FriendsModel>> = _friends
    private val _currentUserSafetyTracking = MutableLiveData<PrivateSafetyTrackingModel?>()
    val currentUserSafetyTracking: LiveData<PrivateSafetyTrackingModel?> = _currentUserSafetyTracking

    val currentPublicUser: StateFlow<PublicUser?> get() = publicUserRepository.currentPublicUser
    /**
     * Takes the current value of the repository's flow at each access. It is a snapshot, not a
     * stream.
     */
    val isPremium: Boolean get() = premiumSubscriptionRepository.isPremium().value
    val isPremiumLoading: StateFlow<Boolean> get() = premiumSubscriptionRepository.isPremiumLoading()
    /**
     * The unit from the profile wins. The stored preference is used whenever
     * getOptionalDistanceUnit gives null.
     */
    val distanceUnit: DistanceUnit get() = getOptionalDistanceUnit() ?: sharedPrefManager.distanceUnit
    val blockedUsers: List<String> get() = blockedContentRepository.getBlockedAndBlockedByIds()

    /** The crash alarm in progress: its id, the address it was raised at and its look-up state. */
    var crashId: String? = null
    private val _userAddress = MutableLiveData<String?>()
    val userAddress: LiveData<String?> = _userAddress
    /**
     * fetchingAddress and shouldNotifyICEAndIsSimulated are plain flags with no logic in this
     * class; callers set them and read them.
     */
    var fetchingAddress = false
    var shouldNotifyICEAndIsSimulated = false

    /**
     * Holds every registration made in startListeners, so onCleared can remove them all.
     */
    private val listeners = ArrayList<ListenerRegistration>()

    init {
        // With no signed-in user, no listener starts and every LiveData stays empty. This runs
        // only once per view model, so a later sign-in does not start them.
        AuthManager.currentUser?.uid?.let { uid -> startListeners(uid) }
    }

    private fun startListeners(uid: String) {
        // Listener errors are ignored. A null snapshot or a profile that fails to parse posts
        // nothing, so the last posted profile stays in place.
        listeners += FirestoreManager.getUserRef(uid).addSnapshotListener { snapshot, _ ->
            UserModel.parseFromFirebase(uid, snapshot?.data)?.let { _currentUserProfile.postValue(it) }
        }
        // Each vehicle document becomes an MCModel keyed by its document id and filled by parse.
        // The whole list is rebuilt and posted on every change.
        listeners += FirestoreManager.getUserVehiclesCollection(uid).addSnapshotListener { snapshot, _ ->
            snapshot?.let { _currentUserVehicles.postValue(it.mapTo(ArrayList()) { doc -> MCModel(vehicleId = doc.id).apply { parse(doc.data) } }) }
        }
        // A missing name becomes an empty string, so the part is still listed.
        listeners += FirestoreManager.getUserPartsCollection(uid).addSnapshotListener { snapshot, _ ->
            snapshot?.let { _currentUserParts.postValue(it.mapTo(ArrayList()) { doc -> PartModel(doc.id, doc.getString("name") ?: "") }) }
        }
        // Missing name or phoneNumber fields become empty strings rather than dropping the
        // contact. The document id becomes the contact's id.
        listeners += FirestoreManager.getUserIceCollection(uid).addSnapshotListener { snapshot, _ ->
            snapshot?.let { _iceContacts.postValue(it.map { doc -> IceModel(doc.getString("name") ?: "", doc.getString("phoneNumber") ?: "", doc.id) }) }
        }
        listeners += FirestoreManager.getUserStatisticsCollection(uid).addSnapshotListener { snapshot, _ ->
            snapshot?.let {
                // Only the document with id "total" is read; any other statistics documents are
                // ignored.
                val total = it.documents.find { doc -> doc.id == "total" }?.toObject(DrivingStatistics::class.java)
                // If "total" is absent, a default DrivingStatistics is posted, so observers still
                // get a value.
                _currentUserStatistics.postValue(UserStatistics(total ?: DrivingStatistics()))
            }
        }
        listeners += FirestoreManager.getUserFriendsCollection(uid, true).addSnapshotListener { snapshot, _ ->
            snapshot?.let {
                // Friends are keyed by document id, and a later duplicate id would replace the
                // earlier one. A missing or non-Boolean isSafetyTrackingSubscriber counts as
                // false.
                _friends.postValue(it.associate { doc ->
                    doc.id to FriendsModel(doc.id, true, doc["isSafetyTrackingSubscriber"] as? Boolean ?: false)
                })
            }
        }
        // The reference may be null, and then this one listener is never started. Unlike the
        // others, it comes from a FirestoreManager property rather than from uid.
        FirestoreManager.userSafetyTrackingRef?.let { ref ->
            listeners += ref.addSnapshotListener { snapshot, error ->
                if (error != null) return@addSnapshotListener
                // A snapshot without data posts null, and isSafetyTrackingEnabled then reads
                // false.
                _currentUserSafetyTracking.postValue(snapshot?.data?.let { data ->
                    PrivateSafetyTrackingModel(
                        data["isSafetyTrackingEnabled"] as? Boolean ?: false,
                        data["currentSafetyTrackingId"] as? String
                    )
                })
            }
        }
    }

    fun setUserAddress(address: String?) {
        _userAddress.postValue(address)
    }

    /**
     * Reads only the last posted profile, so before the first profile snapshot arrives it depends
     * on how getDistanceUnitFromString treats null.
     */
    fun getOptionalDistanceUnit(): DistanceUnit? = currentUserProfile.value?.distanceUnit.getDistanceUnitFromString()

    /**
     * Gives false both when tracking is disabled and when no tracking data has arrived yet.
     */
    fun isSafetyTrackingEnabled(): Boolean = currentUserSafetyTracking.value?.isSafetyTrackingEnabled == true

    /** Premium users may keep up to five emergency contacts, others one. */
    fun canAddICE(): Boolean = (iceContacts.value?.size ?: 0) < if (isPremium) PREMIUM_ICE_LIMIT else FREE_ICE_LIMIT

    /**
     * Returns only one of the two default style URIs, light or dark, chosen by the activity's
     * night mode.
     */
    fun getMapStyleForCurrentNightMode(activity: Activity): String =
        if (activity.isUsingNightMode()) MapStyleManager.DefaultMapStyle.DARK.defaultUri
        else MapStyleManager.DefaultMapStyle.LIGHT.defaultUri

    override fun onCleared() {
        // Removes every listener so that Firestore stops delivering snapshots to this cleared view
        // model.
        listeners.forEach { it.remove() }
        super.onCleared()
    }

    companion object {
        /**
         * Worked example for canAddICE: with one contact, a free user gets 1 < 1, which is false,
         * and a premium user gets 1 < 5, which is true. Before any contacts load, the size counts
         * as 0, so both may add.
         */
        private const val FREE_ICE_LIMIT = 1
        private const val PREMIUM_ICE_LIMIT = 5
    }
}
