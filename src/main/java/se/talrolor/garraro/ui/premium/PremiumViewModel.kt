/*
 * Backs the premium paywall screens: it exposes purchase, subscription and sale-offer streams as
 * LiveData, forwards purchase actions to PurchaseManager and reads layout and experiment values
 * from remote config. Paywall URLs are built from a remote-config template chosen by placement,
 * with the paywall type and language placeholders filled in. The paywall type comes from the
 * current subscription state, so a sale offer outranks a free trial. For a toggled purchase,
 * selectToggledOffer must have posted an offer, and the main thread must have applied it, before
 * startToggledPurchase reads it; otherwise an error popup is shown.
 */
package se.talrolor.garraro.ui.premium

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import se.talrolor.garraro.data.enums.PremiumPaywall
import se.talrolor.garraro.data.enums.PremiumPaywallType
import se.talrolor.garraro.data.enums.SubscriptionProvider
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.PurchaseManager
import se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer
import se.talrolor.garraro.data.repositories.SubscriptionsRepository
import java.util.Locale
import javax.inject.Inject

class PremiumViewModel @Inject constructor(
    private val purchaseManager: PurchaseManager,
    private val subscriptionsRepository: SubscriptionsRepository,
    private val remoteConfigManager: FirebaseRemoteConfigManager,
) : ViewModel() {
    /**
     * Converted with asLiveData, so the underlying flow is collected only while this LiveData has
     * active observers.
     */
    val ongoingPurchaseState = purchaseManager.ongoingPurchaseState.asLiveData()

    val subscriptionsState = subscriptionsRepository.state.asLiveData()

    val prioritizedSaleOffer = subscriptionsRepository.prioritizedSaleOffer.asLiveData()

    /**
     * A custom getter, so each read asks remote config again rather than caching; the experiment
     * and group name properties below behave the same way.
     */
    val bottomViewDesign: PremiumBottomViewDesign
        get() = remoteConfigManager.premiumBottomDesign()

    fun showOnboardingPremiumSkipButton(): Boolean {
        return remoteConfigManager.showOnboardingPremiumSkipButton()
    }

    val modalDesign: PremiumModalDesign
        get() = remoteConfigManager.premiumModalDesign()

    val premiumDesignTestGroupName: String
        get() = remoteConfigManager.premiumTestGroupName()

    val premiumDesignTestExperimentName: String
        get() = remoteConfigManager.premiumInfoDesignExperimentName()

    val premiumProductExperimentGroupName: String
        get() = remoteConfigManager.premiumProductExperimentGroupName()

    val premiumProductExperimentName: String
        get() = remoteConfigManager.premiumProductExperimentName()

    /**
     * Starts as null, which startToggledPurchase treats as "nothing selected" and reports as an
     * error instead of starting a purchase.
     */
    private val _selectedToggleOffer = MutableLiveData<PlayStoreSubscriptionOffer?>().apply { value = null }
    val selectedToggleOffer = _selectedToggleOffer as LiveData<PlayStoreSubscriptionOffer?>

    /**
     * Reads the LiveData's current value, which postValue updates only once the main thread
     * processes the post, so a selection must be applied before this runs.
     */
    fun startToggledPurchase(activity: Activity) {
        selectedToggleOffer.value?.let { offer ->
            purchaseManager.startPurchase(activity, offer)
        } ?: run {
            // With no selected offer, an UNKNOWN_PRODUCT_NAME internal error for the Google
            // provider is routed to the same popup used for purchase failures.
            showErrorPopup(
                activity,
                PurchaseManager.OngoingPurchaseError.InternalError(
                    PurchaseManager.InternalErrorType.UNKNOWN_PRODUCT_NAME,
                    SubscriptionProvider.GOOGLE
                )
            )
        }
    }

    fun selectToggledOffer(playStoreSubscriptionOffer: PlayStoreSubscriptionOffer?) {
        // postValue can be called from any thread; if several values are posted before the main
        // thread runs, only the last one is delivered.
        _selectedToggleOffer.postValue(playStoreSubscriptionOffer)
    }

    fun startPurchase(activity: Activity, playStoreSubscriptionOffer: PlayStoreSubscriptionOffer) {
        purchaseManager.startPurchase(activity, playStoreSubscriptionOffer)
    }

    fun showErrorPopup(activity: Activity, error: PurchaseManager.OngoingPurchaseError) {
        purchaseManager.showErrorPopup(activity, error)
    }

    fun clearOngoingPurchaseState() {
        purchaseManager.clearOngoingPurchaseState()
    }

    /**
     * Runs the repository setup again; any resulting state change reaches observers through
     * subscriptionsState.
     */
    fun retrySubscriptionsRepositorySetup() {
        subscriptionsRepository.setup()
    }

    /**
     * Example: a template "p/onboarding-{{paywallType}}?lang={{language}}" with a Swedish locale
     * becomes "p/onboarding-" + the type's urlParameter + "?lang=sv"; every occurrence of each
     * placeholder is replaced, and a null paywall gives an empty template and so an empty result.
     */
    fun getPaywallUrl(paywall: PremiumPaywall?, locale: Locale): String {
        val paywallType = getCurrentPaywallType()
        val paywallUrl = getRemoteConfigUrl(paywall)
            .replace(REPLACE_PAYWALL_TYPE_VARIABLE, paywallType.urlParameter)
            .replace(REPLACE_LANGUAGE_VARIABLE, locale.language)
        return paywallUrl
    }

    fun getCurrentPaywallName(paywall: PremiumPaywall?): String? {
        val url = getRemoteConfigUrl(paywall)
        // Takes the last path segment and keeps the text before its first hyphen, e.g.
        // "x/y/onboarding-v2" gives "onboarding"; an empty URL splits into one empty element, so
        // the result is "" rather than null.
        val paywallName = url.split("/").lastOrNull()?.split("-")?.firstOrNull()
        return paywallName
    }

    /**
     * Reads the repository state's current value at call time, so the result reflects the state at
     * that moment and doesn't update by itself.
     */
    fun getCurrentPaywallType(): PremiumPaywallType {
        val paywallState = subscriptionsRepository.state.value
        return if (paywallState is SubscriptionsRepository.SubscriptionsRepositoryState.Subscriptions) {
            when {
                // Sale is checked before trial, so an offer set that has both is shown as SALE.
                paywallState.hasSale() -> PremiumPaywallType.SALE
                paywallState.hasTrial() -> PremiumPaywallType.FREE_TRIAL
                else -> PremiumPaywallType.STANDARD
            }
        } else {
            // Any state other than Subscriptions, such as one not yet loaded or failed, falls back
            // to the standard paywall.
            PremiumPaywallType.STANDARD
        }
    }

    /**
     * Maps each paywall placement to its own remote-config URL template; the when covers every
     * enum entry plus null, so adding a PremiumPaywall entry requires a branch here.
     */
    private fun getRemoteConfigUrl(paywall: PremiumPaywall?): String {
        return when (paywall) {
            PremiumPaywall.CURRENT_USER_PLANNED_ROUTE_RIDE_CURVY ->
                remoteConfigManager.currentUserPlannedRouteRideCurvyPaywallUrl()
            PremiumPaywall.CURRENT_USER_ROUTE_DETAILS_GPX_EXPORT ->
                remoteConfigManager.currentUserRouteDetailsGpxExportPaywallUrl()
            PremiumPaywall.DEALS_PREMIUM_BANNER ->
                remoteConfigManager.dealsPremiumBannerPaywallUrl()
            PremiumPaywall.DYNAMIC_PAYWALL_POPUP ->
                remoteConfigManager.dynamicPaywallPopupPaywallUrl()
            PremiumPaywall.ITINERARY_ROUTING_TYPE_CURVY ->
                remoteConfigManager.itineraryRoutingTypeCurvyPaywallUrl()
            PremiumPaywall.MAIN_MAP_CRASH_DETECTION_BANNER ->
                remoteConfigManager.mainMapCrashDetectionBannerPaywallUrl()
            PremiumPaywall.MAIN_MAP_RIDE_SESSION_CREATE ->
                remoteConfigManager.mainMapRideSessionCreatePaywallUrl()
            PremiumPaywall.MAIN_MAP_SAFETY_TRACKING_ACTIVATE ->
                remoteConfigManager.mainMapSafetyTrackingActivatePaywallUrl()
            PremiumPaywall.MAIN_MAP_SAFETY_TRACKING_EMERGENCY_CONTACT ->
                remoteConfigManager.mainMapSafetyTrackingEmergencyContactPaywallUrl()
            PremiumPaywall.MAIN_MAP_SAFETY_TRACKING_EMERGENCY_FRIEND ->
                remoteConfigManager.mainMapSafetyTrackingEmergencyFriendPaywallUrl()
            PremiumPaywall.MAIN_MAP_RANDOM_DETOUR_SELECT ->
                remoteConfigManager.mainMapRandomDetourSelectPaywallUrl()
            PremiumPaywall.MAP_SETTINGS_CRASH_DETECTION_ACTIVATE ->
                remoteConfigManager.mapSettingsCrashDetectionActivatePaywallUrl()
            PremiumPaywall.MAP_SETTINGS_HAZARD_TYPE_AVG_SPEED_CAMERA ->
                remoteConfigManager.mapSettingsHazardTypeAvgSpeedCameraPaywallUrl()
            PremiumPaywall.MAP_SETTINGS_HAZARD_TYPE_SPEED_CAMERA ->
                remoteConfigManager.mapSettingsHazardTypeSpeedCameraPaywallUrl()
            PremiumPaywall.MAP_SETTINGS_MAP_TYPE_TOPO ->
                remoteConfigManager.mapSettingsMapTypeTopoPaywallUrl()
            PremiumPaywall.MAP_SETTINGS_SPEED_LIMIT_ACTIVATE ->
                remoteConfigManager.mapSettingsSpeedLimitActivatePaywallUrl()
            PremiumPaywall.ONBOARDING ->
                remoteConfigManager.onboardingPaywallUrl()
            PremiumPaywall.OTHER_USER_PLANNED_ROUTE_RIDE_CURVY ->
                remoteConfigManager.otherUserPlannedRouteRideCurvy()
            PremiumPaywall.OTHER_USER_ROUTE_DETAILS_GPX_EXPORT ->
                remoteConfigManager.otherUserRouteDetailsGpxExportPaywallUrl()
            PremiumPaywall.OTHER_USER_ROUTE_DETAILS_NAVIGATE ->
                remoteConfigManager.otherUserRouteDetailsNavigatePaywallUrl()
            PremiumPaywall.PAYWALL_DEEP_LINK ->
                remoteConfigManager.paywallDeepLinkPaywallUrl()
            PremiumPaywall.PLANNING_ROUTING_TYPE_CURVY ->
                remoteConfigManager.planningRoutingTypeCurvyPaywallUrl()
            PremiumPaywall.PROFILE_PREMIUM_BANNER ->
                remoteConfigManager.profilePremiumBannerPaywallUrl()
            PremiumPaywall.RIDE_SESSION_JOIN ->
                remoteConfigManager.rideSessionJoinPaywallUrl()
            PremiumPaywall.ROUND_TRIP_SETTINGS_GENERATE ->
                remoteConfigManager.roundTripSettingsGeneratePaywallUrl()
            PremiumPaywall.ROUTES_GPX_IMPORT ->
                remoteConfigManager.routesGpxImportPaywallUrl()
            PremiumPaywall.SALE_POPUP_DISCOVER_BUTTON ->
                remoteConfigManager.salePopupDiscoverButtonPaywallUrl()
            PremiumPaywall.SETTINGS_EMERGENCY_CONTACT ->
                remoteConfigManager.settingsEmergencyContactPaywallUrl()
            PremiumPaywall.SETTINGS_EMERGENCY_FRIEND ->
                remoteConfigManager.settingsEmergencyFriendPaywallUrl()
            PremiumPaywall.SETTINGS_GPX_IMPORT ->
                remoteConfigManager.settingsGpxImportPaywallUrl()
            PremiumPaywall.SETTINGS_PREMIUM_BUTTON ->
                remoteConfigManager.settingsPremiumButtonPaywallUrl()
            // A null placement yields an empty template, which getPaywallUrl and
            // getCurrentPaywallName pass through as empty strings.
            null -> ""
        }
    }

    companion object {

        /**
         * Literal, case-sensitive markers replaced with String.replace; a template spelling them
         * differently is returned unchanged.
         */
        private const val REPLACE_PAYWALL_TYPE_VARIABLE = "{{paywallType}}"
        private const val REPLACE_LANGUAGE_VARIABLE = "{{language}}"
    }
}
