/*
 * Shows a sale paywall whose layout is data-bound to SubscriptionSaleViewModel and whose
 * navigation and loading overlay go through the host activity as ActivityCommunicator. The buy
 * button calls viewModel.startPurchaseFlow, and the purchase result comes back only through the
 * ongoingPurchaseState LiveData. Its observer drives analytics, the loading overlay, the success
 * animation and the closing navigation. The screen is held in portrait while resumed, and on
 * destroy it is released only when the tab host's current root is the map. All observers are tied
 * to viewLifecycleOwner, so they stop when the view is destroyed.
 */
package se.talrolor.garraro.ui.premium

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.EntryPoint
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.Screen
import se.talrolor.garraro.data.enums.PremiumPaywall
import se.talrolor.garraro.data.enums.PremiumPaywallType
import se.talrolor.garraro.data.extensions.applySystemBarInsets
import se.talrolor.garraro.data.extensions.colorize
import se.talrolor.garraro.data.extensions.setSafeOnClickListener
import se.talrolor.garraro.data.managers.PurchaseManager
import se.talrolor.garraro.data.repositories.SubscriptionsRepository
import se.talrolor.garraro.data.utils.getLocale
import se.talrolor.garraro.data.utils.isInSweden
import se.talrolor.garraro.databinding.SubscriptionSaleFragmentBinding
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.map.MapRootFragment
import se.talrolor.garraro.ui.settings.SettingsActivity
import se.talrolor.garraro.ui.sos.SosFragment

@AndroidEntryPoint
class SubscriptionSaleFragment : Hilt_SubscriptionSaleFragment() {

    /**
     * Assigned in onCreateView before setupUI runs; every observer and click handler reads it, so
     * none may run earlier.
     */
    private lateinit var binding: SubscriptionSaleFragmentBinding
    private val viewModel: SubscriptionSaleViewModel by viewModels()

    /**
     * Stays null when the host activity does not implement TabActivityCommunicator; only onDestroy
     * reads it.
     */
    private var tabActivityCommunicator: TabActivityCommunicator? = null

