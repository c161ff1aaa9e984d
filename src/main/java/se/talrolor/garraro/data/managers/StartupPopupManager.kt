/*
 * Decides which startup popup, if any, to show on an activity, and shows at most one per call: a
 * subscription sale screen, a remote-config info popup, a new-feature alert or the monthly premium
 * screen. The decision runs on the injected background dispatcher. It waits until premium status
 * has loaded and subscription state has settled, then shows the chosen popup in a child coroutine
 * on the main dispatcher. A sale popup has priority. Otherwise a new info popup comes before
 * new-feature alerts, which come before the monthly premium popup. Shared preferences record what
 * was shown, and suppressed sale popups are reported to Mixpanel.
 */
package se.talrolor.garraro.data.managers

import android.app.Activity
import android.content.Context
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.MixPanelEventProperty
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.extensions.hoursSince
import se.talrolor.garraro.data.extensions.isSameMonthAs
import se.talrolor.garraro.data.model.PlayStoreSubscriptionOffer
import se.talrolor.garraro.data.model.SubscriptionSaleMetadata
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository
import se.talrolor.garraro.data.repositories.SubscriptionsRepository
import se.talrolor.garraro.data.utils.getDefaultSign
import se.talrolor.garraro.data.utils.getLocale
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.GarraroImageAlert
import se.talrolor.garraro.ui.common.GarraroMultiImageAlert
import se.talrolor.garraro.ui.components.SpeedLimitDisplayType
import se.talrolor.garraro.ui.main.InfoPopupFragment
import se.talrolor.garraro.ui.premium.PremiumPopupFragment
import se.talrolor.garraro.ui.premium.SubscriptionSaleFragment

/**
 * dispatcher runs the decision work, including the blocking HEAD request in validateUrl;
 * mainDispatcher is used only to show UI.
 */
