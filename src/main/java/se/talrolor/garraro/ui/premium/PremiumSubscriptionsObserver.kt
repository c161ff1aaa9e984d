/*
 * Each subscriptions state sets the popup's subscription button title and then shows the button.
 */
package se.talrolor.garraro.ui.premium

import android.view.View
import androidx.lifecycle.Observer
import se.talrolor.garraro.R
import se.talrolor.garraro.data.repositories.SubscriptionsRepository.SubscriptionsRepositoryState
import se.talrolor.garraro.databinding.PremiumPopupFragmentBinding

/** Titles the popup's subscription button after the offers: a trial is offered as such. */
class PremiumSubscriptionsObserver(
    private val binding: PremiumPopupFragmentBinding,
    private val fragment: PremiumPopupFragment,
) : Observer<SubscriptionsRepositoryState> {
    override fun onChanged(value: SubscriptionsRepositoryState) {
        binding.chooseSubscriptionButton.setTitle(
            if (value is SubscriptionsRepositoryState.Subscriptions && value.hasTrial()) {
                fragment.getString(R.string.try_7_days_for_free)
            } else {
                fragment.getString(R.string.Choose_your_subscription)
            }
        )
        // The button is made visible on every state, whichever title it got.
        binding.chooseSubscriptionButton.root.visibility = View.VISIBLE
    }
}
