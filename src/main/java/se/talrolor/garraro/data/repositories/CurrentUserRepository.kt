package se.talrolor.garraro.data.repositories

import com.google.firebase.Timestamp
import com.google.firebase.firestore.SetOptions
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.model.UserModel

/** The signed-in user's profile, for the start and onboarding screens. */
@Singleton
class CurrentUserRepository @Inject constructor(private val dispatcher: CoroutineDispatcher) {

    private val _currentUser = MutableStateFlow<UserModel?>(null)
    val currentUser: StateFlow<UserModel?> = _currentUser

    /** Reads the signed-in user's profile document; null when no one is signed in or it doesn't exist yet. */
    suspend fun fetchCurrentUser(): UserModel? = withContext(dispatcher) {
        val uid = AuthManager.currentUser?.uid ?: return@withContext null
        val snapshot = FirestoreManager.getUserRef(uid).get().await()
        UserModel.parseFromFirebase(snapshot.id, snapshot.data)
    }.also { _currentUser.value = it }

    /** Writes the user's name into their profile, creating it (member since now) the first time. */
    suspend fun saveName(firstName: String, lastName: String) {
        withContext(dispatcher) {
            val uid = AuthManager.currentUser?.uid ?: return@withContext
            val data = mutableMapOf<String, Any?>("firstName" to firstName, "lastName" to lastName)
            if (_currentUser.value?.memberSince == null) data["memberSince"] = Timestamp.now()
            FirestoreManager.getUserRef(uid).set(data, SetOptions.merge()).await()
        }
        fetchCurrentUser()
    }
}
