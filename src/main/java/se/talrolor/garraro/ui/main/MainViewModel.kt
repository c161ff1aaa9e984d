package se.talrolor.garraro.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.model.Route

/**
 * MainActivity's own state: the images picked for the profile, a vehicle or a part, and route
 * look-ups by id for deep links and notifications.
 */
class MainViewModel : ViewModel() {
    val mcImage = MutableLiveData<String>()
    val mcImageByteArray = MutableLiveData<ByteArray>()
    val partImage = MutableLiveData<String>()
    val partImageByteArray = MutableLiveData<ByteArray>()

    private val _profileImage = MutableLiveData<String>()
    val profileImage: LiveData<String> = _profileImage
    private val _profileImageByteArray = MutableLiveData<ByteArray>()
    val profileImageByteArray: LiveData<ByteArray> = _profileImageByteArray

    fun setProfileImage(filePath: String, byteArray: ByteArray?) {
        _profileImage.postValue(filePath)
        _profileImageByteArray.postValue(byteArray)
    }

    fun resetImagePath() {
        mcImage.value = null
        mcImageByteArray.value = null
    }

    fun resetPartImagePath() {
        partImage.value = null
        partImageByteArray.value = null
    }

    /** Calls back with the route stored under [routeId], or null when it can't be read. */
    fun getRouteById(routeId: String, callback: (Route?) -> Unit) {
        FirestoreManager.routeCollection.document(routeId).get().addOnCompleteListener { task ->
            callback(task.takeIf { it.isSuccessful }?.result?.let { doc -> doc.toObject(Route::class.java)?.apply { id = doc.id } })
        }
    }
}
