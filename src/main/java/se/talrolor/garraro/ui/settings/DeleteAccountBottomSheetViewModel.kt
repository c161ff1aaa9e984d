package se.talrolor.garraro.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.SharedPrefManager

@HiltViewModel
class DeleteAccountBottomSheetViewModel @Inject constructor(
    private val sharedPrefManager: SharedPrefManager,
) : ViewModel() {

    private val _isDeleting = MutableStateFlow(false)
    val isDeleting: StateFlow<Boolean> = _isDeleting

    /** True once the account is deleted; a sheet made again after a turn still signs out. */
    private val _deleted = MutableStateFlow(false)
    val deleted: StateFlow<Boolean> = _deleted

    /** Deletes the user's profile and the ride kept on the device, then sets [deleted] (the sheet then signs out). */
    fun deleteAccount() {
        val uid = AuthManager.currentUser?.uid ?: return
        viewModelScope.launch {
            _isDeleting.value = true
            val deleted = try {
                FirestoreManager.getUserRef(uid).delete().await()
                true
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                false
            }
            if (deleted) sharedPrefManager.clearCurrentRide()
            _isDeleting.value = false
            _deleted.value = deleted
        }
    }
}
