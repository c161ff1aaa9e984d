/*
 * Walks one unpaid rider through the premium screens in a single test: the paywall from the
 * settings entry, its plan sheet, a direct purchase, the premium popup and the sale screen. The
 * steps run inside withPausedFrames, with run.frames() advancing rendering before the clicks that
 * need it. The store offers no plans, so the plan sheet shows none and each purchase ends in an
 * error dialog with isPremium still false.
 */
package se.talrolor.garraro.ui.premium

import android.app.AlertDialog
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import se.talrolor.garraro.AppRun
import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.PremiumPaywall
import se.talrolor.garraro.data.model.BillingPeriod
import se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer
import se.talrolor.garraro.databinding.PremiumInfoFragmentBinding
import se.talrolor.garraro.databinding.PremiumPopupFragmentBinding
import se.talrolor.garraro.databinding.SubscriptionSaleFragmentBinding
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.frames
import se.talrolor.garraro.await
import se.talrolor.garraro.withPausedFrames

/** J29: the paywall (native when no page is set), the plan sheet, the premium popup and the sale screen; no store makes a purchase end unpaid. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PremiumJobsTest {
    /**
     * Looks only at the activity's own fragments, not nested ones, and returns the last of type T
     * or null.
     */
    private inline fun <reified T> MainActivity.top(): T? = supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull()

    /**
     * Waits until the latest AlertDialog is showing with exactly this message.
     */
    private fun AppRun.errorPopup(message: String): Boolean = await {
        (ShadowAlertDialog.getLatestDialog() as? AlertDialog)?.let { it.isShowing && shadowOf(it).message?.toString() == message } == true
    }

    @Test
    fun anUnpaidUserMeetsThePaywallAndAPurchaseEndsUnpaid() = AppRun().use { run ->
        val main = run.startMain()
        withPausedFrames { steps(run, main) }
    }

    private fun steps(run: AppRun, main: MainActivity) {
        var ran = false
        // The lambda only sets ran; an unpaid rider gets the paywall instead, so ran must stay
        // false.
        main.onPremiumAction(PremiumPaywall.SETTINGS_PREMIUM_BUTTON) { ran = true }
        assertTrue(run.await { main.top<PremiumInfoFragment>()?.view != null })
        assertFalse(ran)
        // This entry has no paywall page: the native one.
        val paywall = DataBindingUtil.getBinding<PremiumInfoFragmentBinding>(main.top<PremiumInfoFragment>()!!.requireView())!!
        assertEquals(View.VISIBLE, paywall.scrollViewContainer.visibility)
        assertEquals(View.GONE, paywall.webViewContainer.visibility)
        assertTrue(paywall.longList.adapter!!.itemCount > 0)

        // The store offers no plans; a purchase the sheet would start fails on it, unpaid.
        run.frames()
        paywall.chooseSubscriptionButton.button.performClick()
        assertTrue(run.await { main.top<SubscriptionBottomSheetDialogFragment>()?.view != null })
        val sheet = main.top<SubscriptionBottomSheetDialogFragment>()!!
        // With no plans from the store, all three offer rows are hidden.
        assertTrue(listOf(R.id.twelve_months_offer, R.id.six_months_offer, R.id.one_month_offer).all { sheet.requireView().findViewById<View>(it).visibility == View.GONE })
        sheet.dismiss()
        // Only waits for the sheet to go; the result is not asserted.
        run.await { main.top<SubscriptionBottomSheetDialogFragment>() == null }
        // Starts a purchase directly with a hand-built twelve-month offer, since the sheet showed
        // none to press.
        ViewModelProvider(main)[PremiumViewModel::class.java].startPurchase(main, PlayStoreSubscriptionOffer("premium", BillingPeriod.TWELVE_MONTHS, 600_000_000, "SEK"))
        assertTrue(run.errorPopup("The purchase did not go through (BILLING_3)."))
        assertFalse(main.premiumSubscriptionRepository.isPremium().value)
        // Closes the paywall before the popup is opened.
        main.popStack()

        // The premium popup offers the plans; its close button closes it.
        main.navigateFullscreen(PremiumPopupFragment.newInstance(), R.animator.slide_up, R.animator.slide_down)
        assertTrue(run.await { main.top<PremiumPopupFragment>()?.view != null })
        run.frames()
        val popup = DataBindingUtil.getBinding<PremiumPopupFragmentBinding>(main.top<PremiumPopupFragment>()!!.requireView())!!
        assertEquals("Choose your subscription", popup.chooseSubscriptionButton.button.text.toString())
        popup.closeButtonLongList.performClick()
        assertTrue(run.await { main.top<PremiumPopupFragment>() == null })

        // The sale screen without a sale: buying shows the error popup.
        main.navigateFullscreen(SubscriptionSaleFragment.newInstance(), R.animator.slide_up, R.animator.slide_down)
        assertTrue(run.await { main.top<SubscriptionSaleFragment>()?.view != null })
        run.frames()
        // The sale screen's buy button, pressed with no sale set.
        DataBindingUtil.getBinding<SubscriptionSaleFragmentBinding>(main.top<SubscriptionSaleFragment>()!!.requireView())!!.buyPremiumButton.performClick()
        assertTrue(run.errorPopup("The purchase did not go through (UNKNOWN_PRODUCT_NAME)."))
        assertFalse(main.premiumSubscriptionRepository.isPremium().value)
    }
}
