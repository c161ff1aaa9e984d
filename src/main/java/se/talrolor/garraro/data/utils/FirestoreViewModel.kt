package se.talrolor.garraro.data.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.model.CommentModel
import se.talrolor.garraro.data.model.PlannedRoute
import se.talrolor.garraro.data.model.Route
import se.talrolor.garraro.data.model.UserModel
import se.talrolor.garraro.data.repositories.BlockedContentRepository
import se.talrolor.garraro.data.repositories.FriendsRepository
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository
import se.talrolor.garraro.data.repositories.TrackedRidesRepository

/**
 * Firestore data the main screens share: the signed-in user's profile, routes and planned routes,
 * the public and friends' route lists, and the number of pending friend requests (the friends tab
 * badge). Routes and users the user blocked are left out of the lists.
 */
@HiltViewModel
class FirestoreViewModel @Inject constructor(
    private val trackedRidesRepository: TrackedRidesRepository,
    private val friendsRepository: FriendsRepository,
    private val blockedContentRepository: BlockedContentRepository,
    private val firebaseRemoteConfigManager: FirebaseRemoteConfigManager,
    private val premiumSubscriptionRepository: PremiumSubscriptionRepository
) : ViewModel() {
    private val _currentUserProfile = MutableLiveData<UserModel?>()
    val currentUserProfile: LiveData<UserModel?> = _currentUserProfile
    private val _currentUserRoutes = MutableLiveData<List<Route>>()
    val currentUserRoutes: LiveData<List<Route>> = _currentUserRoutes
    private val _currentUserPlannedRoutes = MutableLiveData<List<PlannedRoute>>()
    val currentUserPlannedRoutes: LiveData<List<PlannedRoute>> = _currentUserPlannedRoutes
    private val _allRoutes = MutableLiveData<List<Route>>()
    val allRoutes: LiveData<List<Route>> = _allRoutes
    private val _friendsRoutes = MutableLiveData<List<Route>>()
    val friendsRoutes: LiveData<List<Route>> = _friendsRoutes
    private val _badgeCount = MutableLiveData<Int?>()
    val badgeCount: LiveData<Int?> = _badgeCount

    private val uid get() = AuthManager.currentUser?.uid
    private val listeners = ArrayList<ListenerRegistration>()

    init {
        uid?.let { userId ->
            listeners += FirestoreManager.getUserRef(userId).addSnapshotListener { snapshot, _ ->
                _currentUserProfile.postValue(UserModel.parseFromFirebase(userId, snapshot?.data))
            }
            listeners += FirestoreManager.getUserFriendsCollection(userId, false).addSnapshotListener { snapshot, _ ->
                snapshot?.let { _badgeCount.postValue(it.size()) }
            }
            listeners += plannedRoutesQuery(userId).addSnapshotListener { snapshot, _ ->
                snapshot?.let { _currentUserPlannedRoutes.postValue(it.mapNotNull { doc -> PlannedRoute.createWith(doc.data, doc.id) }) }
            }
        }
        refreshUserRoutes()
        reloadCurrentAllRoutes()
    }

    private fun plannedRoutesQuery(userId: String) = FirestoreManager.plannedRouteCollection.whereEqualTo("userId", userId)

    /** Reads the routes of [query], less blocked routes and routes of blocked users, into [into]. */
    private fun loadRoutes(query: Query, into: MutableLiveData<List<Route>>, filter: (Route) -> Boolean = { true }) {
        query.get().addOnCompleteListener { task ->
            val snapshot = task.takeIf { it.isSuccessful }?.result ?: return@addOnCompleteListener
            val blockedRoutes = blockedContentRepository.getBlockedRouteIds()
            val blockedUsers = blockedContentRepository.getBlockedAndBlockedByIds()
            into.postValue(snapshot.mapNotNull { doc -> doc.toObject(Route::class.java)?.apply { id = doc.id } }
                .filter { it.id !in blockedRoutes && it.userId !in blockedUsers && filter(it) })
        }
    }

    fun refreshUserRoutes() {
        val userId = uid ?: return
        loadRoutes(FirestoreManager.routeCollection.whereEqualTo("userId", userId), _currentUserRoutes)
    }

    fun reloadCurrentAllRoutes() {
        loadRoutes(FirestoreManager.routeCollection.whereEqualTo("privateRoute", false), _allRoutes)
    }

    fun getFriendsRoutes() = viewModelScope.launch {
        friendsRepository.fetchFriendModels()
        val friendIds = friendsRepository.getFriendModels().value.orEmpty().map { it.userId }
        loadRoutes(FirestoreManager.routeCollection.whereEqualTo("privateRoute", false), _friendsRoutes) { it.userId in friendIds }
    }

    /** Calls back with [route] holding the comments stored under it. */
    fun getRouteComments(route: Route, callback: (Route) -> Unit) {
        val routeId = route.id ?: return callback(route)
        FirestoreManager.routeCollection.document(routeId).collection("comments").get().addOnCompleteListener { task ->
            val comments = task.takeIf { it.isSuccessful }?.result?.toObjects(CommentModel::class.java).orEmpty()
            callback(route.copy(comments = ArrayList(comments)))
        }
    }

    /** The planned routes of [userId], or of the signed-in user when it is null. */
    fun getUserPlannedRoutes(userId: String?): LiveData<List<PlannedRoute>?> {
        val result = MutableLiveData<List<PlannedRoute>?>()
        val id = userId ?: uid ?: return result.apply { value = null }
        plannedRoutesQuery(id).get().addOnCompleteListener { task ->
            result.postValue(task.takeIf { it.isSuccessful }?.result?.mapNotNull { doc -> PlannedRoute.createWith(doc.data, doc.id) })
        }
        return result
    }

    fun deleteCurrentUserPlannedRouteWithId(id: String) {
        _currentUserPlannedRoutes.value = _currentUserPlannedRoutes.value.orEmpty().filter { it.id != id }
    }

    fun updateCurrentUserPlanedRoute(plannedRoute: PlannedRoute) {
        _currentUserPlannedRoutes.value = _currentUserPlannedRoutes.value.orEmpty().map { if (it.id == plannedRoute.id) plannedRoute else it }
    }

    override fun onCleared() {
        listeners.forEach { it.remove() }
        super.onCleared()
    }
}
