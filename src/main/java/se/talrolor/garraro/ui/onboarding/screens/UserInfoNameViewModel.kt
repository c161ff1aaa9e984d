/*
 * Edits the rider's first and last name: both fields start from the current user's profile, or
 * empty when there is none, and the setters replace them as the user types. save refuses unless
 * both are non-blank, then stores the trimmed names through CurrentUserRepository in a coroutine
 * and calls the callback once that returns.
 */
package se.talrolor.garraro.ui.onboarding.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.repositories.CurrentUserRepository

@HiltViewModel
class UserInfoNameViewModel @Inject constructor(
    private val currentUserRepository: CurrentUserRepository,
    private val sharedPrefManager: SharedPrefManager,
) : ViewModel() {

    // Starts from the names the profile already has, if any.
    private val _firstName = MutableStateFlow(currentUserRepository.currentUser.value?.firstName.orEmpty())
    /**
     * Read-only view of the first name for the screen; only setFirstName changes it.
     */
    val firstName: StateFlow<String> = _firstName

    private val _lastName = MutableStateFlow(currentUserRepository.currentUser.value?.lastName.orEmpty())
    val lastName: StateFlow<String> = _lastName

    fun setFirstName(name: String) {
        _firstName.value = name
    }

    fun setLastName(name: String) {
        _lastName.value = name
    }

    /**
     * Blank means empty or only whitespace, so "  " fails while " A " passes and is saved as "A".
     */
    fun isValid() = _firstName.value.isNotBlank() && _lastName.value.isNotBlank()

    /** Saves both names to the profile, then runs [onSaved]. */
    fun save(onSaved: () -> Unit) {
        // An invalid form returns without launching anything and without calling onSaved.
        if (!isValid()) return
        viewModelScope.launch {
            currentUserRepository.saveName(_firstName.value.trim(), _lastName.value.trim())
            // Runs only after saveName returns normally, so a save that throws never reaches the
            // caller's next step.
            onSaved()
        }
    }
}
