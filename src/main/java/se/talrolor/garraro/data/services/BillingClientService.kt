/*
 * Wraps a single Play Billing client that connects when first needed and reconnects on later calls
 * if it is not ready. The query methods connect first, then suspend until the store's callback
 * answers; a failed connection or any response other than OK gives null. Purchase results from the
 * billing flow arrive on the client's listener and are passed to purchaseUpdates.
 * launchBillingFlow and acknowledge use the client directly without connecting, so they rely on an
 * earlier connect.
 */
package se.talrolor.garraro.data.services

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/** The Play Store billing connection shared by the subscriptions and the purchase flow. */
@Singleton
class BillingClientService @Inject constructor(
    @ApplicationContext context: Context,
    private val dispatcher: CoroutineDispatcher,
) {
    /**
     * The buffer of one lets tryEmit from the store's callback succeed without suspending. The
     * flow replays nothing, so an update that arrives while no one collects is not kept.
     */
    private val _purchaseUpdates = MutableSharedFlow<Pair<BillingResult, List<Purchase>?>>(extraBufferCapacity = 1)
    /** What the store reports after a billing flow. */
    val purchaseUpdates: SharedFlow<Pair<BillingResult, List<Purchase>?>> = _purchaseUpdates

    /**
     * The store calls this listener with each purchase result after a billing flow.
     */
    private val billingClient = BillingClient.newBuilder(context)
        .setListener { result, purchases -> _purchaseUpdates.tryEmit(result to purchases) }
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /** The response code of connecting, OK when the store is already connected. */
    suspend fun connect(): Int = if (billingClient.isReady) BillingClient.BillingResponseCode.OK else suspendCancellableCoroutine { continuation ->
        billingClient.startConnection(object : BillingClientStateListener {
            // The isActive check resumes the continuation only once. A disconnect reported after
            // setup finished would otherwise resume it a second time.
            override fun onBillingSetupFinished(result: BillingResult) {
                if (continuation.isActive) continuation.resume(result.responseCode)
            }

            // A disconnect before setup finishes resolves the connection as SERVICE_DISCONNECTED.
            override fun onBillingServiceDisconnected() {
                if (continuation.isActive) continuation.resume(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
            }
        })
    }

    /** Null when the store can't be reached or answers with an error. */
    suspend fun querySubscriptions(productId: String): List<ProductDetails>? = withContext(dispatcher) {
        // Any response code other than OK, including SERVICE_DISCONNECTED, returns null without
        // querying.
        if (connect() != BillingClient.BillingResponseCode.OK) return@withContext null
        val product = QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.SUBS).build()
        // The details are returned only when the response is OK; otherwise the result is null.
        suspendCancellableCoroutine { continuation ->
            billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()) { result, details ->
                continuation.resume(details.takeIf { result.responseCode == BillingClient.BillingResponseCode.OK })
            }
        }
    }

    /** Null when the store can't be reached or answers with an error. */
    suspend fun queryActivePurchases(): List<Purchase>? = withContext(dispatcher) {
        if (connect() != BillingClient.BillingResponseCode.OK) return@withContext null
        // The purchases are returned only when the response is OK; otherwise the result is null.
        suspendCancellableCoroutine { continuation ->
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()) { result, purchases ->
                continuation.resume(purchases.takeIf { result.responseCode == BillingClient.BillingResponseCode.OK })
            }
        }
    }

    /** Must run on the main thread. */
    fun launchBillingFlow(activity: Activity, productDetails: ProductDetails, offerToken: String): Int {
        // The offer token picks which offer of the product is bought, such as a sale, a trial or
        // the base plan.
        val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).setOfferToken(offerToken).build()
        return billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params)).build()).responseCode
    }

    fun acknowledge(purchase: Purchase) {
        // The empty callback ignores the acknowledgement's result.
        billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) {}
    }
}
