package se.talrolor.garraro.ui.onboarding

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseAuth
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.repositories.CurrentUserRepository

@HiltViewModel
class LandingViewModel @Inject constructor(
    private val remoteConfigManager: FirebaseRemoteConfigManager,
    private val currentUserRepository: CurrentUserRepository,
    private val sharedPrefManager: SharedPrefManager,
) : ViewModel() {

    /** True while a user is signed in, who can go on without signing in again. */
    val isSignedIn: Boolean get() = AuthManager.currentUser != null

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _signInFailed = MutableStateFlow(false)
    val signInFailed: StateFlow<Boolean> = _signInFailed

    /** True once a sign-in has read the user's profile; a screen made again after a turn still goes on. */
    private val _signedIn = MutableStateFlow(false)
    val signedIn: StateFlow<Boolean> = _signedIn

    fun sendExperimentEvent(context: Context?) {
        val name = remoteConfigManager.landingScreenExperimentName()
        if (name.isNotBlank()) {
            MixpanelService.Event.Experiment.experimentStarted(context, name, remoteConfigManager.landingScreenExperimentGroup())
        }
    }

    /** Signs in with email and password; [signedIn] turns true once the user's profile is read. */
    fun signIn(email: String, password: String) {
        viewModelScope.launch {
            _isLoading.value = true
            _signInFailed.value = false
            try {
                FirebaseAuth.getInstance().signInWithEmailAndPassword(email.trim(), password).await()
                currentUserRepository.fetchCurrentUser()
                _signedIn.value = true
            } catch (e: Exception) {
                _signInFailed.value = true
            }
            _isLoading.value = false
        }
    }
}
