/*
 * Keeps the signed-in user's emergency contacts in one LiveData fed by a Firestore snapshot
 * listener, plus a slot for a contact picked from the phone. getIceContacts starts the listener
 * once and always returns the same LiveData. Deletes go straight to Firestore and reach the list
 * through that listener. onCleared removes the listener.
 */
package se.talrolor.garraro.ui.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.firestore.ListenerRegistration
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.model.IceModel

/** The signed-in user's emergency contacts, shared by the activity's screens, and the contact last picked from the phone's contacts. */
class SharedContactsViewModel : ViewModel() {

    val pickedContact = MutableLiveData<IceModel?>()

    private val iceContacts = MutableLiveData<List<IceModel>>(emptyList())
    private var iceListener: ListenerRegistration? = null

    /** Follows the contacts as they are saved and deleted. */
    fun getIceContacts(): LiveData<List<IceModel>> {
        val uid = AuthManager.currentUser?.uid
        // If the user is signed out at the first call, no listener starts and the list stays
        // empty; a later call after sign-in starts it.
        if (iceListener == null && uid != null) {
            iceListener = FirestoreManager.getUserIceCollection(uid).addSnapshotListener { snapshot, error ->
                if (error != null || snapshot == null) return@addSnapshotListener
                iceContacts.value = snapshot.documents.map { doc ->
                    IceModel(doc.getString("name").orEmpty(), doc.getString("phoneNumber").orEmpty(), doc.id)
                }
            }
        }
        return iceContacts
    }

    fun deleteContact(item: IceModel) {
        val uid = AuthManager.currentUser?.uid ?: return
        // Contacts without an id are not deleted.
        item.id?.let { FirestoreManager.getUserIceCollection(uid).document(it).delete() }
    }

    override fun onCleared() {
        iceListener?.remove()
    }
}
