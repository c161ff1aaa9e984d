package se.talrolor.garraro.ui.onboarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.repositories.CurrentUserRepository

@HiltViewModel
class StartingActivityViewModel @Inject constructor(
    private val remoteConfigManager: FirebaseRemoteConfigManager,
    private val currentUserRepository: CurrentUserRepository,
) : ViewModel() {

    enum class Destination { LANDING, ONBOARDING, MAIN }

    private val _destination = MutableLiveData<Destination>()
    val destination: LiveData<Destination> = _destination

    /**
     * Activates the remote config the landing and onboarding screens read, then sends a signed-in
     * user with a complete profile into the app and everyone else to the landing screen.
     */
    fun start() {
        viewModelScope.launch {
            remoteConfigManager.fetchAndActivate()
            _destination.value = if (hasCompleteProfile()) Destination.MAIN else Destination.LANDING
        }
    }

    /** After sign-in on the landing screen: a complete profile goes into the app, anything else through onboarding. */
    fun onSignedIn() {
        viewModelScope.launch {
            _destination.value = if (hasCompleteProfile()) Destination.MAIN else Destination.ONBOARDING
        }
    }

    fun onOnboardingFinished() {
        _destination.value = Destination.MAIN
    }

    // A profile is complete once onboarding has given it both names.
    private suspend fun hasCompleteProfile(): Boolean =
        currentUserRepository.fetchCurrentUser()?.let { it.firstName.isNotBlank() && it.lastName.isNotBlank() } == true
}
