/*
 * Shows a premium purchase popup and turns the purchase state of the activity-scoped
 * PremiumViewModel into the host activity's loading overlay, success animation and navigation.
 * onCreateView inflates the layout, registers listeners and observers, and casts the host to
 * ActivityCommunicator, through which nearly every reaction is routed. Purchase progress arrives
 * through the ongoingPurchaseState LiveData, observed with the view lifecycle. onResume also reads
 * its current value directly, so the overlay matches the state when the screen comes back. The
 * close button, back press, successful purchases and already-premium failures all leave by popping
 * the activity's stack.
 */
package se.talrolor.garraro.ui.premium

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.EntryPoint
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.Analytics.Screen
import se.talrolor.garraro.data.enums.PremiumPaywallType
import se.talrolor.garraro.data.extensions.applyDefaultSystemBarInsets
import se.talrolor.garraro.data.extensions.applySystemBarInsets
import se.talrolor.garraro.data.managers.PurchaseManager
import se.talrolor.garraro.data.utils.getLocale
import se.talrolor.garraro.data.utils.isInSweden
import se.talrolor.garraro.databinding.PremiumPopupFragmentBinding
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.BackPressHandler
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.map.MapRootFragment
import se.talrolor.garraro.ui.settings.SettingsActivity
import se.talrolor.garraro.ui.sos.SosFragment

