package se.talrolor.garraro.ui.premium

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.BillingPeriod
import se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer
import se.talrolor.garraro.databinding.PremiumInfoFragmentBinding
import se.talrolor.garraro.databinding.PremiumPopupFragmentBinding
import se.talrolor.garraro.databinding.SafetyTrackingFragmentBinding
import se.talrolor.garraro.databinding.SubscriptionSaleFragmentBinding

@RunWith(RobolectricTestRunner::class)
class PremiumBindingsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun <T : ViewDataBinding> inflate(layout: Int): T =
        DataBindingUtil.inflate(activity.layoutInflater, layout, null, false)

    @Test
    fun thePaywallBindsItsIncludedButtonsAndOffers() {
        val b: PremiumInfoFragmentBinding = inflate(R.layout.premium_info_fragment)
        b.chooseSubscriptionButton.setTitle("Choose")
        b.buttons.setTitle("Skip")
        b.buttons.saveButton.setTitle("Save")
        b.seeAllButton.setTitle("See all")
        b.toggleSkipButton.setTitle("Not now")
        val offer = PlayStoreSubscriptionOffer("premium", BillingPeriod.TWELVE_MONTHS, 120_000_000, "EUR")
        b.subscription1.setOffer(offer)
        b.subscription2.setIsLoading(true)
        b.executePendingBindings()

        assertEquals("Choose", b.chooseSubscriptionButton.button.text.toString())
        assertEquals("Skip", b.buttons.cancelButton.text.toString())
        assertEquals("Save", b.buttons.saveButton.button.text.toString())
        assertEquals("See all", b.seeAllButton.cancelButton.text.toString())
        assertEquals("Not now", b.toggleSkipButton.button.text.toString())
        assertEquals(activity.getString(BillingPeriod.TWELVE_MONTHS.planNameResource), b.subscription1.planName.text.toString())
        assertEquals(android.view.View.VISIBLE, b.subscription2.loadingSpinner.visibility)
        assertNotNull(b.webView)
        assertNotNull(b.longList)
    }

    @Test
    fun theOtherPremiumAndSafetyLayoutsBind() {
        val popup: PremiumPopupFragmentBinding = inflate(R.layout.premium_popup_fragment)
        popup.chooseSubscriptionButton.setTitle("Go")
        popup.executePendingBindings()
        assertEquals("Go", popup.chooseSubscriptionButton.button.text.toString())

        val sale: SubscriptionSaleFragmentBinding = inflate(R.layout.subscription_sale_fragment)
        assertNotNull(sale.offerCard.planName)
        assertNotNull(sale.imageBackground)

        val safety: SafetyTrackingFragmentBinding = inflate(R.layout.safety_tracking_fragment)
        safety.enableButton.setTitle("Enable")
        safety.executePendingBindings()
        assertEquals("Enable", safety.enableButton.button.text.toString())
        assertNotNull(safety.addContact.cardView2)
    }
}
