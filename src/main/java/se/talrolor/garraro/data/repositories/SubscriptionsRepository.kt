/*
 * setup asks the billing service for the "premium" subscription product and turns its offer
 * details into one PlayStoreSubscriptionOffer per base plan named in the remote config. It stores
 * a purchase option for each offer and then publishes the offers as the Subscriptions state, or
 * Error when the store gave no answer. getPurchaseOption returns null until such a setup has
 * finished. prioritizedSaleOffer follows the state and holds the sale on the longest plan.
 */
package se.talrolor.garraro.data.repositories

import android.content.Context
import com.android.billingclient.api.ProductDetails
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.model.BillingPeriod
import se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer
import se.talrolor.garraro.data.services.BillingClientService

/** The premium plans the store offers, one per billing period, with their trial and sale offers. */
@Singleton
class SubscriptionsRepository @Inject constructor(
    @ApplicationContext context: Context,
    private val billingClientService: BillingClientService,
    imagesRepository: ImagesRepository,
    private val firebaseRemoteConfigManager: FirebaseRemoteConfigManager,
    private val dispatcher: CoroutineDispatcher,
) {
    /**
     * Initial before the first setup. Error lets a later setup run again, while Loading and
     * Subscriptions make setup return at once.
     */
    sealed class SubscriptionsRepositoryState {
        object Initial : SubscriptionsRepositoryState()
        object Loading : SubscriptionsRepositoryState()
        object Error : SubscriptionsRepositoryState()
        data class Subscriptions(val offers: List<PlayStoreSubscriptionOffer>) : SubscriptionsRepositoryState() {
            /**
             * Computed once, when the state is created.
             */
            val currentSaleOffers = offers.filter { it.hasSale }
            fun hasSale() = currentSaleOffers.isNotEmpty()
            fun hasTrial() = offers.any { it.hasTrial }
            /** The sale on the longest plan. */
            fun getPrioritizedSaleOffer() = currentSaleOffers.maxByOrNull { it.billingPeriod.months }
            fun getOneMonth() = offers.find { it.billingPeriod == BillingPeriod.ONE_MONTH }
            fun getSixMonths() = offers.find { it.billingPeriod == BillingPeriod.SIX_MONTHS }
            fun getTwelveMonths() = offers.find { it.billingPeriod == BillingPeriod.TWELVE_MONTHS }
        }
    }

    private val _state = MutableStateFlow<SubscriptionsRepositoryState>(SubscriptionsRepositoryState.Initial)
    val state: StateFlow<SubscriptionsRepositoryState> = _state

    /**
     * Null in every state except Subscriptions with at least one sale.
     */
    val prioritizedSaleOffer: StateFlow<PlayStoreSubscriptionOffer?> = _state
        .map { (it as? SubscriptionsRepositoryState.Subscriptions)?.getPrioritizedSaleOffer() }
        .stateIn(CoroutineScope(dispatcher), SharingStarted.Eagerly, null)

    /** The store product and offer token each offer is bought with. */
    private var purchaseOptions = mapOf<PlayStoreSubscriptionOffer, Pair<ProductDetails, String>>()

    fun getPurchaseOption(offer: PlayStoreSubscriptionOffer) = purchaseOptions[offer]

    /** Fetches the offers again unless they are loaded or loading. */
    fun setup() {
        if (_state.value == SubscriptionsRepositoryState.Loading || _state.value is SubscriptionsRepositoryState.Subscriptions) return
        _state.value = SubscriptionsRepositoryState.Loading
        CoroutineScope(dispatcher).launch {
            val products = billingClientService.querySubscriptions(PRODUCT_ID)
            // A null answer gives an empty map. The offers of all returned products go into one
            // map, keyed by offer.
            purchaseOptions = products.orEmpty().flatMap { it.offers() }.toMap()
            // A product list with no matching base plans still gives Subscriptions, with an empty
            // offer list.
            _state.value = if (products == null) SubscriptionsRepositoryState.Error else SubscriptionsRepositoryState.Subscriptions(purchaseOptions.keys.toList())
        }
    }

    /**
     * One offer per base plan the remote config names: the plain plan, with its trial if a free
     * offer exists, or at the price of its first paid discounted offer (a sale, tagged) if any.
     */
    private fun ProductDetails.offers(): List<Pair<PlayStoreSubscriptionOffer, Pair<ProductDetails, String>>> {
        // Maps each base plan id from the remote config to its billing period; plans with other
        // ids are skipped.
        val periods = mapOf(
            firebaseRemoteConfigManager.premiumOneMonthBasePlanId() to BillingPeriod.ONE_MONTH,
            firebaseRemoteConfigManager.premiumSixMonthsBasePlanId() to BillingPeriod.SIX_MONTHS,
            firebaseRemoteConfigManager.premiumTwelveMonthsBasePlanId() to BillingPeriod.TWELVE_MONTHS,
        )
        return subscriptionOfferDetails.orEmpty().groupBy { it.basePlanId }.mapNotNull { (basePlanId, plans) ->
            val period = periods[basePlanId] ?: return@mapNotNull null
            // The base plan's own entry is the one without an offer id; a plan without it is
            // skipped.
            val base = plans.find { it.offerId == null } ?: return@mapNotNull null
            // A trial is any offer of the plan with a free pricing phase.
            val trial = plans.find { plan -> plan.pricingPhases.pricingPhaseList.any { it.priceAmountMicros == 0L } }
            // The sale is the first offer that has an offer id and is not the trial.
            val sale = plans.find { it.offerId != null && it != trial }
            // The last phase of the base entry gives the regular price.
            val price = base.pricingPhases.pricingPhaseList.last()
            PlayStoreSubscriptionOffer(
                productId, period, price.priceAmountMicros, price.priceCurrencyCode, trial != null,
                sale?.pricingPhases?.pricingPhaseList?.first()?.priceAmountMicros, sale?.offerTags?.firstOrNull(),
            ) to (this to (sale ?: trial ?: base).offerToken)
        }
    }

    companion object {
        private const val PRODUCT_ID = "premium"
    }
}
