/*
 * Turns the purchase manager's and subscriptions repository's flows into LiveData for a purchase
 * screen: the ongoing purchase state, the subscription state, the prioritized sale offer, that
 * offer's sale metadata, and a background drawable looked up from the metadata's subscription
 * type. Buying, the error popup and resetting purchase state all go to the purchase manager, and
 * startPurchaseFlow first picks the offer from the repository.
 */
package se.talrolor.garraro.ui.premium

import android.app.Activity
import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import se.talrolor.garraro.data.enums.SubscriptionProvider
import se.talrolor.garraro.data.managers.PurchaseManager
import se.talrolor.garraro.data.model.SubscriptionSaleMetadata
import se.talrolor.garraro.data.repositories.ImagesRepository
import se.talrolor.garraro.data.repositories.SubscriptionsRepository

@HiltViewModel
class SubscriptionSaleViewModel @Inject constructor(
    private val subscriptionsRepository: SubscriptionsRepository,
    private val imagesRepository: ImagesRepository,
    private val purchaseManager: PurchaseManager,
) : ViewModel() {
    /**
     * asLiveData collects the flow only while the LiveData has an active observer, stopping after
     * a short timeout once the last one leaves, so nothing is read while the screen is gone.
     */
    val ongoingPurchaseState = purchaseManager.ongoingPurchaseState.asLiveData()

    val subscriptionsState = subscriptionsRepository.state.asLiveData()

    val prioritizedSaleOffer = subscriptionsRepository.prioritizedSaleOffer.asLiveData()

    /**
     * Null both when no offer exists and when the offer carries no metadata.
     */
    val prioritizedSaleMetadata: LiveData<SubscriptionSaleMetadata?> =
        subscriptionsRepository.prioritizedSaleOffer.map { it?.saleMetadata }.asLiveData()

    /** The background of the sale's product; nothing is given while there is no sale. */
    val prioritizedSaleBackground: LiveData<Drawable> = subscriptionsRepository.prioritizedSaleOffer
        .map { it?.saleMetadata?.subscriptionType }
        .filterNotNull()
        .mapNotNull { imagesRepository.getDrawable(it.saleBackgroundResource) }
        .asLiveData()

    /** Buys the prioritized sale offer; without one the unknown-product error popup shows. */
    fun startPurchaseFlow(activity: Activity) {
        // Reads the offer's current value once, so a call made before the repository has produced
        // an offer takes the error branch rather than waiting for one.
        subscriptionsRepository.prioritizedSaleOffer.value?.let { offer ->
            purchaseManager.startPurchase(activity, offer)
        } ?: showErrorPopup(
            activity,
            PurchaseManager.OngoingPurchaseError.InternalError(
                PurchaseManager.InternalErrorType.UNKNOWN_PRODUCT_NAME,
                SubscriptionProvider.GOOGLE
            )
        )
    }

    fun showErrorPopup(activity: Activity, error: PurchaseManager.OngoingPurchaseError) {
        purchaseManager.showErrorPopup(activity, error)
    }

    fun clearOngoingPurchaseState() {
        purchaseManager.clearOngoingPurchaseState()
    }
}
