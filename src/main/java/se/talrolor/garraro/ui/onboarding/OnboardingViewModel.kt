package se.talrolor.garraro.ui.onboarding

import android.content.Context
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.repositories.CurrentUserRepository
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository

@HiltViewModel
class OnboardingViewModel @Inject constructor(
    private val remoteConfigManager: FirebaseRemoteConfigManager,
    private val currentUserRepository: CurrentUserRepository,
    private val premiumSubscriptionRepository: PremiumSubscriptionRepository,
    private val sharedPrefManager: SharedPrefManager,
) : ViewModel() {

    /**
     * The steps in the remote config's order, those the app has a screen for; the paywall step is
     * left out for a user who is already premium.
     */
    val blocks: List<OnboardingBlock> = remoteConfigManager.onboardingBlocks()
        .mapNotNull { key -> OnboardingBlock.entries.find { it.remoteConfigKey == key } }
        .filter { it in SCREENS }
        .filterNot { it == OnboardingBlock.PAYWALL && premiumSubscriptionRepository.isPremium().value }

    private val _currentIndex = MutableStateFlow(0)
    val currentIndex: StateFlow<Int> = _currentIndex

    /** Index past the last step once every step is done. */
    val isFinished: Boolean get() = _currentIndex.value >= blocks.size

    fun next() {
        _currentIndex.value = (_currentIndex.value + 1).coerceAtMost(blocks.size)
    }

    fun sendExperimentEvent(context: Context?) {
        val name = remoteConfigManager.onboardingExperimentName()
        if (name.isNotBlank()) {
            MixpanelService.Event.Experiment.experimentStarted(context, name, remoteConfigManager.onboardingExperimentGroup())
        }
    }

    companion object {
        // The rider-profile step has no screen in the app.
        private val SCREENS = listOf(
            OnboardingBlock.USER_NAME,
            OnboardingBlock.USER_LOCATION,
            OnboardingBlock.QUESTIONNAIRE,
            OnboardingBlock.PAYWALL,
            OnboardingBlock.PUSH_NOTIFICATION,
        )
    }
}
