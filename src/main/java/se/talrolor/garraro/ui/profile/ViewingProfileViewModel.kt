/*
 * Holds the data for a viewed user profile and fills it from Firestore. getProfile loads the user
 * document first and, only if that succeeds, starts four independent fetches: vehicles, parts,
 * driving statistics, and accepted then pending friends. Each fetch posts to its own LiveData when
 * it finishes, so results can arrive in any order. clearViewingProfile resets every stream to its
 * empty default. A separate StateFlow records whether posts and planned routes are known, and
 * callers set it through updateHasPosts and updateHasPlannedRoutes.
 */
package se.talrolor.garraro.ui.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.Timestamp
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.model.DrivingStatistics
import se.talrolor.garraro.data.model.MCModel
import se.talrolor.garraro.data.model.PartModel
import se.talrolor.garraro.data.model.UserFriendModel
import se.talrolor.garraro.data.model.UserModel
import se.talrolor.garraro.data.model.UserStatistics
import se.talrolor.garraro.data.model.getUserStatisticsFromDrivingStatistics

class ViewingProfileViewModel : ViewModel() {

    private val _viewedProfile = MutableLiveData<UserModel>().apply { value = UserModel() }
    val viewedProfile: LiveData<UserModel> = _viewedProfile

    /**
     * Unlike the other streams, vehicles start with no value, so observers see null until a load
     * succeeds and again after clearViewingProfile.
     */
    private val _viewedProfileVehicles = MutableLiveData<ArrayList<MCModel>>()
    val viewedProfileVehicles: LiveData<ArrayList<MCModel>> = _viewedProfileVehicles

    private val _viewedProfileParts = MutableLiveData<ArrayList<PartModel>>().apply { value = arrayListOf() }
    val viewedProfileParts: LiveData<ArrayList<PartModel>> = _viewedProfileParts

    private val _viewedProfileStatistics = MutableLiveData<UserStatistics>().apply { value = UserStatistics() }
    val viewedProfileStatistics: LiveData<UserStatistics> = _viewedProfileStatistics

    /**
     * The backing field is internal rather than private, so code elsewhere in the module can write
     * friends directly.
     */
    internal val _viewedProfileFriends = MutableLiveData<List<UserFriendModel>>().apply { value = emptyList() }
    val viewedProfileFriends: LiveData<List<UserFriendModel>> = _viewedProfileFriends

    data class ProfileLoadingState(
        val hasPosts: Boolean? = null,
        val hasPlannedRoutes: Boolean? = null
    ) {
        /**
         * Ready means both flags have been set, whatever their values. For example, hasPosts=false
         * with hasPlannedRoutes=null is not ready, while false and false is ready.
         */
        val isReady: Boolean get() = hasPosts != null && hasPlannedRoutes != null
    }
    private val _viewedProfileLoadingState = MutableStateFlow(ProfileLoadingState())
    val viewedProfileLoadingState: StateFlow<ProfileLoadingState> = _viewedProfileLoadingState.asStateFlow()

    /**
     * postValue delivers the LiveData resets later on the main thread, but the loading state
     * resets at once, so for a moment the two can disagree.
     */
    fun clearViewingProfile() {
        _viewedProfile.postValue(UserModel())
        _viewedProfileVehicles.postValue(null)
        _viewedProfileParts.postValue(arrayListOf())
        _viewedProfileStatistics.postValue(UserStatistics())
        _viewedProfileFriends.postValue(emptyList())
        _viewedProfileLoadingState.update { ProfileLoadingState() }
    }

