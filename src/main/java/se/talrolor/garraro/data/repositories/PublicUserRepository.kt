/*
 * Mirrors the user's public profile document into currentPublicUser through a live Firestore
 * listener; starting the listener for another user removes the previous one first.
 */
package se.talrolor.garraro.data.repositories

import com.google.firebase.firestore.ListenerRegistration
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.model.PublicUser

/** The signed-in user's public profile, as others see it. */
@Singleton
class PublicUserRepository @Inject constructor() {
    private val _currentPublicUser = MutableStateFlow<PublicUser?>(null)
    val currentPublicUser = _currentPublicUser.asStateFlow()

    private var listener: ListenerRegistration? = null

    fun startCurrentPublicUserListener(userId: String) {
        listener?.remove()
        listener = FirestoreManager.getPublicUserRef(userId).addSnapshotListener { snapshot, error ->
            if (error != null) return@addSnapshotListener
            _currentPublicUser.value = PublicUser.parseFromFirebase(snapshot?.data)
        }
    }
}
