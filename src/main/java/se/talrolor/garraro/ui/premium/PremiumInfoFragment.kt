/*
 * Shows a premium paywall: a remote paywall page in a WebView, which falls back to a native
 * benefits list when the URL is blank or the main frame fails to load, plus one of three bottom
 * purchase panels chosen by the view model's bottomViewDesign. LiveData from the activity-scoped
 * PremiumViewModel drives the screen: subscription states fill prices and button titles, toggle
 * selections update the text, and purchase states drive the host's loading overlay, analytics and
 * closing. Arguments set onboarding mode, the paywall and whether a parent handles purchases. Host
 * activity interfaces are cast in onCreateView and used for navigation and the loading overlay.
 */
package se.talrolor.garraro.ui.premium

import android.animation.ValueAnimator
import android.content.pm.ActivityInfo
import android.graphics.drawable.Animatable2
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import kotlin.math.roundToInt
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.Screen
import se.talrolor.garraro.data.enums.PremiumPaywall
import se.talrolor.garraro.data.extensions.SafeClickListener
import se.talrolor.garraro.data.extensions.applySystemBarInsets
import se.talrolor.garraro.data.extensions.colorize
import se.talrolor.garraro.data.extensions.fadeInAnimation
import se.talrolor.garraro.data.extensions.startDotsAnimation
import se.talrolor.garraro.data.extensions.strikeThrough
import se.talrolor.garraro.data.local.AvailableBenefits
import se.talrolor.garraro.data.managers.PurchaseManager
import se.talrolor.garraro.data.model.BillingPeriod
import se.talrolor.garraro.data.model.Event
import se.talrolor.garraro.data.model.EventScreen
import se.talrolor.garraro.data.repositories.SubscriptionsRepository.SubscriptionsRepositoryState
import se.talrolor.garraro.data.services.EventService
import se.talrolor.garraro.data.utils.OrientationUtils
import se.talrolor.garraro.data.utils.getLocale
import se.talrolor.garraro.databinding.PremiumInfoFragmentBinding
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.BackPressHandler
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.common.LoadingActivityCommunicator
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.map.MapRootFragment
import se.talrolor.garraro.ui.onboarding.StartingActivity

/**
 * Open, so a subclass can override onCloseButtonClick. The BackPressHandler contract is met by
 * onBackPress, which does nothing during onboarding.
 */
