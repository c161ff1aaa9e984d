/*
 * Keeps the SOS contact in one LiveData, loads it once from the user's private sosAlarm document
 * on creation, and writes it back in save. Each setter replaces the contact with an edited copy.
 * isDataCorrect reruns SosViewModelIsDataCorrect whenever the contact or the phone validity
 * changes. When signed out there is no document reference, so both loading and saving are skipped.
 */
package se.talrolor.garraro.ui.sos

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.model.SosAlarmModel

/**
 * The rider's name and phone number for the SOS alarm service, read from and saved to the user's
 * private SOS alarm document. isDataCorrect follows the details and the phone check.
 */
class SosViewModel : ViewModel() {

    internal val _sosAlarmContact = MutableLiveData(SosAlarmModel())
    val sosAlarmContact: LiveData<SosAlarmModel> = _sosAlarmContact

    internal val _phoneNumberIsValid = MutableLiveData(false)

    /**
     * Both sources pass the current contact, so a change in phone validity alone also reruns the
     * check.
     */
    val isDataCorrect = MediatorLiveData(false).also { data ->
        val check = SosViewModelIsDataCorrect(data, this)
        data.addSource(_sosAlarmContact) { check(it) }
        data.addSource(_phoneNumberIsValid) { check(_sosAlarmContact.value) }
    }

    private val _saved = MutableLiveData<Boolean?>(null)
    val saved: LiveData<Boolean?> = _saved

    init {
        // A missing document leaves the empty default contact, and missing fields become empty
        // text.
        sosAlarmRef()?.get()?.addOnSuccessListener { snapshot ->
            if (snapshot.exists()) _sosAlarmContact.value = SosAlarmModel(
                snapshot.getString(FIRST_NAME) ?: "", snapshot.getString(LAST_NAME) ?: "", snapshot.getString(PHONE_NUMBER) ?: ""
            )
        }
    }

    fun setFirstName(firstName: String) {
        _sosAlarmContact.value = _sosAlarmContact.value?.copy(firstName = firstName)
    }

    fun setLastName(lastName: String) {
        _sosAlarmContact.value = _sosAlarmContact.value?.copy(lastName = lastName)
    }

    fun setPhoneNumber(phoneNumber: String, isValid: Boolean) {
        // The contact is set first, then the validity, so the last run of an active mediator sees
        // both new values.
        _sosAlarmContact.value = _sosAlarmContact.value?.copy(phoneNumber = phoneNumber)
        _phoneNumberIsValid.value = isValid
    }

    fun save() {
        val contact = _sosAlarmContact.value ?: return
        // Repeats the form's guard, so nothing is written unless isDataCorrect is true.
        if (isDataCorrect.value != true) return
        sosAlarmRef()?.set(mapOf(FIRST_NAME to contact.firstName, LAST_NAME to contact.lastName, PHONE_NUMBER to contact.phoneNumber))
            ?.addOnCompleteListener { _saved.postValue(it.isSuccessful) }
    }

    private fun sosAlarmRef() = AuthManager.currentUser?.uid?.let {
        FirestoreManager.getUserRef(it).collection(PRIVATE).document(SOS_ALARM)
    }

    private companion object {
        const val PRIVATE = "private"
        const val SOS_ALARM = "sosAlarm"
        const val FIRST_NAME = "firstName"
        const val LAST_NAME = "lastName"
        const val PHONE_NUMBER = "phoneNumber"
    }
}
