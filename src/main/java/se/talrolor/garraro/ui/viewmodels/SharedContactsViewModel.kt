package se.talrolor.garraro.ui.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.firestore.ListenerRegistration
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.model.IceModel

/**
 * The emergency contacts shared by the activity and its contact screens: the stored contacts, and
 * the contact just picked from the phone's contacts for the add screen to fill in.
 */
class SharedContactsViewModel : ViewModel() {
    val pickedContact = MutableLiveData<IceModel?>()

    private val iceContacts = MutableLiveData<List<IceModel>>()
    private var iceListener: ListenerRegistration? = null

    fun getIceContacts(): LiveData<List<IceModel>> {
        val uid = AuthManager.currentUser?.uid
        if (iceListener == null && uid != null) {
            iceListener = FirestoreManager.getUserIceCollection(uid).addSnapshotListener { snapshot, _ ->
                snapshot?.let { iceContacts.postValue(it.map { doc -> IceModel(doc.getString("name") ?: "", doc.getString("phoneNumber") ?: "", doc.id) }) }
            }
        }
        return iceContacts
    }

    fun deleteContact(contact: IceModel) {
        val uid = AuthManager.currentUser?.uid ?: return
        val id = contact.id ?: return
        FirestoreManager.getUserIceCollection(uid).document(id).delete()
    }

    override fun onCleared() {
        iceListener?.remove()
        super.onCleared()
    }
}