class PremiumPopupFragment : Fragment(),
    BackPressHandler {

    companion object {
        const val TAG = "PREMIUM_POPUP_FRAGMENT"

        fun newInstance() = PremiumPopupFragment()
    }

    private lateinit var binding: PremiumPopupFragmentBinding

    /**
     * Scoped to the activity through activityViewModels, so its state is shared with other
     * fragments of the same activity and survives this fragment being recreated.
     */
    private val premiumViewModel: PremiumViewModel by activityViewModels()

    /**
     * Assigned in onCreateView with a hard cast, so a host activity that does not implement
     * ActivityCommunicator throws ClassCastException there.
     */
    lateinit var activityCommunicator: ActivityCommunicator

    /**
     * Safe cast, so this is null when the host is not a tab activity. It is read only in
     * onDestroy.
     */
    private var tabActivityCommunicator: TabActivityCommunicator? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.premium_popup_fragment,
            container,
            false
        )
        binding.scrollView.applySystemBarInsets(bottom = true)
        binding.closeButtonContainer.applyDefaultSystemBarInsets()
        // Runs before activityCommunicator is assigned. This works because the observers use
        // viewLifecycleOwner, and LiveData delivers nothing until that owner is started, which
        // happens after onCreateView returns.
        setupUI()
        activityCommunicator = activity as ActivityCommunicator
        tabActivityCommunicator = activity as? TabActivityCommunicator
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Locks portrait while the popup is in front. onDestroy sets the orientation back to
        // unspecified.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        MixpanelService.Screen.track(context, Screen.PREMIUM_POPUP)
        // Reads the value directly because the observer is removed after Succeeded. A null value
        // does nothing, while Idle, Succeeded and Failed fall to else and hide the overlay.
        premiumViewModel.ongoingPurchaseState.value?.let { ongoingPurchaseState ->
            when (ongoingPurchaseState) {
                is PurchaseManager.OngoingPurchaseState.Started -> activityCommunicator.setLoading(
                    true,
                    getString(R.string.waiting_for_purchase)
                )
                is PurchaseManager.OngoingPurchaseState.Verifying -> activityCommunicator.setLoading(
                    true,
                    getString(R.string.verifying_purchase)
                )
                else -> activityCommunicator.setLoading(false)
            }
        }
    }

    override fun onDestroy() {
        if (tabActivityCommunicator?.currentRootFragment is MapRootFragment) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        super.onDestroy()
    }

    private fun setupUI() {
        setupPurchaseListeners()
        setupList()
        setupSubscriptionButton()
        setupCloseButton()
    }

    private fun setupList() {
        // The SOS alarm row appears only when isInSweden holds, which is the same check that sends
        // users to SosFragment after a purchase.
        binding.sosAlarm.isVisible = requireContext().isInSweden
    }

    private fun setupCloseButton() {
        binding.closeButtonLongList.setOnClickListener {
            onCloseButtonClick()
        }
    }

    /**
     * Shared by the close button, already-premium failures and successful purchases outside the
     * isInSweden case.
     */
    fun onCloseButtonClick() {
        activityCommunicator.popStack()
    }

    private fun setupSubscriptionButton() {
        // Passes each subscriptionsState update to PremiumSubscriptionsObserver together with the
        // binding and this fragment, bound to the view lifecycle.
        premiumViewModel.subscriptionsState.observe(
            viewLifecycleOwner,
            PremiumSubscriptionsObserver(binding, this)
        )

        binding.chooseSubscriptionButton.setOnClick {
            showSubscriptions()
        }
    }

    override fun onBackPress() {
        activityCommunicator.popStack()
    }

    private fun setupPurchaseListeners() {
        premiumViewModel.ongoingPurchaseState.observe(viewLifecycleOwner) { ongoingPurchaseState ->
            when (ongoingPurchaseState) {
                is PurchaseManager.OngoingPurchaseState.Idle -> activityCommunicator.setLoading(false)
                is PurchaseManager.OngoingPurchaseState.Started -> {
                    MixpanelService.Event.Premium.premiumPurchaseInitiated(
                        context,
                        planEventName = ongoingPurchaseState.playStoreSubscriptionOffer.billingPeriod.planEventName,
                        saleTag = ongoingPurchaseState.playStoreSubscriptionOffer.saleTag,
                        entryPoint = EntryPoint.PREMIUM_POP_UP.value,
                        purchaseMethod = "Fallback",
                        premiumPaywallType = premiumViewModel.getCurrentPaywallType(),
                        locale = context?.getLocale()?.language
                    )
                    activityCommunicator.setLoading(
                        true,
                        getString(R.string.waiting_for_purchase)
                    )
                }
                is PurchaseManager.OngoingPurchaseState.Verifying -> activityCommunicator.setLoading(
                    true,
                    getString(R.string.verifying_purchase)
                )
                is PurchaseManager.OngoingPurchaseState.Succeeded -> {
                    // Stops observing before the success flow, so later changes, including the
                    // clear in the animation callback, are not handled again by this observer.
                    premiumViewModel.ongoingPurchaseState.removeObservers(viewLifecycleOwner)
                    // paywallType is FREE_TRIAL only when the offer's hasTrial is true. A null
                    // offer or false gives STANDARD.
                    activityCommunicator.handlePurchasePremiumEvent(
                        ongoingPurchaseState.playStoreSubscriptionOffer,
                        paywallEntryPoint = EntryPoint.PREMIUM_POP_UP.value,
                        paywallType = if (ongoingPurchaseState.playStoreSubscriptionOffer?.hasTrial == true) PremiumPaywallType.FREE_TRIAL else PremiumPaywallType.STANDARD,
                        paywallName = "Fallback"
                    )
                    activityCommunicator.showSuccessAnimation(
                        getString(R.string.purchase_successful)
                    ) {
                        // Clears the shared state first, so that onResume or another reader does
                        // not see Succeeded again.
                        premiumViewModel.clearOngoingPurchaseState()
                        // In SettingsActivity, SOS is pushed with navigateTo and its title. In any
                        // other host it opens fullscreen with slide animations. Outside the
                        // isInSweden case the popup just closes.
                        if (requireContext().isInSweden) {
                            if (activity is SettingsActivity) {
                                // Pops this popup first, so SosFragment takes its place instead of
                                // stacking above it.
                                activityCommunicator.popStack()
                                (activity as SettingsActivity).navigateTo(
                                    SosFragment.newInstance(),
                                    getString(R.string.SOS_Alarm)
                                )
                            } else {
                                activityCommunicator.popStack()
                                activityCommunicator.navigateFullscreen(
                                    SosFragment.newInstance(),
                                    R.animator.slide_up,
                                    R.animator.slide_down
                                )
                            }
                        } else {
                            onCloseButtonClick()
                        }
                    }
                }
                is PurchaseManager.OngoingPurchaseState.Failed -> {
                    // An already-premium error closes the popup and clears the state, and the
                    // error popup and analytics event still follow. Any other error keeps the
                    // popup open and leaves the state at Failed.
                    if (ongoingPurchaseState.ongoingPurchaseError.isAlreadyPremiumError) {
                        onCloseButtonClick()
                        premiumViewModel.clearOngoingPurchaseState()
                    }

                    premiumViewModel.showErrorPopup(
                        requireActivity(),
                        ongoingPurchaseState.ongoingPurchaseError
                    )

                    MixpanelService.Event.Subscriptions.newSubscriptionPurchasedError(
                        context,
                        ongoingPurchaseState.ongoingPurchaseError.eventValue
                    )
                }
            }
        }
    }

    /**
     * Shows the subscription choice as a bottom sheet on the activity's fragment manager rather
     * than on this fragment's child manager.
     */
    private fun showSubscriptions() {
        SubscriptionBottomSheetDialogFragment().apply {
            show(requireActivity().supportFragmentManager, tag)
        }
    }
}
