/*
 * Fills the plan sheet's three buttons from the subscriptions state of the activity-scoped
 * PremiumViewModel. Each state maps to three offers in button order, or to three nulls when no
 * subscriptions are loaded. Each button then gets its offer: it is hidden when the offer is
 * missing, and otherwise labelled with plan name and price and wired to start that purchase.
 */
package se.talrolor.garraro.ui.premium

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer
import se.talrolor.garraro.data.repositories.SubscriptionsRepository.SubscriptionsRepositoryState

/**
 * The plan picker: one button per offered plan (12, 6 and 1 months) with its price. A tap starts
 * the purchase of that plan and closes the sheet; the opening screen follows the purchase state.
 */
class SubscriptionBottomSheetDialogFragment : BottomSheetDialogFragment() {
    /**
     * Scoped to the activity, so this sheet shares the view model with other fragments of the same
     * activity.
     */
    private val premiumViewModel: PremiumViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.subscription_bottom_sheet, container, false)
        // The order must match the offers list below (twelve, six, one month), since zip pairs
        // them by position.
        val buttons = listOf<Button>(
            ViewCompat.requireViewById<Button>(view, R.id.twelve_months_offer),
            ViewCompat.requireViewById<Button>(view, R.id.six_months_offer),
            ViewCompat.requireViewById<Button>(view, R.id.one_month_offer),
        )

        premiumViewModel.subscriptionsState.observe(viewLifecycleOwner) { state ->
            val offers = if (state is SubscriptionsRepositoryState.Subscriptions) {
                listOf(state.getTwelveMonths(), state.getSixMonths(), state.getOneMonth())
            } else {
                // Three nulls hide all three buttons until subscriptions arrive.
                listOf(null, null, null)
            }
            buttons.zip(offers).forEach { (button, offer) -> setupOfferButton(button, offer) }
        }

        return view
    }

    private fun setupOfferButton(button: Button, offer: PlayStoreSubscriptionOffer?) {
        button.isVisible = offer != null
        offer ?: return
        // The sale price is used when present, otherwise the regular price, formatted by the
        // billing period's string.
        val price = getString(offer.billingPeriod.billedDescriptionResource, offer.formattedSalePrice ?: offer.formattedPrice)
        button.text = "${getString(offer.billingPeriod.planNameResource)} · $price"
        // The listener is replaced on each new state, so a tap buys the latest offer object.
        button.setOnClickListener {
            premiumViewModel.startPurchase(requireActivity(), offer)
            dismiss()
        }
    }
}
