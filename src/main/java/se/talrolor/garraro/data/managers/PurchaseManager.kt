/*
 * One purchase is tracked at a time in a state flow: startPurchase sets Started and opens the
 * store's billing flow, while the store's answer arrives separately through purchaseUpdates,
 * collected from init. An OK answer goes to verify, which acknowledges and syncs the purchases and
 * then waits for the premium flag; a cancel returns to Idle and any other code fails. Updates that
 * come while the state is not Started are dropped. queryPurchasesOnResume handles purchases
 * outside this flow, and the UI shows Failed errors with showErrorPopup and resets with
 * clearOngoingPurchaseState.
 */
package se.talrolor.garraro.data.managers

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.Purchase
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.SubscriptionProvider
import se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository
import se.talrolor.garraro.data.repositories.SubscriptionsRepository
import se.talrolor.garraro.data.services.BillingClientService
import se.talrolor.garraro.data.services.RevenueCatService
import se.talrolor.garraro.data.workers.ScheduledFreeTrialNotificationWorker

/**
 * Runs a purchase on the store: Started until the store reports, Verifying until the backend's
 * subscription document makes the user premium, then Succeeded or Failed.
 */
@Singleton
class PurchaseManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val premiumSubscriptionRepository: PremiumSubscriptionRepository,
    private val billingClientService: BillingClientService,
    private val subscriptionsRepository: SubscriptionsRepository,
    private val revenueCatService: RevenueCatService,
    sharedPrefManager: SharedPrefManager,
    private val firebaseRemoteConfigManager: FirebaseRemoteConfigManager,
    private val dispatcher: CoroutineDispatcher,
) {
    /**
     * Only Started and Verifying carry the offer forward; Succeeded is set here with the offer,
     * Failed with the error that stopped it.
     */
    sealed class OngoingPurchaseState {
        object Idle : OngoingPurchaseState()
        data class Started(val playStoreSubscriptionOffer: PlayStoreSubscriptionOffer) : OngoingPurchaseState()
        data class Verifying(val playStoreSubscriptionOffer: PlayStoreSubscriptionOffer) : OngoingPurchaseState()
        data class Succeeded(val playStoreSubscriptionOffer: PlayStoreSubscriptionOffer?) : OngoingPurchaseState()
        data class Failed(val ongoingPurchaseError: OngoingPurchaseError) : OngoingPurchaseState()
    }

    enum class InternalErrorType { UNKNOWN_PRODUCT_NAME, NOT_VERIFIED }

    /**
     * eventValue is "BILLING_" plus the response code for billing errors and the enum name, e.g.
     * NOT_VERIFIED, for internal ones; isAlreadyPremiumError is true only for ITEM_ALREADY_OWNED.
     */
    sealed class OngoingPurchaseError(val eventValue: String, val isAlreadyPremiumError: Boolean = false) {
        data class InternalError(val type: InternalErrorType, val provider: SubscriptionProvider) : OngoingPurchaseError(type.name)
        data class BillingError(val responseCode: Int, val provider: SubscriptionProvider) :
            OngoingPurchaseError("BILLING_$responseCode", responseCode == BillingResponseCode.ITEM_ALREADY_OWNED)
    }

    /**
     * Starts Idle; every transition in this class goes through this flow.
     */
    private val _ongoingPurchaseState = MutableStateFlow<OngoingPurchaseState>(OngoingPurchaseState.Idle)
    val ongoingPurchaseState: StateFlow<OngoingPurchaseState> = _ongoingPurchaseState

    init {
        // Collects for the singleton's whole lifetime; the job is never cancelled.
        CoroutineScope(dispatcher).launch {
            billingClientService.purchaseUpdates.collect { (result, purchases) ->
                val offer = (_ongoingPurchaseState.value as? OngoingPurchaseState.Started)?.playStoreSubscriptionOffer ?: return@collect
                when (result.responseCode) {
                    // A null purchase list counts as empty: nothing is acknowledged or synced, but
                    // verify still waits for premium.
                    BillingResponseCode.OK -> verify(offer, purchases.orEmpty())
                    // A user cancel goes back to Idle rather than Failed, so no error popup
                    // follows.
                    BillingResponseCode.USER_CANCELED -> clearOngoingPurchaseState()
                    else -> fail(OngoingPurchaseError.BillingError(result.responseCode, SubscriptionProvider.GOOGLE))
                }
            }
        }
    }

    /**
     * Started is set before the launch, so the state already holds the offer when the store's
     * update arrives; any earlier state is overwritten.
     */
    fun startPurchase(activity: Activity, offer: PlayStoreSubscriptionOffer) {
        _ongoingPurchaseState.value = OngoingPurchaseState.Started(offer)
        CoroutineScope(dispatcher).launch {
            val connection = billingClientService.connect()
            // A failed connection ends the purchase with that connection's response code.
            if (connection != BillingResponseCode.OK) return@launch fail(OngoingPurchaseError.BillingError(connection, SubscriptionProvider.GOOGLE))
            // No product details or offer token for the offer means the store cannot be asked,
            // reported as UNKNOWN_PRODUCT_NAME.
            val (productDetails, offerToken) = subscriptionsRepository.getPurchaseOption(offer)
                ?: return@launch fail(OngoingPurchaseError.InternalError(InternalErrorType.UNKNOWN_PRODUCT_NAME, SubscriptionProvider.GOOGLE))
            // Run on the main thread as it starts UI from the activity; the returned code only
            // says whether the flow opened, the purchase result comes through purchaseUpdates.
            val launched = withContext(Dispatchers.Main) { billingClientService.launchBillingFlow(activity, productDetails, offerToken) }
            // On OK the state stays Started until the store reports.
            if (launched != BillingResponseCode.OK) fail(OngoingPurchaseError.BillingError(launched, SubscriptionProvider.GOOGLE))
        }
    }

    /** The user is premium only once the backend, told through RevenueCat, writes the subscription. */
    private suspend fun verify(offer: PlayStoreSubscriptionOffer, purchases: List<Purchase>) {
        // Set before the waits below so that, through the guard in init, further store updates are
        // ignored meanwhile.
        _ongoingPurchaseState.value = OngoingPurchaseState.Verifying(offer)
        // Done before waiting, since the premium flag awaited next depends on the purchase
        // reaching the backend.
        acknowledgeAndSync(purchases)
        // first { it } suspends until isPremium emits true, returning at once if the user already
        // is; after VERIFY_TIMEOUT_MILLIS, 60,000 ms, the result is null and the purchase fails
        // with NOT_VERIFIED.
        if (withTimeoutOrNull(VERIFY_TIMEOUT_MILLIS) { premiumSubscriptionRepository.isPremium().first { it } } == null) {
            return fail(OngoingPurchaseError.InternalError(InternalErrorType.NOT_VERIFIED, SubscriptionProvider.GOOGLE))
        }
        // The reminder is scheduled only for offers with a trial and only when remote config
        // enables it.
        if (offer.hasTrial && firebaseRemoteConfigManager.freeTrialExpireReminderNotification()) {
            // Runs once after TRIAL_REMINDER_DAYS, six days; the request is not unique, so each
            // trial purchase enqueues another.
            WorkManager.getInstance(context).enqueue(
                OneTimeWorkRequestBuilder<ScheduledFreeTrialNotificationWorker>().setInitialDelay(TRIAL_REMINDER_DAYS, TimeUnit.DAYS).build()
            )
        }
        // Succeeded is reached only after premium was seen.
        _ongoingPurchaseState.value = OngoingPurchaseState.Succeeded(offer)
    }

    /**
     * Only PURCHASED purchases count, so pending ones are neither acknowledged nor synced; the
     * sync runs once whenever at least one purchased purchase is present, acknowledged or not.
     */
    private fun acknowledgeAndSync(purchases: List<Purchase>) {
        val purchased = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        purchased.filter { !it.isAcknowledged }.forEach { billingClientService.acknowledge(it) }
        if (purchased.isNotEmpty()) revenueCatService.syncPurchases()
    }

    /**
     * Only records the error; showing it is left to the UI through showErrorPopup.
     */
    private fun fail(error: OngoingPurchaseError) {
        _ongoingPurchaseState.value = OngoingPurchaseState.Failed(error)
    }

    /** Passes on purchases made while the app was away (e.g. in the store) that are not yet acknowledged. */
    fun queryPurchasesOnResume() {
        CoroutineScope(dispatcher).launch {
            // Filtering to unacknowledged ones first means the sync in acknowledgeAndSync runs
            // only if some purchased purchase still needs acknowledging; a null query result
            // counts as empty.
            acknowledgeAndSync(billingClientService.queryActivePurchases().orEmpty().filter { !it.isAcknowledged })
        }
    }

    /**
     * An already owned item gets the already-premium text; any other error shows the generic
     * failure text with eventValue, e.g. "BILLING_" plus the code.
     */
    fun showErrorPopup(activity: Activity, error: OngoingPurchaseError) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.something_went_wrong)
            .setMessage(if (error.isAlreadyPremiumError) activity.getString(R.string.already_premium) else activity.getString(R.string.purchase_failed, error.eventValue))
            .setPositiveButton(R.string.OK, null)
            .show()
    }

    /**
     * After this, store updates are ignored until the next startPurchase.
     */
    fun clearOngoingPurchaseState() {
        _ongoingPurchaseState.value = OngoingPurchaseState.Idle
    }

    /**
     * VERIFY_TIMEOUT_MILLIS is in milliseconds, TRIAL_REMINDER_DAYS in days.
     */
    companion object {
        private const val VERIFY_TIMEOUT_MILLIS = 60_000L
        private const val TRIAL_REMINDER_DAYS = 6L
    }
}