@Singleton
class StartupPopupManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val subscriptionsRepository: SubscriptionsRepository,
    private val premiumSubscriptionRepository: PremiumSubscriptionRepository,
    private val sharedPrefManager: SharedPrefManager,
    private val firebaseRemoteConfigManager: FirebaseRemoteConfigManager,
    private val dispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
) {


    /**
     * Returns at once, because the work runs in a new CoroutineScope. The first calls suspend
     * until premium loading reports false and the subscription state is either Subscriptions or
     * Error, so nothing is decided before both have settled.
     */
    fun checkForPopupsToBeDisplayedOnActivity(activity: Activity) {
        CoroutineScope(dispatcher).launch {
            // Wait for premium status to be loaded
            premiumSubscriptionRepository.isPremiumLoading().first { isPremiumLoading ->
                isPremiumLoadingDone(isPremiumLoading)
            }

            // Fetch subscription info
            val subscriptionState = subscriptionsRepository.state.first { state ->
                isSubscriptionStateReady(state)
            }

            // The Error state casts to null here, so the sale checks fail and only the info,
            // new-feature and premium popups remain possible.
            val subscriptions = subscriptionState as? SubscriptionsRepository.SubscriptionsRepositoryState.Subscriptions

            // A sale is checked before every other popup. shouldShowSubscriptionSalePopup logs its
            // reason for suppressing a sale, so it is evaluated only when hasSale is true.
            if (subscriptions?.hasSale() == true && shouldShowSubscriptionSalePopup(subscriptions.getPrioritizedSaleOffer())) {
                val saleTag = subscriptions.getPrioritizedSaleOffer()?.saleTag ?: ""
                // The show time is stored per sale tag before the popup is launched; the one-hour
                // and interval checks compare against it on later calls.
                sharedPrefManager.setLastSalePopupDate(saleTag, System.currentTimeMillis())
                // The UI runs on the main dispatcher as a child of this coroutine; the return
                // below ends the background block, so no other popup is considered.
                launch(mainDispatcher) {
                    showSubscriptionSalePopup(activity, subscriptions)
                }
                return@launch
            }


            // When no new info popup is pending, a new-feature alert is preferred over the monthly
            // premium popup.
            if (!shouldShowInfoPopup()) {
                if (shouldShowNewFeaturePopup()) {
                    launch(mainDispatcher) {
                        showFirstUnseenNewFeaturePopup(activity)
                    }
                    return@launch
                }
                // A running sale blocks the monthly premium popup even when the sale popup itself
                // was suppressed above.
                if (shouldShowMonthlyPremiumPopup() && subscriptions?.hasSale() != true) {
                    sharedPrefManager.setLastPremiumPopupDate(System.currentTimeMillis())
                    launch(mainDispatcher) {
                        showMonthlyPremiumPopup(activity)
                    }
                }

                return@launch
            }

            // A pending info popup is shown only if its URL answers a HEAD request. On failure
            // nothing is shown this call and the uid is not stored, so the popup is tried again on
            // the next call.
            val validUrl = validateUrl(firebaseRemoteConfigManager.dynamicInfoPopupData()?.url)
            if (!validUrl) return@launch

            // Remote config is read again here; if it no longer has data, nothing is shown.
            val infoPopupData = firebaseRemoteConfigManager.dynamicInfoPopupData() ?: return@launch
            launch(mainDispatcher) {
                showInfoPopup(activity, infoPopupData)
            }
            // Storing the uid makes shouldShowInfoPopup false for this popup on later calls. It
            // runs right after the UI launch is queued, not after the popup appears.
            sharedPrefManager.setLatestInfoPopupUid(infoPopupData.uid)
        }
    }

    /**
     * Returns newPopups in its priority order, minus the features that remote config turns off.
     * Speed limits stay only when both the tracking flag and the navigation flag are on. BEELINE
     * and SHARE_PLANNED_ROUTES have no flag check, so they always stay in the list.
     */
    private fun filteredNewPopups(): List<String> {
        var filteredPopups = newPopups
        if (!firebaseRemoteConfigManager.isExplorerFeatureEnabled()) {
            filteredPopups = filteredPopups.filter { it != EXPLORER_MODE }
        }
        if (!firebaseRemoteConfigManager.placesEnabled()) {
            filteredPopups = filteredPopups.filter { it != PLACES }
        }
        if (!firebaseRemoteConfigManager.topographicMapEnabled()) {
            filteredPopups = filteredPopups.filter { it != TOPOGRAPHIC }
        }
        if (!firebaseRemoteConfigManager.isRideSessionFeatureEnabled()) {
            filteredPopups = filteredPopups.filter { it != RIDE_SESSION }
        }
        if (!firebaseRemoteConfigManager.isSpeedLimitInTrackingFeatureEnabled() || !firebaseRemoteConfigManager.isSpeedLimitInNavigationFeatureEnabled()) {
            filteredPopups = filteredPopups.filter { it != SPEED_LIMITS }
        }
        if (!firebaseRemoteConfigManager.isRandomDetourFeatureEnabled()) {
            filteredPopups =
                filteredPopups.filter { it != RANDOM_DETOUR }
        }
        if (!firebaseRemoteConfigManager.isReRideFeatureEnabled()) {
            filteredPopups = filteredPopups.filter { it != RE_RIDE }
        }

        return filteredPopups
    }

    private fun shouldShowNewFeaturePopup(): Boolean {
        val seenNewPopups = sharedPrefManager.getHasSeenPopups()
        // True when at least one enabled feature name is missing from the seen set. For example,
        // if only RANDOM_DETOUR is disabled and every other name has been seen, the result is
        // false.
        return filteredNewPopups().map { it !in seenNewPopups }.any { it }
    }

    private fun shouldShowInfoPopup(): Boolean {
        val infoPopupData = firebaseRemoteConfigManager.dynamicInfoPopupData() ?: return false
        val latestInfoPopupUid = sharedPrefManager.getLatestInfoPopupUid()

        // An info popup counts as new when remote config provides one and its uid differs from the
        // last stored uid; with no remote data the result is false.
        return infoPopupData.uid != latestInfoPopupUid
    }

    /**
     * Checks that the URL is reachable with a HEAD request sent through Firebase Performance
     * instrumentation. A null or malformed URL throws inside the try and yields false, and so does
     * any connection exception. A non-HTTP connection casts to null, and a null response code is
     * not in 200..399, so that case is false too. Redirect codes from 300 to 399 count as valid.
     */
    private suspend fun validateUrl(url: String?): Boolean {
        return try {
            val urlConnection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as? HttpURLConnection
            urlConnection?.requestMethod = "HEAD"
            urlConnection?.connect()
            urlConnection?.responseCode in 200..399
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Shows only the first unseen enabled feature in newPopups order and then adds it to the seen
     * set, so each call moves on by one feature. With nothing unseen it does nothing. It shows UI,
     * so it must be called on the main thread.
     */
    internal fun showFirstUnseenNewFeaturePopup(activity: Activity) {
        val seenNewPopups = sharedPrefManager.getHasSeenPopups()
        val unseenPopup = filteredNewPopups().firstOrNull { it !in seenNewPopups }
        unseenPopup?.let {
            showNewFeaturePopup(it, activity)
            // The name is marked seen even when showNewFeaturePopup has no branch for it.
            sharedPrefManager.setHasSeenPopups(seenNewPopups + it)
        }
    }

    /**
     * Maps a feature name to its alert. Each branch loads its title and description strings from
     * the activity's resources.
     */
    private fun showNewFeaturePopup(popupName: String, activity: Activity) {
        when (popupName) {
            EXPLORER_MODE -> {
                val exploreModeTitle =
                    activity.getString(R.string.explorer_mode_new_feature_title)
                val exploreModeDescription =
                    activity.getString(R.string.explorer_mode_new_feature_description)

                GarraroImageAlert(
                    title = exploreModeTitle,
                    description = exploreModeDescription,
                    imageResourceId = R.drawable.explorer_mode_new_feature,
                ).show(activity)
            }

            SHARE_PLANNED_ROUTES -> {
                val sharePlannedRoutesTitle =
                    activity.getString(R.string.share_planned_new_feature_title)
                val sharePlannedRoutesDescription =
                    activity.getString(R.string.share_planned_new_feature_description)
                GarraroImageAlert(
                    title = sharePlannedRoutesTitle,
                    description = sharePlannedRoutesDescription,
                    imageResourceId = R.drawable.share_planned_new_feature,
                ).show(activity)
            }

            RANDOM_DETOUR -> {
                val randomDetourTitle =
                    activity.getString(R.string.random_detours_new_feature_title)
                val randomDetourDescription =
                    activity.getString(R.string.random_detours_new_feature_description)
                GarraroImageAlert(
                    title = randomDetourTitle,
                    description = randomDetourDescription,
                    imageResourceId = R.drawable.random_detours_new_feature,
                ).show(activity)
            }

            PLACES -> {
                val placesTitle = activity.getString(R.string.places_new_feature_title)
                val placesDescription =
                    activity.getString(R.string.places_new_feature_stage_1_description)
                val stageOneAlert = GarraroImageAlert(
                    title = placesTitle,
                    description = placesDescription,
                    imageResourceId = R.drawable.places_new_feature_1,
                )

                val placesTitle2 = activity.getString(R.string.places_new_feature_title)
                val placesDescription2 =
                    activity.getString(R.string.places_new_feature_stage_2_description)
                val stageTwoAlert = GarraroImageAlert(
                    title = placesTitle2,
                    description = placesDescription2,
                    imageResourceId = R.drawable.places_new_feature_2,
                )

                // Places has two stages with the same title, combined into one multi-image alert.
                GarraroMultiImageAlert(
                    alerts = listOf(stageOneAlert, stageTwoAlert),
                ).show(activity)
            }

            RE_RIDE -> {
                val reRideTitle = activity.getString(R.string.re_ride_new_feature_title)
                val reRideDescription =
                    activity.getString(R.string.re_ride_new_feature_description)

                // Re-ride passes a raw video resource along with the drawable.
                GarraroImageAlert(
                    title = reRideTitle,
                    description = reRideDescription,
                    imageResourceId = R.drawable.card_ripple,
                    videoResourceId = R.raw.re_ride_new_feature,
                ).show(activity)
            }

            BEELINE -> {
                val beelineTitle =
                    activity.getString(R.string.beeline_new_feature_title)
                val beelineDescription =
                    activity.getString(R.string.beeline_new_feature_description)

                GarraroImageAlert(
                    title = beelineTitle,
                    description = beelineDescription,
                    imageResourceId = R.drawable.beeline_new_feature,
                ).show(activity)
            }

            RIDE_SESSION -> {
                val rideSessionTitle =
                    activity.getString(R.string.ride_session_new_feature_title)
                val rideSessionDescription =
                    activity.getString(R.string.ride_session_new_feature_description)

                GarraroImageAlert(
                    title = rideSessionTitle,
                    description = rideSessionDescription,
                    imageResourceId = R.drawable.ride_session_new_feature,
                ).show(activity)
            }

            TOPOGRAPHIC -> {
                val topographicTitle =
                    activity.getString(R.string.topographic_new_feature_title)
                val topographicDescription =
                    activity.getString(R.string.topographic_new_feature_description)

                GarraroImageAlert(
                    title = topographicTitle,
                    description = topographicDescription,
                    imageResourceId = R.drawable.topo_maps_new_feature,
                ).show(activity)
            }

            SPEED_LIMITS -> {
                val speedLimitsTitle =
                    activity.getString(R.string.speed_limit_new_feature_title)
                val speedLimitsDescription =
                    activity.getString(R.string.speed_limit_new_feature_description)

                // The image follows the sign style for the activity's locale: MUTCD selects the US
                // image, and any other style selects the EU image.
                val useDefaultSign = getDefaultSign(activity.getLocale())
                val imageResId = when (useDefaultSign) {
                    SpeedLimitDisplayType.MUTCD -> R.drawable.us_speed_limits_new_feature
                    else -> R.drawable.eu_speed_limits_new_feature
                }

                GarraroImageAlert(
                    title = speedLimitsTitle,
                    description = speedLimitsDescription,
                    imageResourceId = imageResId,
                ).show(activity)
            }

            else -> {

            }
        }
    }

    /**
     * Reports a suppressed sale popup to Mixpanel with the reason's eventValue; a missing tag is
     * sent as the UNKNOWN property value.
     */
    private fun handleNotDisplayedSaleEvent(saleTag: String?, reason: NotDisplayedReason) {
        MixpanelService.Event.Sales.salePopupNotDisplayed(
            context,
            saleTag ?: MixPanelEventProperty.UNKNOWN.value,
            reason.eventValue,
        )
    }

    /**
     * Runs its checks in this order: premium status, sale metadata, the sale date window, the time
     * since the last sale popup, then the popup interval. The first check that fails is logged
     * with its reason and returns false. Premium status is read from the flow's current value,
     * which the caller has waited to finish loading.
     */
    private fun shouldShowSubscriptionSalePopup(prioritizedSaleOffer: PlayStoreSubscriptionOffer?): Boolean {
        val isPremium = premiumSubscriptionRepository.isPremium().value
        if (isPremium) {
            handleNotDisplayedSaleEvent(prioritizedSaleOffer?.saleTag, NotDisplayedReason.ALREADY_PREMIUM)
            return false
        }

        if (prioritizedSaleOffer?.saleTag == null || prioritizedSaleOffer.saleMetadata == null) {
            handleNotDisplayedSaleEvent(prioritizedSaleOffer?.saleTag, NotDisplayedReason.METADATA_ERROR)
            return false
        } else {
            val currentDate = Date()
            val saleStartDate = prioritizedSaleOffer.saleMetadata.saleStart
            val saleEndDate = prioritizedSaleOffer.saleMetadata.saleEnd
            if (currentDate.before(saleStartDate) || currentDate.after(saleEndDate)) {
                handleNotDisplayedSaleEvent(prioritizedSaleOffer.saleTag, NotDisplayedReason.OUTSIDE_SALE_DATE_WINDOW)
                return false
            } else {
                // With no stored date for this tag, the epoch (0 ms) is used.
                val lastSalePopupDateMillis =
                    sharedPrefManager.getLastSalePopupDate(prioritizedSaleOffer.saleTag)
                        ?: 0L

                val currentPopupDate = currentDate
                val lastPopupDate = Date(lastSalePopupDateMillis)

                // If hoursSince between now and the last popup for this tag yields 0, the popup is
                // suppressed and logged as WITHIN_AN_HOUR.
                if (hoursSince(
                        fromInstant = currentPopupDate,
                        untilInstant = lastPopupDate,
                    ) == 0
                ) {
                    handleNotDisplayedSaleEvent(prioritizedSaleOffer.saleTag, NotDisplayedReason.WITHIN_AN_HOUR)
                    return false
                }

                // The popup appears only when now falls in a different interval slot than the last
                // popup did, so it shows at most once per slot. Two dates that are both outside
                // the interval range map to -1 and count as the same slot.
                val currentPopupIndex = getPopupIntervalsIndex(currentPopupDate, prioritizedSaleOffer.saleMetadata)
                val lastPopupIndex = getPopupIntervalsIndex(lastPopupDate, prioritizedSaleOffer.saleMetadata)

                if (currentPopupIndex == lastPopupIndex) {
                    handleNotDisplayedSaleEvent(prioritizedSaleOffer.saleTag, NotDisplayedReason.SAME_POPUP_INTERVAL)
                }

                return currentPopupIndex != lastPopupIndex
            }
        }
    }

    /**
     * Maps a date to the slot of popupIntervals, which holds hours counted from saleStart. first()
     * and last() bound the range, so the list must not be empty. Example: with intervals [0, 24,
     * 72], 30 hours gives index 1 and 72 hours also gives 1. 80 hours gives -1, and exactly 0
     * hours gives -1 because no value is strictly less than 0.
     */
    private fun getPopupIntervalsIndex(
        currentDate: Date,
        saleMetadata: SubscriptionSaleMetadata,
    ): Int {
        val hoursSinceSaleStart = hoursSince(
            fromInstant = currentDate,
            untilInstant = saleMetadata.saleStart,
        )
        return if (hoursSinceSaleStart < saleMetadata.popupIntervals.first() || hoursSinceSaleStart > saleMetadata.popupIntervals.last()) {
            -1
        } else {
            saleMetadata.popupIntervals.indexOfLast {
                it < hoursSinceSaleStart
            }
        }
    }

    private fun isPremiumLoadingDone(isPremiumLoading: Boolean) = !isPremiumLoading

    /** Any settled state counts: with no store to ask (Error) the popups that need no offer still show. */
    private fun isSubscriptionStateReady(state: SubscriptionsRepository.SubscriptionsRepositoryState) =
        state is SubscriptionsRepository.SubscriptionsRepositoryState.Subscriptions ||
            state == SubscriptionsRepository.SubscriptionsRepositoryState.Error

    /**
     * Each show helper navigates only when the activity implements ActivityCommunicator; otherwise
     * the safe cast yields null and nothing is shown.
     */
    private fun showSubscriptionSalePopup(activity: Activity, subscriptions: SubscriptionsRepository.SubscriptionsRepositoryState.Subscriptions) =
        (activity as? ActivityCommunicator)?.navigateFullscreen(SubscriptionSaleFragment.newInstance(), R.animator.slide_up, R.animator.slide_down)

    private fun showInfoPopup(activity: Activity, infoPopupData: FirebaseRemoteConfigManager.DynamicInfoPopupData) =
        (activity as? ActivityCommunicator)?.navigateFullscreen(InfoPopupFragment.newInstance(infoPopupData), R.animator.slide_up, R.animator.slide_down)

    private fun showMonthlyPremiumPopup(activity: Activity) =
        (activity as? ActivityCommunicator)?.navigateFullscreen(PremiumPopupFragment.newInstance(), R.animator.slide_up, R.animator.slide_down)

    /**
     * Never shown to premium users. With no stored date it shows at once. Otherwise it shows only
     * when isSameMonthAs reports that the stored date and now are not in the same month, which
     * limits it to one per month.
     */
    private fun shouldShowMonthlyPremiumPopup(): Boolean {
        val lastPremiumPopupDateMillis = sharedPrefManager.getLastPremiumPopupDate() ?: 0L
        return if (lastPremiumPopupDateMillis == 0L) {
            premiumSubscriptionRepository.isPremium().value.not()
        } else {
            val isSameMonth = isSameMonthAs(
                Date(lastPremiumPopupDateMillis),
                Date(),
            )
            premiumSubscriptionRepository.isPremium().value.not() && !isSameMonth
        }
    }

    /**
     * The reasons a sale popup can be suppressed; eventValue is the text sent to Mixpanel.
     */
    enum class NotDisplayedReason(val eventValue: String) {
        ALREADY_PREMIUM("Already Premium"),
        OUTSIDE_SALE_DATE_WINDOW("Outside Sale Date Window"),
        WITHIN_AN_HOUR("Within An Hour"),
        SAME_POPUP_INTERVAL("Same Popup Interval"),
        METADATA_ERROR("Metadata Error"),
    }

    companion object {
        /**
         * These names are stored in the seen set in shared preferences, so changing a value makes
         * its popup count as unseen again.
         */
        private const val EXPLORER_MODE = "explorerMode"
        private const val SPEED_LIMITS = "speedLimits"
        private const val TOPOGRAPHIC = "topographic"
        private const val PLACES = "places"
        private const val RANDOM_DETOUR = "randomDetour"
        private const val BEELINE = "beeline"
        private const val RIDE_SESSION = "rideSession"
        private const val SHARE_PLANNED_ROUTES = "sharePlannedRoutes"
        private const val RE_RIDE = "reRide"

        /**
         * The order sets priority, because showFirstUnseenNewFeaturePopup picks the earliest
         * unseen entry. A name left out of this list is never shown, even if showNewFeaturePopup
         * handles it.
         */
        val newPopups = listOf(
            SPEED_LIMITS,
            RANDOM_DETOUR,
            RE_RIDE,
            BEELINE,
            RIDE_SESSION,
            EXPLORER_MODE,
            PLACES,
            TOPOGRAPHIC,
            SHARE_PLANNED_ROUTES,
        )
    }
}
