package se.talrolor.garraro.ui.onboarding

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date
import javax.inject.Inject
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.enums.PremiumPaywallType
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.model.BillingPeriod
import se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer
import se.talrolor.garraro.data.model.UserPlanType
import se.talrolor.garraro.data.repositories.SubscriptionsRepository
import se.talrolor.garraro.data.services.RevenueCatService
import se.talrolor.garraro.data.utils.getLocale
import se.talrolor.garraro.databinding.LoadingScreenBinding
import se.talrolor.garraro.ui.common.LoadingActivityCommunicator
import se.talrolor.garraro.ui.main.MainActivity

/**
 * The launcher: sends a signed-in user with a complete profile on to MainActivity, everyone else
 * through the landing screen (sign-in) and onboarding first.
 */
@AndroidEntryPoint
class StartingActivity : Hilt_StartingActivity(), LoadingActivityCommunicator {

    @Inject
    lateinit var subscriptionsRepository: SubscriptionsRepository

    @Inject
    lateinit var sharedPrefManager: SharedPrefManager

    @Inject
    lateinit var revenueCatService: RevenueCatService

    private val viewModel: StartingActivityViewModel by viewModels()

    // The onboarding paywall's loading overlay, over the whole screen.
    private val loadingScreen by lazy { LoadingScreenBinding.inflate(layoutInflater, findViewById(android.R.id.content), true) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.starting_activity)

        // The paywall step of onboarding shows the offers loaded here.
        subscriptionsRepository.setup()

        viewModel.destination.observe(this) { destination ->
            when (destination) {
                StartingActivityViewModel.Destination.LANDING -> showFragment(LandingFragment.newInstance())
                StartingActivityViewModel.Destination.ONBOARDING -> showFragment(OnboardingFragment.newInstance())
                StartingActivityViewModel.Destination.MAIN -> startMainActivity()
                null -> {}
            }
        }
        if (savedInstanceState == null) {
            viewModel.start()
        }
    }

    /** Called by the landing screen once a user is signed in. */
    fun onSignedIn() {
        AuthManager.currentUser?.uid?.let { revenueCatService.setupUserId(it) }
        viewModel.onSignedIn()
    }

    /** Called by the onboarding screen after its last step. */
    fun onOnboardingFinished() {
        viewModel.onOnboardingFinished()
    }

    /** Closes the screen on top of the back stack (a web page opened over onboarding). */
    fun popBackStack() {
        supportFragmentManager.popBackStack()
    }

    /** Reports a premium purchase made on the onboarding paywall. */
    fun handlePurchasePremiumEvent(
        playStoreSubscriptionOffer: PlayStoreSubscriptionOffer?,
        paywallEntryPoint: String?,
        paywallType: PremiumPaywallType,
        paywallName: String
    ) {
        val offer = playStoreSubscriptionOffer ?: return
        val planType = when (offer.billingPeriod) {
            BillingPeriod.ONE_MONTH -> UserPlanType.ONE_MONTH
            BillingPeriod.SIX_MONTHS -> UserPlanType.SIX_MONTH
            BillingPeriod.TWELVE_MONTHS -> UserPlanType.TWELVE_MONTH
        }
        MixpanelService.Event.Premium.purchasePremium(
            context = this,
            planType = planType,
            trialEndDate = offer.saleTag,
            memberSince = Date(),
            routesCount = 0,
            entryPoint = paywallEntryPoint,
            paywallName = paywallName,
            type = paywallType,
            language = getLocale().language
        )
    }

    override fun setLoading(isLoading: Boolean, loadingText: String?) {
        loadingScreen.root.isVisible = isLoading
        loadingScreen.spinnerText.text = loadingText
    }

    override fun showSuccessAnimation(text: String?, onAnimationEnd: (() -> Unit)?) {
        setLoading(false)
        onAnimationEnd?.invoke()
    }

    override fun changeLoadingText(text: String) {
        loadingScreen.spinnerText.text = text
    }

    private fun showFragment(fragment: Fragment) {
        // After a turn the screen the system made again stays, with what it holds.
        if (supportFragmentManager.findFragmentById(R.id.starting_fragment_container)?.javaClass == fragment.javaClass) return
        supportFragmentManager.beginTransaction()
            .replace(R.id.starting_fragment_container, fragment)
            .commit()
    }

    private fun startMainActivity() {
        startActivity(MainActivity.newIntent(this))
        finish()
    }
}