    fun getProfile(userId: String) {
        // Only the profile is blanked before fetching. Vehicles, parts, statistics and friends
        // keep their old values until their own fetch posts new ones.
        _viewedProfile.postValue(UserModel())

        FirestoreManager.getUserRef(userId)
            .get()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val userModel = UserModel.parseFromFirebase(task.result?.id, task.result?.data)
                    _viewedProfile.postValue(userModel)

                    FirestoreManager.getUserVehiclesCollection(userId)
                        .get()
                        .addOnCompleteListener { vehicleTask ->
                            if (vehicleTask.isSuccessful) {
                                // Documents with null data are skipped. Each parsed vehicle then
                                // takes its vehicleId from the snapshot document at the same
                                // position.
                                val vehicles = vehicleTask.result.documents
                                    .mapNotNull { it.data?.let { data -> MCModel().apply { parse(data) } } }
                                    .apply { forEachIndexed { i, v -> vehicleTask.result?.documents?.getOrNull(i)?.let { v.vehicleId = it.id } } }
                                _viewedProfileVehicles.postValue(ArrayList(vehicles))
                            }
                        }

                    FirestoreManager.getUserPartsCollection(userId)
                        .get()
                        .addOnCompleteListener { partTask ->
                            if (partTask.isSuccessful) {
                                // toObjects keeps snapshot order, so each part's partId comes from
                                // the document at the same index.
                                val parts = partTask.result?.toObjects(PartModel::class.java)?.apply {
                                    forEachIndexed { i, p -> partTask.result?.documents?.getOrNull(i)?.let { p.partId = it.id } }
                                }
                                _viewedProfileParts.postValue(parts as ArrayList<PartModel>)
                            }
                        }

                    FirestoreManager.getUserStatisticsCollection(userId)
                        .get()
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                // A parsing or cast failure here leaves the statistics at their
                                // previous value, not at the empty default.
                                try {
                                    val drivingStatistics = task.result?.toObjects(DrivingStatistics::class.java) as ArrayList<DrivingStatistics>
                                    val userStatistics = drivingStatistics.getUserStatisticsFromDrivingStatistics()
                                    _viewedProfileStatistics.postValue(userStatistics)
                                }
                                catch (e: Exception) {
                                    // Statistics keep their previous value when parsing fails
                                }
                            }
                        }

                    // The coroutine only registers Task listeners. The friend results arrive later
                    // through those callbacks, not by suspension.
                    viewModelScope.launch {
                        // Slot 0 holds accepted friends and slot 1 holds pending ones. Each slot
                        // is replaced, not appended to, when its query returns.
                        val friends = Array(2) { ArrayList<UserModel>() }
                        // Results of the query called with true are marked accepted=true below,
                        // and results of the query called with false are marked accepted=false.
                        FirestoreManager.getUserFriendsCollection(userId, true)
                            .get()
                            .addOnSuccessListener { acceptedSnapshot ->
                                friends[0] = (acceptedSnapshot.toObjects(UserModel::class.java) as ArrayList)
                                    .apply {
                                        forEachIndexed { i, f ->
                                            f.accepted = true
                                            // sinceDate is read from the snapshot document whose
                                            // id matches the parsed friend's id. If no document
                                            // matches, sinceDate is left unchanged.
                                            acceptedSnapshot.documents
                                                .find { f.id == it.id }
                                                ?.let { this[i].sinceDate = it["sinceDate"] as Timestamp }
                                        }
                                    }

                                // The pending query starts only after the accepted query succeeds.
                                // If either query fails, no friends list is posted and the
                                // previous list stays.
                                FirestoreManager.getUserFriendsCollection(userId, false)
                                    .get()
                                    .addOnSuccessListener { pendingSnapshot ->
                                        friends[1] = (pendingSnapshot.toObjects(UserModel::class.java) as ArrayList)
                                            .apply {
                                                forEachIndexed { i, f ->
                                                    f.accepted = false
                                                    pendingSnapshot.documents
                                                        .find { f.id == it.id }
                                                        ?.let { this[i].sinceDate = it["sinceDate"] as Timestamp }
                                                }
                                            }

                                        // Accepted friends come first, then pending ones, and the
                                        // index restarts at 0 in each group. For example, two
                                        // accepted and one pending give indices 0, 1, 0.
                                        _viewedProfileFriends.postValue(
                                            arrayListOf<UserFriendModel>().apply {
                                                addAll(friends[0].mapIndexed { i, f ->
                                                    UserFriendModel(i, f.id, f.displayName, f.profileImg, f.sinceDate, f.accepted)
                                                })
                                                addAll(friends[1].mapIndexed { i, f ->
                                                    UserFriendModel(i, f.id, f.displayName, f.profileImg, f.sinceDate, f.accepted)
                                                })
                                            }
                                        )
                                    }
                            }
                    }
                }
            }
    }

    /**
     * copy keeps the other flag's current value, and update applies the change atomically, so
     * concurrent calls to both updaters don't overwrite each other.
     */
    fun updateHasPosts(hasPosts: Boolean) {
        _viewedProfileLoadingState.update { it.copy(hasPosts = hasPosts) }
    }

    fun updateHasPlannedRoutes(hasPlannedRoutes: Boolean) {
        _viewedProfileLoadingState.update { it.copy(hasPlannedRoutes = hasPlannedRoutes) }
    }
}