open class PremiumInfoFragment : Fragment(),
    BackPressHandler {
    /**
     * Assigned in onCreateView. Every setup method and WebView callback reads it, so none of them
     * may run before the view exists.
     */
    private lateinit var binding: PremiumInfoFragmentBinding
    /**
     * Read from the arguments in onCreate, then forced to true in onCreateView when the host is
     * StartingActivity. It selects screen names, button titles, close behaviour and which object
     * receives a successful purchase.
     */
    private var isOnboarding: Boolean = false

    private val premiumViewModel: PremiumViewModel by activityViewModels()
    private val currentUserViewModel: CurrentUserViewModel by activityViewModels()
    /**
     * When true, the fragment pops itself on Verifying and leaves the Succeeded and Failed states
     * to its parent instead of handling them.
     */
    private var parentHandlesPurchase: Boolean = false
    /**
     * A missing argument, or one of another type, leaves this null. The entry point name then goes
     * to analytics as null.
     */
    private var paywall: PremiumPaywall? = null
    /**
     * Kept so the dots animation started while offers load can be ended once offers or an error
     * arrive. Each Initial or Loading state replaces the reference.
     */
    private var titleAnimator: ValueAnimator? = null
    /**
     * Stored by setStatusBarPadding. onCreateView applies them only when both are non-null.
     */
    private var statusBarTopPadding: Int? = null
    private var statusBarBottomPadding: Int? = null

    /**
     * Joined into the WebView's user-agent string in setupUI, with a fixed prefix before it and a
     * "premium" suffix after it.
     */
    private val customUserAgent: String = "Garraro/android/3.22.2/"
    /**
     * Compose state read by the loading overlay. It starts true, so the overlay shows from the
     * first frame. onPageFinished sets it to false, which starts the fade-out.
     */
    private var isWebViewLoading: MutableState<Boolean> = mutableStateOf(true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an arguments bundle all three keep their defaults: not onboarding, the fragment
        // handles purchases itself, and there is no paywall.
        arguments?.let {
            isOnboarding = it.getBoolean(IS_ONBOARDING)
            parentHandlesPurchase = it.getBoolean(PARENT_HANDLES_PURCHASE)
            // as? yields null for a missing value or a value of another type instead of throwing.
            paywall = it.getSerializable(PAYWALL) as? PremiumPaywall
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.premium_info_fragment,
            container,
            false,
        )

        binding.newBottomView.applySystemBarInsets(
            true,
            bottom = true,
        )

        binding.closeButtonOverlayContainer.applySystemBarInsets(
            top = true
        )

        // Apply stored padding if available
        statusBarTopPadding?.let { top ->
            statusBarBottomPadding?.let { bottom ->
                updateStatusBarPadding(top, bottom)
            }
        }

        // Each host interface is taken only if the activity implements it. activityCommunicator
        // and loadingActivityCommunicator are lateinit, so closing, back presses and loading calls
        // require a host that implements both.
        if (activity is ActivityCommunicator) {
            activityCommunicator = activity as ActivityCommunicator
        }

        if (activity is TabActivityCommunicator) {
            tabActivityCommunicator = activity as TabActivityCommunicator
        }

        if (activity is LoadingActivityCommunicator) {
            loadingActivityCommunicator = activity as LoadingActivityCommunicator
        }

        // This runs after onCreate, so it overrides the argument value before setupUI reads the
        // flag.
        if (activity is StartingActivity) {
            isOnboarding = true
        }

        // setupUI registers observers on viewLifecycleOwner, so it must run here, after the
        // binding exists. Experiment events are sent on every view creation, so a recreated view
        // reports them again.
        setupUI()
        sendPremiumTestEvents()

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // Portrait is forced on every resume. onDestroy undoes it only when the map tab is the
        // current root.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        if (isOnboarding) {
            MixpanelService.Screen.track(context, Screen.ONBOARDING_PREMIUM_INFO)
        } else {
            MixpanelService.Screen.track(context, Screen.PREMIUM_INFO)
        }

        // Mixpanel: premium info opened
        MixpanelService.Event.Premium.premiumInfoOpened(
            context,
            paywall?.entryPointName,
            premiumViewModel.getCurrentPaywallName(paywall) ?: "Fallback",
            premiumViewModel.getCurrentPaywallType(),
            context?.getLocale()?.language,
        )

        EventService.setScreenName(EventScreen.premiumOfferScreen)
        EventService.logEvent(Event.premiumViewOpened)

        // Reading the current value here makes the overlay match a purchase that was already
        // Started or Verifying when the screen resumed. The observer in setupPurchaseListeners
        // handles later changes.
        val state = premiumViewModel.ongoingPurchaseState.value
        when (state) {
            // No purchase state yet, so the overlay is left as it is.
            null -> {}
            is PurchaseManager.OngoingPurchaseState.Started -> {
                loadingActivityCommunicator.setLoading(
                    true,
                    getString(R.string.waiting_for_purchase),
                );
            }
            is PurchaseManager.OngoingPurchaseState.Verifying -> {
                loadingActivityCommunicator.setLoading(
                    true,
                    getString(R.string.verifying_purchase),
                );
            }
            else -> loadingActivityCommunicator.setLoading(false)
        }
    }

    override fun onDestroy() {
        // The orientation is released only when the host's current root is the map. In every other
        // case portrait stays in force after this screen closes.
        if (tabActivityCommunicator?.currentRootFragment is MapRootFragment) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }

        super.onDestroy()
    }

    // region Public
    fun setupOnOnboardingNext(onNext: () -> Unit) {
        // Invoked by onCloseButtonClick in onboarding mode. Until it is set, closing during
        // onboarding does nothing.
        onOnboardingNext = onNext
    }

    private var onGoToSosFragment: (() -> Unit)? = null

    fun setupOnGoToSosAlarm(onGoToSos: () -> Unit) {
        onGoToSosFragment = onGoToSos
    }

    /**
     * The values are read only in onCreateView, so a call after the view exists changes nothing on
     * screen.
     */
    fun setStatusBarPadding(topPadding: Int, bottomPadding: Int) {
        // Store the padding values to apply later in onCreateView
        statusBarTopPadding = topPadding
        statusBarBottomPadding = bottomPadding
    }

    /**
     * Both values must be non-null, otherwise nothing changes. The change is posted to the view's
     * queue, so it runs after onCreateView returns. It replaces only the top and bottom padding
     * and keeps the current left and right padding.
     */
    private fun updateStatusBarPadding(topPadding: Int?, bottomPadding: Int?) {
        if (topPadding != null && bottomPadding != null) {
            binding.closeButtonOverlayContainer.post {
                binding.closeButtonOverlayContainer.setPadding(
                    binding.closeButtonOverlayContainer.paddingLeft,
                    topPadding,
                    binding.closeButtonOverlayContainer.paddingRight,
                    bottomPadding,
                )
            }
        }
    }

    // endregion

    private lateinit var activityCommunicator: ActivityCommunicator
    /**
     * Nullable, unlike the other two communicators, so onDestroy also works in hosts that have no
     * tabs.
     */
    private var tabActivityCommunicator: TabActivityCommunicator? = null
    private lateinit var loadingActivityCommunicator: LoadingActivityCommunicator
    private var onOnboardingNext: (() -> Unit)? = null
    
    private var spinnerAnimationCallback: Animatable2.AnimationCallback? = null

    //region UI
    private fun setupUI() {
        // Observers are registered first. LiveData delivers only once the view lifecycle has
        // started, so the webViewClient set below is already in place when the subscriptions
        // observer calls loadUrl.
        setupPurchaseListeners()
        setupSubscriptionsStateListener()

        setupCloseButton()

        // The overlay goes up before any page loads. It fades only when onPageFinished clears
        // isWebViewLoading.
        showCustomLoadingOverlay()

        // Dark close-button styling to match the dark WebView background. setupOldInfoViewUI
        // switches to the light variants when it falls back to the native view.
        binding.closeButtonContainer.background = ContextCompat.getDrawable(requireContext(), R.drawable.normal_button_background_dark)
        binding.closeButtonImage.imageTintList = ContextCompat.getColorStateList(requireContext(), R.color.colorWhite)

        // The native scroll view starts hidden. Only setupOldInfoViewUI shows it.
        binding.scrollViewContainer.visibility = View.GONE

        binding.webViewContainer.visibility = View.VISIBLE

        binding.webView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorDark))
        // JavaScript is enabled on the next line so that scripts in the loaded paywall page run.
        binding.webView.settings.userAgentString = "okhttp/4.12.0 $customUserAgent" + "premium"
        binding.webView.settings.javaScriptEnabled = true

        binding.webView.webViewClient = object : WebViewClient() {
            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?,
            ) {
                // WebView callbacks can arrive after the fragment is detached. setupOldInfoViewUI
                // calls requireContext, which would throw at that point. Errors for sub-resources
                // leave the page in place.
                if (!isAdded || context == null || request?.isForMainFrame != true) {
                    return
                }

                // Falls back to the native benefits view, hiding the WebView container and its
                // overlay.
                setupOldInfoViewUI()
                super.onReceivedHttpError(view, request, errorResponse)
            }

            // Network-level failures of the main frame, such as a lost connection or a timeout,
            // take the same fallback as HTTP errors, behind the same guard.
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                if (!isAdded || context == null || request?.isForMainFrame != true) {
                    return
                }

                setupOldInfoViewUI()
                super.onReceivedError(view, request, error)
            }

            // Clearing the flag lets AnimatedVisibility fade the overlay out. It waits 500 ms and
            // then fades over 500 ms, so the overlay is gone about one second after the page
            // finishes.
            override fun onPageFinished(view: WebView, url: String) {
                isWebViewLoading.value = false
                super.onPageFinished(view, url)
            }
        }

        // Only the panel's visibility and its static parts are set here. Prices and purchase
        // handlers for the chosen design are filled in by setupSubscriptionsStateListener as
        // states arrive. Any other design value leaves both bottom views in their layout defaults.
        when (premiumViewModel.bottomViewDesign) {
            PremiumBottomViewDesign.OLD -> {
                binding.oldBottomView.visibility = View.VISIBLE
                binding.newBottomView.visibility = View.GONE

                setupSubscriptionButton()

                // In the old design, onboarding swaps the single choose button for the two-button
                // bar.
                if (isOnboarding) {
                    setupOnboardingButtons()
                }
            }

            PremiumBottomViewDesign.QUICK_BUY -> {
                binding.oldBottomView.visibility = View.GONE
                binding.newBottomView.visibility = View.VISIBLE
                binding.quickBuyButtonsContainer.visibility = View.VISIBLE

                setupPolicyLinks()

                // The new designs only add a skip button during onboarding, and only when the view
                // model allows it.
                if (isOnboarding) {
                    setupNewDesignOnboardingButtons()
                }
            }

            PremiumBottomViewDesign.TOGGLE_BUTTONS -> {
                binding.oldBottomView.visibility = View.GONE
                binding.newBottomView.visibility = View.VISIBLE
                binding.toggleButtonsContainer.visibility = View.VISIBLE

                setupPolicyLinks()

                if (isOnboarding) {
                    setupNewDesignOnboardingButtons()
                }
            }

            else -> {}
        }
    }

    /**
     * Called from the WebView error callbacks and whenever the paywall URL is blank. It restyles
     * the close button for the light native background, replaces the WebView and its overlay with
     * the scroll view, and then fills the top offer and the benefits list.
     */
    private fun setupOldInfoViewUI() {
        binding.closeButtonContainer.background = ContextCompat.getDrawable(requireContext(), R.drawable.normal_button_background)
        binding.closeButtonImage.imageTintList = ContextCompat.getColorStateList(requireContext(), R.color.textColor)
        binding.scrollViewContainer.visibility = View.VISIBLE
        binding.webViewContainer.visibility = View.GONE
        binding.webViewLoadingOverlay.visibility = View.GONE

        setupTop()
        setupListView()
    }

    /**
     * Passes each prioritized sale offer into the layout's prioritizedSaleOffer variable,
     * including null.
     */
    private fun setupTop() {
        premiumViewModel.prioritizedSaleOffer.observe(viewLifecycleOwner) { subscription ->
            binding.prioritizedSaleOffer = subscription
        }
    }
    //endregion

    //region Onboarding
    private fun setupNewDesignOnboardingButtons() {
        // Returns before touching any view, so the skip buttons and the spacer keep their layout
        // state when the view model hides skipping.
        if (premiumViewModel.showOnboardingPremiumSkipButton().not()) {
            return
        }

        binding.quickBuySkipButtonSpacer.visibility = View.VISIBLE

        // The same configuration block is applied to both the quick-buy skip button and the toggle
        // skip button.
        OrientationUtils.setOnBoth(
            binding.quickBuySkipButton,
            binding.toggleSkipButton,
        ) {
            it.root.visibility = View.VISIBLE
            it.setTitle(getString(R.string.Not_now))

            // Skipping calls onCloseButtonClick just like the close button does, but unlike
            // setupCloseButton it logs no skip events.
            it.setOnClick(SafeClickListener {
                onCloseButtonClick()
            })

            it.button.background = ContextCompat.getDrawable(requireContext(), R.drawable.normal_button_background_dark)
            it.button.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))
        }
    }

    /**
     * Old design during onboarding. The bar's main button first opens the subscription sheet; once
     * offers load, it buys the 12-month offer directly.
     */
    private fun setupOnboardingButtons() {
        binding.chooseSubscriptionButton.root.visibility = View.GONE
        binding.buttons.root.visibility = View.VISIBLE

        // This observer runs alongside the one in setupSubscriptionsStateListener, and both
        // receive every state.
        premiumViewModel.subscriptionsState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is SubscriptionsRepositoryState.Initial -> {
                    binding.buttons.saveButton.setTitle(getString(R.string.Choose_your_subscription))
                }

                SubscriptionsRepositoryState.Loading -> {
                    binding.buttons.saveButton.setTitle(getString(R.string.Choose_your_subscription))
                    binding.buttons.saveButton.animationView.visibility = View.VISIBLE
                }

                is SubscriptionsRepositoryState.Subscriptions -> {
                    binding.buttons.saveButton.animationView.visibility = View.GONE

                    // Replaces the sheet-opening click set further down, because LiveData delivers
                    // only after the view has started. If there is no 12-month offer, the click
                    // does nothing and logs no events.
                    binding.buttons.saveButton.setOnClick(SafeClickListener {
                        state.getTwelveMonths()?.let { offer ->
                            premiumViewModel.startPurchase(requireActivity(), offer)
                        }
                    })

                    // The trial title depends on hasTrial for the whole state, while the purchase
                    // always uses the 12-month offer.
                    if (state.hasTrial()) {
                        binding.buttons.saveButton.setTitle(getString(R.string.try_7_days_for_free))
                    } else {
                        binding.buttons.saveButton.setTitle(getString(R.string.Choose_your_subscription))

                    }
                }

                SubscriptionsRepositoryState.Error -> {
                    binding.buttons.saveButton.setTitle(getString(R.string.Choose_your_subscription))
                    binding.buttons.saveButton.animationView.visibility = View.VISIBLE
                }

                else -> {}
            }
        }

        // Secondary styling for the cancel button, which stays hidden until the scroll listener
        // below reveals it.
        binding.buttons.cancelButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorBackgroundDark))
        binding.buttons.cancelButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))

        binding.buttons.setTitle(getString(R.string.Skip))

        // Initial click: opens the sheet and logs both buy events. It is replaced once offers
        // arrive.
        binding.buttons.saveButton.setOnClick {
            showSubscriptions()

            EventService.logEvent(Event.onboardingPremiumBuyButtonClicked)
            EventService.logEvent(Event.premiumChoose)
        }

        // Skip action of the bar: closes the screen and logs the skip both to EventService and to
        // Mixpanel with the skip-button placement.
        binding.buttons.setOnClick {
            onCloseButtonClick()

            EventService.logEvent(Event.onboardingPremiumSkipButton)
            
            MixpanelService.Event.Onboarding.premiumSkipOnboarding(
                context,
                SkipButtonPlacement.SKIP_BUTTON,
            )
        }

        // Hidden until the user reaches the bottom of the scroll view.
        binding.buttons.cancelButton.visibility = View.GONE

        // Reveal the cancel button once the user has scrolled to the bottom
        binding.scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            if (binding.scrollView.getChildAt(0).height -  binding.scrollView.height == scrollY) {
                // The bottom is detected by exact equality. For example, a 2400 px child in an
                // 1800 px view reveals the button at scrollY 600. The fade starts only while the
                // button is still GONE.
                if (binding.buttons.cancelButton.visibility == View.GONE) {
                    binding.buttons.cancelButton.fadeInAnimation {}
                }

            }
        }
    }

    /**
     * Skip events are logged only in onboarding. Outside it, the button just closes the screen.
     */
    private fun setupCloseButton() {
        binding.closeButtonContainer.setOnClickListener {
            onCloseButtonClick()

            if (isOnboarding) {
                EventService.logEvent(Event.onboardingPremiumSkip)

                MixpanelService.Event.Onboarding.premiumSkipOnboarding(
                    context = context,
                    placement = SkipButtonPlacement.X_BUTTON,
                )
            }
        }
    }

    /**
     * Also used by the skip buttons, after a successful purchase and on the already-premium error.
     * Onboarding hands over to the next-step callback, which does nothing if unset; otherwise the
     * host's back stack is popped.
     */
    open fun onCloseButtonClick() {
        if (isOnboarding) {
            // Navigate to the next onboarding step here
            onOnboardingNext?.invoke()
        } else {
            activityCommunicator.popStack()
        }
    }
    //endregion

    //region old bottom view
    private fun setupSubscriptionButton() {
        // Opens the subscription sheet and logs premiumChoose on every click.
        binding.chooseSubscriptionButton.setOnClick {
            val event = if (isOnboarding) {
                Screen.ONBOARDING_PREMIUM_INFO
            } else {
                Screen.PREMIUM_INFO
            }

            showSubscriptions()

            EventService.logEvent(Event.premiumChoose)
        }
    }
    //endregion

    //region top component
    private fun setupListView() {
        // Benefits for the paywall are narrowed to those whose localeDependence accepts the device
        // locale. The result is copied into a new ArrayList for the adapter.
        val context = requireContext()
        val locale = context.getLocale()
        val benefits = AvailableBenefits.getBenefitsBasedOnPaywall(paywall).filter {
            it.localeDependence(locale)
        }

        val adapter = PremiumBenefitsAdapter(requireContext(), ArrayList(benefits))
        binding.longList.adapter = adapter
    }
    //endregion

    //region Back press
    override fun onBackPress() {
        // Back is ignored during onboarding, which leaves the close and skip buttons as the only
        // way forward.
        if (isOnboarding) {
            return
        }

        activityCommunicator.popStack()
    }
    //endregion

    // region Experiment Events
    private fun sendPremiumTestEvents() {
        // Only experiments with a non-empty name are reported. The two experiments are checked
        // independently, so zero, one or two events can be sent.
        if (premiumViewModel.premiumDesignTestExperimentName != "") {
            val experimentName = premiumViewModel.premiumDesignTestExperimentName
            val groupName = premiumViewModel.premiumDesignTestGroupName

            MixpanelService.Event.Experiment.experimentStarted(
                context = context,
                experimentName = experimentName,
                groupName = groupName,
            )
        }

        if (premiumViewModel.premiumProductExperimentName != "") {
            val experimentName = premiumViewModel.premiumProductExperimentName
            val groupName = premiumViewModel.premiumProductExperimentGroupName

            MixpanelService.Event.Experiment.experimentStarted(
                context = context,
                experimentName = experimentName,
                groupName = groupName,
            )
        }
    }
    //endregion

    //region Quick Buy Design Implementation
    private fun setupSubscriptionsStateListener() {
        // Every emission, whether offers are loaded or not, resolves the paywall URL and loads it,
        // so the page starts loading while offers are still being fetched. A blank URL switches to
        // the native view instead. Subscriptions states fill the chosen bottom view; other states
        // show its loading or error form.
        premiumViewModel.subscriptionsState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is SubscriptionsRepositoryState.Subscriptions -> {
                    val url = premiumViewModel.getPaywallUrl(paywall, requireContext().getLocale())
                    if (url.isNotBlank()) {
                        binding.webView.loadUrl(url)
                    } else {
                        setupOldInfoViewUI()
                    }

                    when (premiumViewModel.bottomViewDesign) {
                        PremiumBottomViewDesign.OLD -> {
                            // The old design only changes the button title. It takes the state as
                            // given.
                            setupOldBottomView(state)
                        }
                        PremiumBottomViewDesign.QUICK_BUY -> {
                            setupQuickBuyBottomView(state)
                        }
                        PremiumBottomViewDesign.TOGGLE_BUTTONS -> {
                            setupToggleButtonsBottomView(state)
                        }
                        else -> {}
                    }
                }
                else -> {
                    val url = premiumViewModel.getPaywallUrl(paywall, requireContext().getLocale())
                    if (url.isNotBlank()) {
                        binding.webView.loadUrl(url)
                    } else {
                        setupOldInfoViewUI()
                    }

                    when (premiumViewModel.bottomViewDesign) {
                        PremiumBottomViewDesign.OLD -> {
                            // The same handler as in the loaded case; it picks the title from the
                            // state itself.
                            setupOldBottomView(state)
                        }
                        PremiumBottomViewDesign.QUICK_BUY -> {
                            setupQuickBottomViewLoadingAndError(state)
                        }
                        PremiumBottomViewDesign.TOGGLE_BUTTONS -> {
                            setupToggleButtonsBottomViewLoadingAndError(state)
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * The ComposeView itself stays VISIBLE, and only its content animates out when
     * isWebViewLoading turns false. With EnterTransition.None, the overlay appears at once.
     */
    private fun showCustomLoadingOverlay() {
        binding.webViewLoadingOverlay.visibility = View.VISIBLE
        binding.webViewLoadingOverlay.setContent {
            AnimatedVisibility(
                visible = isWebViewLoading.value,
                enter = EnterTransition.None,
                exit = fadeOut(animationSpec = tween(durationMillis = 500, delayMillis = 500)),
                content = PremiumInfoLoadingOverlay.content,
            )
        }
    }

    /**
     * The trial title appears only when offers are loaded and the state reports a trial. Loading,
     * error and offers without a trial all show the generic title.
     */
    private fun setupOldBottomView(state: SubscriptionsRepositoryState) {
        binding.chooseSubscriptionButton.setTitle(
            if (state is SubscriptionsRepositoryState.Subscriptions) {
                if (state.hasTrial()) {
                    getString(R.string.try_7_days_for_free)
                } else {
                    getString(R.string.Choose_your_subscription)
                }
            } else {
                getString(R.string.Choose_your_subscription)
            },
        )
    }

    /**
     * Error stops the dots animation and the spinner but leaves the title text as it last was.
     * Initial and Loading start a new dots animation and store it so it can be ended later.
     */
    private fun setupQuickBottomViewLoadingAndError(state: SubscriptionsRepositoryState) {
        when (state) {
            is SubscriptionsRepositoryState.Error -> {
                titleAnimator?.end()
                binding.quickBuyButtonSpinner.visibility = View.GONE
            }
            SubscriptionsRepositoryState.Initial,
            SubscriptionsRepositoryState.Loading -> {
                binding.quickBuyButtonSpinner.visibility = View.VISIBLE
                titleAnimator = binding.bottomViewTitle.startDotsAnimation(
                    getString(R.string.fetching_subscriptions),
                )
            }

            is SubscriptionsRepositoryState.Subscriptions -> {}
        }
    }

    /**
     * Picks the headline offer in this order: a prioritized sale offer, then a 12-month offer with
     * a trial, then a 12-month offer without one. For example, with no sale and a 12-month trial
     * offer, the trial title is shown along with the annual total and the monthly price. With none
     * of these, the title, description and buy button keep their previous content, while the
     * animation and spinner still stop.
     */
    private fun setupQuickBuyBottomView(state: SubscriptionsRepositoryState.Subscriptions) {
        titleAnimator?.end()
        binding.quickBuyButtonSpinner.visibility = View.GONE

        val prioritizedSaleOffer = state.getPrioritizedSaleOffer()
        if (prioritizedSaleOffer != null) {
            // Use offer data if present, for both trial and no trial cases

            binding.bottomViewTitle.text = getString(
                R.string.first_period_price_monthly_price,
                prioritizedSaleOffer.formattedSalePrice,
                prioritizedSaleOffer.formattedSalePricePerMonth,
            )
            // The billing period's billed-description resource is formatted with the regular
            // price, not the sale price.
            binding.bottomViewDescription.text = getString(
                R.string.no_trial_bottom_view_description,
                getString(prioritizedSaleOffer.billingPeriod.billedDescriptionResource, prioritizedSaleOffer.formattedPrice),
            )

            binding.quickBuyButton.setTitle(getString(R.string.go_premium))
            binding.quickBuyButton.setOnClick(
                SafeClickListener {
                    premiumViewModel.startPurchase(requireActivity(), prioritizedSaleOffer)
                },
            )
        } else {
            // If the 12-month subscription is present
            val twelveMonthsOffer = state.getTwelveMonths()

            if (twelveMonthsOffer != null && twelveMonthsOffer.hasTrial) {
                // 12-month subscription has a trial
                binding.bottomViewTitle.text = getString(R.string.trial_bottom_view_title)

                binding.bottomViewDescription.text = getString(
                    R.string.annual_trial_bottom_view_description,
                    twelveMonthsOffer.formattedPrice,
                    twelveMonthsOffer.formattedPricePerMonth,
                )

                binding.quickBuyButton.setTitle(
                    if (isOnboarding) {
                        getString(R.string.start_trial)
                    } else {
                        getString(R.string.start_my_free_trial_now)
                    },
                )
                binding.quickBuyButton.setOnClick(
                    SafeClickListener {
                        premiumViewModel.startPurchase(requireActivity(), twelveMonthsOffer)
                    },
                )
            } else if (twelveMonthsOffer != null && !twelveMonthsOffer.hasTrial) {
                // 12-month subscription without a trial
                binding.bottomViewTitle.text = getString(
                    R.string.price_per_month,
                    twelveMonthsOffer.formattedPricePerMonth,
                )

                binding.bottomViewDescription.text = getString(
                    R.string.no_trial_bottom_view_description,
                    getString(R.string.annual_billed_description, twelveMonthsOffer.formattedPrice),
                )

                binding.quickBuyButton.setTitle(getString(R.string.go_premium))
                binding.quickBuyButton.setOnClick(
                    SafeClickListener {
                        premiumViewModel.startPurchase(requireActivity(), twelveMonthsOffer)
                    },
                )
            }
        }

        // 'See all options' button setup
        binding.seeAllButton.setTitle(getString(R.string.see_all_billing_options))
        // The see-all button is set up whichever offer branch ran, even when none matched.
        binding.seeAllButton.cancelButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorSeparator))
        binding.seeAllButton.setOnClick(
            SafeClickListener {
                showSubscriptions()
            },
        )
    }

    /**
     * All three plan buttons follow the loading state together. On error they stop loading but
     * receive no offers.
     */
    private fun setupToggleButtonsBottomViewLoadingAndError(state: SubscriptionsRepositoryState) {
        when (state) {
            is SubscriptionsRepositoryState.Error -> {
                binding.subscription1.setIsLoading(false)
                binding.subscription2.setIsLoading(false)
                binding.subscription3.setIsLoading(false)

                titleAnimator?.end()
                binding.toggleBuyButtonSpinner.visibility = View.GONE
            }
            SubscriptionsRepositoryState.Initial,
            SubscriptionsRepositoryState.Loading -> {
                binding.subscription1.setIsLoading(true)
                binding.subscription2.setIsLoading(true)
                binding.subscription3.setIsLoading(true)

                binding.toggleBuyButtonSpinner.visibility = View.VISIBLE
                titleAnimator = binding.bottomViewTitle.startDotsAnimation(getString(R.string.fetching_subscriptions))
            }
            is SubscriptionsRepositoryState.Subscriptions -> {}
        }
    }

    /**
     * The buttons are fixed to plans: subscription1 is 12 months, subscription2 is six months and
     * subscription3 is one month. A missing plan passes null to setOffer, and clicking that button
     * passes null to selectToggledOffer.
     */
    private fun setupToggleButtonsBottomView(state: SubscriptionsRepositoryState.Subscriptions) {
        titleAnimator?.end()
        binding.toggleBuyButtonSpinner.visibility = View.GONE
        
        // Stop the loading state of the subscription buttons
        binding.subscription1.setIsLoading(false)
        binding.subscription2.setIsLoading(false)
        binding.subscription3.setIsLoading(false)
        
        // Setup subscription buttons with data
        binding.subscription1.setOffer(state.getTwelveMonths())
        binding.subscription2.setOffer(state.getSixMonths())
        binding.subscription3.setOffer(state.getOneMonth())

        // Set up click listeners for subscription selection
        binding.subscription1.root.setOnClickListener {
            premiumViewModel.selectToggledOffer(state.getTwelveMonths())
        }
        binding.subscription2.root.setOnClickListener {
            premiumViewModel.selectToggledOffer(state.getSixMonths())
        }
        binding.subscription3.root.setOnClickListener {
            premiumViewModel.selectToggledOffer(state.getOneMonth())
        }

        // Select default offer - the highest valued one:
        // - either WithSale:
        //      - the selected one from `state.getPrioritizedSaleOffer()`, or
        // - or no sale:
        //      - the 12 month, or if not present
        //      - the 6 month, or if not present
        //      - the 1 month
        val prioritizedSaleOffer = state.getPrioritizedSaleOffer()
        // For example, with no sale, no 12-month offer and a 6-month offer present, the 6-month
        // offer is selected. If none of the three exist, null is selected and the observer below
        // ignores it.
        if (prioritizedSaleOffer != null) {
            premiumViewModel.selectToggledOffer(prioritizedSaleOffer)
        } else {
            val selectedOffer = state.getTwelveMonths() ?: state.getSixMonths() ?: state.getOneMonth()
            premiumViewModel.selectToggledOffer(selectedOffer)
        }

        // Set up buy button click listener
        binding.toggleBuyButton.setOnClick(
            SafeClickListener {
                // Buys whatever the view model holds as the toggled offer when clicked, not a
                // value captured here.
                premiumViewModel.startToggledPurchase(requireActivity())
            },
        )

        // Observe selected toggle offer from ViewModel
        premiumViewModel.selectedToggleOffer.observe(viewLifecycleOwner) {
            // A null selection leaves the buttons and texts as they were.
            val offer = it ?: return@observe

            // Update the visual state of subscription buttons
            when (offer.billingPeriod) {
                // Exactly one button is marked per known period. Any other billing period leaves
                // the marks unchanged.
                BillingPeriod.ONE_MONTH -> {
                    binding.subscription1.setIsSelected(false)
                    binding.subscription2.setIsSelected(false)
                    binding.subscription3.setIsSelected(true)
                }

                BillingPeriod.SIX_MONTHS -> {
                    binding.subscription1.setIsSelected(false)
                    binding.subscription2.setIsSelected(true)
                    binding.subscription3.setIsSelected(false)
                }

                BillingPeriod.TWELVE_MONTHS -> {
                    binding.subscription1.setIsSelected(true)
                    binding.subscription2.setIsSelected(false)
                    binding.subscription3.setIsSelected(false)
                }

                else -> {}
            }

            // Update bottom view based on selected offer
            if (offer.hasSale) {
                // The title shows the sale price followed by the regular price. colorize and
                // strikeThrough are applied afterwards to the sale part and the regular price
                // within that text.
                binding.bottomViewTitle.text = getString(
                    R.string.first_period_x_y,
                    offer.formattedSalePrice,
                    offer.formattedPrice,
                )
                binding.bottomViewDescription.text = getString(
                    R.string.no_trial_bottom_view_description,
                    getString(offer.billingPeriod.billedDescriptionResource, offer.formattedPrice),
                )
                binding.bottomViewTitle.colorize(
                    getString(R.string.first_period_x, offer.formattedSalePrice),
                    R.color.colorPrimary,
                )

                binding.bottomViewTitle.strikeThrough(offer.formattedPrice)

                binding.toggleBuyButton.setTitle(getString(R.string.go_premium))
            } else if (offer.hasTrial) {
                // Three strings nest: the monthly price goes into price_per_month, which goes into
                // then_x, which goes into try_free_trial_comma_x. The leading part is then
                // coloured.
                binding.bottomViewTitle.text = getString(
                    R.string.try_free_trial_comma_x,
                    getString(R.string.then_x, getString(R.string.price_per_month, offer.formattedPricePerMonth)),
                )

                binding.bottomViewDescription.text = getString(
                    R.string.no_trial_bottom_view_description,
                    getString(offer.billingPeriod.billedDescriptionResource, offer.formattedPrice),
                )

                binding.bottomViewTitle.colorize(
                    getString(R.string.try_free_trial_comma),
                    R.color.colorPrimary,
                )

                binding.toggleBuyButton.setTitle(
                    if (isOnboarding) {
                        getString(R.string.start_trial)
                    } else {
                        getString(R.string.start_free_trial)
                    },
                )
            } else {
                binding.bottomViewTitle.text = getString(
                    R.string.price_per_month,
                    offer.formattedPricePerMonth,
                )

                binding.bottomViewDescription.text = getString(
                    R.string.no_trial_bottom_view_description,
                    getString(offer.billingPeriod.billedDescriptionResource, offer.formattedPrice),
                )

                binding.toggleBuyButton.setTitle(getString(R.string.go_premium))
            }
        }

        // Mark offers on sale as deals, otherwise show the yearly saving
        if (state.hasSale()) {
            // Only plans on sale get the deal label. The others keep whatever topText they already
            // had.
            if (state.getOneMonth()?.hasSale == true) {
                binding.subscription3.topText.text = getString(R.string.deal)
            }

            if (state.getSixMonths()?.hasSale == true) {
                binding.subscription2.topText.text = getString(R.string.deal)
            }

            if (state.getTwelveMonths()?.hasSale == true) {
                binding.subscription1.topText.text = getString(R.string.deal)
            }
        } else {
            // If no promotional offers, show price per month comparison between subscription tiers
            val twelveMonthsPricePerMonth = state.getTwelveMonths()?.pricePerMonth ?: return
            val oneMonthOrSixMonthsPricePerMonth = (state.getOneMonth()?.pricePerMonth ?: state.getSixMonths()?.pricePerMonth) ?: return

            // Compares against the 1-month price, or the 6-month price when there is no 1-month
            // offer. For example, 100 per month for one month and 60 per month for twelve gives
            // (100 − 60) / 100 × 100 = 40, shown on the 12-month button. A 12-month price above
            // the other price gives a negative percentage.
            val percentage = ((oneMonthOrSixMonthsPricePerMonth.toDouble() - twelveMonthsPricePerMonth) / oneMonthOrSixMonthsPricePerMonth.toDouble() * 100.0).roundToInt()
            binding.subscription1.topText.text = getString(R.string.save_x_percentage, percentage)
        }
    }
    //endregion

    //region Purchase handling
    private fun setupPurchaseListeners() {
        // Show loading state and listen for purchase state changes
        premiumViewModel.ongoingPurchaseState.observe(viewLifecycleOwner) {
            // Drives the host's loading overlay, analytics and closing from each purchase state
            // for as long as this observer stays registered.
            when (it) {
                is PurchaseManager.OngoingPurchaseState.Idle -> {
                    // Idle hides the overlay.
                    loadingActivityCommunicator.setLoading(false)
                }

                is PurchaseManager.OngoingPurchaseState.Started -> {

                    // Mixpanel: purchase initiated
                    MixpanelService.Event.Premium.premiumPurchaseInitiated(
                        context,
                        it.playStoreSubscriptionOffer.billingPeriod.planEventName,
                        it.playStoreSubscriptionOffer.saleTag,
                        paywall?.entryPointName,
                        premiumViewModel.getCurrentPaywallName(paywall) ?: "Fallback",
                        premiumViewModel.getCurrentPaywallType(),
                        context?.getLocale()?.language
                    )

                    // Show waiting for purchase message
                    loadingActivityCommunicator.setLoading(
                        true,
                        getString(R.string.waiting_for_purchase),
                    );
                }

                is PurchaseManager.OngoingPurchaseState.Verifying -> {
                    // With a parent handling the purchase, the fragment pops itself as soon as
                    // verification begins and still sets the verifying message afterwards.
                    if (parentHandlesPurchase) {
                        activityCommunicator.popStack()
                    }

                    // Show verifying purchase message
                    loadingActivityCommunicator.setLoading(
                        true,
                        getString(R.string.verifying_purchase),
                    )
                }

                is PurchaseManager.OngoingPurchaseState.Succeeded -> {
                    // The parent owns the result, so this fragment does nothing more.
                    if (parentHandlesPurchase) {
                        return@observe
                    }

                    // Removing this owner's observers first means the success is handled once, and
                    // later states such as Idle no longer change the overlay from here.
                    premiumViewModel.ongoingPurchaseState.removeObservers(viewLifecycleOwner)

                    // Onboarding sends the event to StartingActivity; the cast skips the call if
                    // the host is another activity. Other flows use the activity communicator.
                    if (isOnboarding) {
                        (activity as? StartingActivity)?.handlePurchasePremiumEvent(
                            it.playStoreSubscriptionOffer,
                            paywall?.entryPointName,
                            premiumViewModel.getCurrentPaywallType(),
                            premiumViewModel.getCurrentPaywallName(paywall) ?: "Fallback",
                        )
                    } else {
                        activityCommunicator.handlePurchasePremiumEvent(
                            it.playStoreSubscriptionOffer,
                            paywall?.entryPointName,
                            premiumViewModel.getCurrentPaywallType(),
                            premiumViewModel.getCurrentPaywallName(paywall) ?: "Fallback",
                        )
                    }

                    // Show success message and close modal after purchase is successful
                    loadingActivityCommunicator.showSuccessAnimation(
                        getString(R.string.purchase_successful),
                    ) {
                        // Closing is passed as the success animation's callback instead of being
                        // called directly.
                        onCloseButtonClick()
                    }
                }

                is PurchaseManager.OngoingPurchaseState.Failed -> {
                    if (parentHandlesPurchase) {
                        return@observe
                    }

                    // An already-premium failure closes the screen and clears the state. The error
                    // popup and the error event below still run in that case.
                    if (it.ongoingPurchaseError.isAlreadyPremiumError) {
                        onCloseButtonClick()
                        premiumViewModel.clearOngoingPurchaseState()
                    }

                    premiumViewModel.showErrorPopup(requireActivity(), it.ongoingPurchaseError)

                    // Mixpanel: New subscription purchased error
                    MixpanelService.Event.Subscriptions.newSubscriptionPurchasedError(
                        context,
                        it.ongoingPurchaseError.eventValue,
                    )
                }
            }
        }
    }
    //endregion

    //region Policy links
    private fun setupPolicyLinks() {
        // Make TextView linkable
        binding.policyLink.movementMethod = LinkMovementMethod.getInstance()
    }
    //endregion

    //region Subscription Bottom Sheet
    private fun showSubscriptions() {
        // A new sheet is created on each call and shown with the activity's fragment manager. Its
        // tag is still null here because the sheet has not been added yet.
        val bottomSheet = SubscriptionBottomSheetDialogFragment()
        bottomSheet.show(requireActivity().supportFragmentManager, bottomSheet.tag)
    }
    //endregion

    //region Companion
    companion object {
        /**
         * These keys are public. PARENT_HANDLES_PURCHASE is private, so outside this class it can
         * only be set through newInstance.
         */
        const val IS_ONBOARDING = "IS_ONBOARDING"
        const val PAYWALL = "PAYWALL"
        const val CAME_FROM = "CAME_FROM"

        private const val PARENT_HANDLES_PURCHASE = "PARENT_HANDLES_PURCHASE"

        /**
         * The paywall is stored as Serializable, matching the getSerializable read in onCreate.
         * The defaults give a non-onboarding screen that handles purchases itself.
         */
        fun newInstance(
            paywall: PremiumPaywall,
            isOnboarding: Boolean = false,
            parentHandlesPurchase: Boolean = false,
        ): PremiumInfoFragment {
            val fragment = PremiumInfoFragment()

            fragment.arguments = Bundle().apply {
                putBoolean(IS_ONBOARDING, isOnboarding)
                putBoolean(PARENT_HANDLES_PURCHASE, parentHandlesPurchase)
                putSerializable(PAYWALL, paywall)
            }

            return fragment
        }
    }
    //endregion
}
