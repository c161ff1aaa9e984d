package se.talrolor.garraro.ui.premium

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager

/** Where a subscription bought on the web (Paddle) is cancelled or managed, from remote config. */
@HiltViewModel
class PremiumCancelViewModel @Inject constructor(
    private val remoteConfigManager: FirebaseRemoteConfigManager,
) : ViewModel() {
    val cancelSubscriptionLink: String
        get() = remoteConfigManager.cancelPaddleSubscriptionLink()

    val manageSubscriptionLink: String
        get() = remoteConfigManager.managePaddleSubscriptionLink()
}