    /**
     * Set only when the host activity implements ActivityCommunicator. Otherwise it stays
     * uninitialized, and the first click or purchase-state callback that uses it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activityCommunicator: ActivityCommunicator

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The top buttons take the top system bar inset and the bottom container takes the bottom
        // one, so neither sits under the status or navigation bar.
        binding = DataBindingUtil.inflate<SubscriptionSaleFragmentBinding>(inflater, R.layout.subscription_sale_fragment, container, false).apply {
            topButtonsContainer.applySystemBarInsets(top = true)
            bottomInfoContainer.applySystemBarInsets(bottom = true)
        }

        (activity as? ActivityCommunicator)?.let { activityCommunicator = it }
        tabActivityCommunicator = activity as? TabActivityCommunicator

        // The view lifecycle owner lets LiveData bound in the layout update and stop with this
        // view. setupUI comes last because its observers use binding and viewModel.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        setupUI()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not just the first, so the screen returns to portrait after
        // another screen or a rotation changed the orientation.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        MixpanelService.Screen.track(context, Screen.SUBSCRIPTION_SALE_SCREEN)
    }

    override fun onDestroy() {
        // Only a MapRootFragment root gets the orientation reset to unspecified. Under any other
        // root, or with no tab host, the portrait lock set in onResume remains.
        val shouldUnlockOrientation = tabActivityCommunicator?.currentRootFragment is MapRootFragment
        if (shouldUnlockOrientation) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        super.onDestroy()
    }

    private fun setupUI() {
        setupOngoingPremiumListener()
        setupTopButtons()
        setupPurchaseButtons()
        setupImageBackgroundListener()
    }

    private fun setupImageBackgroundListener() {
        viewModel.prioritizedSaleBackground.observe(viewLifecycleOwner) { image ->
            binding.imageBackground.setImageDrawable(image)
            // The crop offset is applied again each time a new background image arrives.
            binding.imageBackground.setCropOffset(0.5f, 0f)
        }
    }

    private fun setupOngoingPremiumListener() {
        // Idle hides the loading overlay, and Started and Verifying show it with different
        // messages. Succeeded and Failed end the flow with navigation or an error popup.
        viewModel.ongoingPurchaseState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is PurchaseManager.OngoingPurchaseState.Idle -> {
                    activityCommunicator.setLoading(false)
                }

                is PurchaseManager.OngoingPurchaseState.Started -> {
                    MixpanelService.Event.Premium.premiumPurchaseInitiated(
                        context,
                        state.playStoreSubscriptionOffer.billingPeriod.planEventName,
                        state.playStoreSubscriptionOffer.saleTag,
                        EntryPoint.SUBSCRIPTION_SALE.value,
                        "Fallback",
                        PremiumPaywallType.SALE,
                        context?.getLocale()?.language
                    )
                    activityCommunicator.setLoading(true, getString(R.string.waiting_for_purchase))
                }

                is PurchaseManager.OngoingPurchaseState.Verifying -> {
                    activityCommunicator.setLoading(true, getString(R.string.verifying_purchase))
                }

                is PurchaseManager.OngoingPurchaseState.Succeeded -> {
                    // Observers are removed before the success handling, so later state changes,
                    // such as the clear in the animation callback, no longer reach this fragment.
                    viewModel.ongoingPurchaseState.removeObservers(viewLifecycleOwner)
                    activityCommunicator.handlePurchasePremiumEvent(state.playStoreSubscriptionOffer, EntryPoint.SUBSCRIPTION_SALE.value, PremiumPaywallType.SALE, "Fallback")
                    activityCommunicator.showSuccessAnimation(getString(R.string.purchase_successful)) {
                        viewModel.clearOngoingPurchaseState()
                        // After the animation ends, the paywall is always popped. When isInSweden
                        // is true the SOS screen follows: under SettingsActivity it opens through
                        // navigateTo with a title, and under any other host it opens full screen
                        // with slide animations.
                        val shouldOpenSosFragment = requireContext().isInSweden
                        if (shouldOpenSosFragment) {
                            if (activity is SettingsActivity) {
                                activityCommunicator.popStack()
                                (activity as SettingsActivity).navigateTo(SosFragment.newInstance(), getString(R.string.SOS_Alarm))
                            } else {
                                activityCommunicator.popStack()
                                activityCommunicator.navigateFullscreen(SosFragment.newInstance(), R.animator.slide_up, R.animator.slide_down)
                            }
                        } else {
                            activityCommunicator.popStack()
                        }
                    }
                }

                is PurchaseManager.OngoingPurchaseState.Failed -> {
                    // An already-premium error also closes the paywall and clears the state. The
                    // error popup and the error event still run for every failure.
                    if (state.ongoingPurchaseError.isAlreadyPremiumError) {
                        activityCommunicator.popStack()
                        viewModel.clearOngoingPurchaseState()
                    }
                    viewModel.showErrorPopup(requireActivity(), state.ongoingPurchaseError)
                    MixpanelService.Event.Subscriptions.newSubscriptionPurchasedError(
                        context,
                        state.ongoingPurchaseError.eventValue
                    )
                }
            }
        }
    }

    private fun setupTopButtons() {
        binding.closeButtonContainer.setSafeOnClickListener {
            activityCommunicator.popStack()
        }

        binding.discoverButtonContainer.setSafeOnClickListener {
            activityCommunicator.navigateFullscreen(
                PremiumInfoFragment.newInstance(
                    paywall = PremiumPaywall.SALE_POPUP_DISCOVER_BUTTON,
                    isOnboarding = false,
                    parentHandlesPurchase = true
                ),
                R.animator.slide_up,
                R.animator.slide_down
            )
        }

        // A null metadata value is ignored, so the title keeps whatever it showed before.
        viewModel.prioritizedSaleMetadata.observe(viewLifecycleOwner) { metadata ->
            if (metadata == null) return@observe

            binding.discoverButtonTitle.colorize(
                metadata.subscriptionType.displayName,
                R.color.colorPrimary
            )
        }
    }

    private fun setupPurchaseButtons() {
        viewModel.subscriptionsState.observe(viewLifecycleOwner) { state ->
            if (state is SubscriptionsRepository.SubscriptionsRepositoryState.Subscriptions) {
                // The all-offers button is shown only when there is more than one current sale
                // offer. For example, 2 offers show it, while 1 leaves it as the layout set it,
                // because this observer never hides it.
                if (state.currentSaleOffers.size > 1) {
                    binding.allOffersButton.isVisible = true
                    binding.allOffersButton.setSafeOnClickListener { openSubscriptionsBottomSheet() }
                }
            }
        }

        binding.buyPremiumButton.setSafeOnClickListener {
            // Success or failure is not returned here; it arrives later through
            // ongoingPurchaseState.
            viewModel.startPurchaseFlow(requireActivity())
        }
    }

    private fun openSubscriptionsBottomSheet() {
        val bottomSheet = SubscriptionBottomSheetDialogFragment()
        // The sheet is shown on the activity's fragment manager rather than this fragment's child
        // manager, so it is hosted by the activity.
        bottomSheet.show(requireActivity().supportFragmentManager, bottomSheet.tag)
    }

    companion object {
        /**
         * Takes no arguments; everything the screen shows comes from the view model.
         */
        fun newInstance(): SubscriptionSaleFragment {
            return SubscriptionSaleFragment()
        }
    }
}
