/*
 * Wraps one injected FirebaseRemoteConfig so the rest of the app reads feature flags, experiment
 * names, numeric limits, URLs and JSON settings through typed getters instead of raw keys. On
 * construction it applies custom settings on some build tracks and registers a local defaults map,
 * so reads return a value even before any fetch. Each getter passes a ConfigKey to the private
 * get, which returns the currently active value, then converts it with asBoolean, asLong, asString
 * or a kotlinx JSON decode into one of the nested serializable classes. The JSON getters turn
 * decode failures into null or a fixed fallback list instead of throwing. Server values reach the
 * getters only after fetchAndActivate activates them; apart from the defaults map and the decoder,
 * the instance keeps no state of its own.
 */
package se.talrolor.garraro.data.managers

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import kotlinx.coroutines.tasks.await
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import se.talrolor.garraro.data.enums.GarraroApi
import se.talrolor.garraro.data.utils.BuildTrack
import se.talrolor.garraro.data.utils.getCurrentBuildTrack
import se.talrolor.garraro.ui.onboarding.LandingDesign
import se.talrolor.garraro.ui.onboarding.OnboardingBlock
import se.talrolor.garraro.ui.premium.PremiumBottomViewDesign
import se.talrolor.garraro.ui.premium.PremiumModalDesign
import timber.log.Timber
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One instance per injection graph, so the init block registers settings and defaults on the
 * shared remote config object once rather than once per consumer.
 */
@Singleton
class FirebaseRemoteConfigManager @Inject constructor(private val remoteConfig: FirebaseRemoteConfig) {
    /**
     * The two public constants can be read by other code. EXPERIMENT_NAME_DEFAULT_VALUE is the
     * local default for most experiment name and group keys in configDefaults, so a caller can
     * compare a getter's result with it.
     */
    companion object {
        private const val MAP_STYLE_DEFAULT_VALUE = ""
        private const val TOPOGRAPHIC_DEFAULT_VALUE = "https://tileserver.company.example/topo/{z}/{x}/{y}"
        const val PREMIUM_INFO_DEFAULT_VALUE = "a"
        private const val PREMIUM_TEST_GROUP_NAME_DEFAULT_VALUE = ""
        private const val CANCEL_MANAGE_PADDLE_LINK_DEFAULT_VALUE = "https://www.company.example/profile/account"
        private const val SECONDS_TO_HAZARD_DEFAULT_VALUE = 0

        const val EXPERIMENT_NAME_DEFAULT_VALUE = ""
    }

    /**
     * Target type of mapStyles(). The remote JSON must be an object with all three string fields,
     * e.g. {"dark":"d","light":"l","satellite":"s"}; none of the fields has a default, so a
     * payload missing any of them fails to decode.
     */
    @Serializable
    data class MapStyleSettings(
        val dark: String,
        val light: String,
        val satellite: String
    )

    /**
     * Target type of mapSettingsHazards(). For example, {"global":true,"types":{"a":false}}
     * decodes to global = true and a one-entry map from "a" to false. What the type names mean is
     * decided by the callers.
     */
    @Serializable
    data class MapSettingsHazards(
        val global: Boolean,
        val types: Map<String, Boolean>,
    )

    /**
     * Target type of dynamicInfoPopupData(). All three strings are required, so a payload that
     * lacks uid, name or url does not decode and the getter returns null.
     */
    @Serializable
    data class DynamicInfoPopupData(
        val uid: String,
        val name: String,
        val url: String
    )

    /**
     * Uses the default Json configuration, which rejects unknown properties and non-lenient input.
     * An extra property in any remote JSON payload therefore also makes the matching getter fall
     * back.
     */
    private val jsonDecoder = Json { }

    /**
     * Registered by setDefaults(). The active value for a key falls back to its entry here until a
     * fetched value has been activated. The entries are numbers, booleans or strings, and the
     * getters read them back through the library's string-based value, so 20L for the daily quota
     * comes back as 20 from asLong. Keys with no entry here, such as the paywall URL keys, fall
     * back to the library's static default for their type. Adding an entry for a new key controls
     * what the app sees before any fetch.
     */
    private val configDefaults = mapOf<String, Any>(
        ConfigKey.SOCIAL_FEED_RANKING_ENABLED.key to false,
        ConfigKey.SVEDEA_UI_ENABLED.key to false,
        ConfigKey.SEGMENTS_ENABLED.key to false,
        ConfigKey.FRIEND_REQUEST_DAILY_QUOTA.key to 20L,
        ConfigKey.SEGMENTS_API_URL.key to GarraroApi.SEGMENTS.productionUrl,
        ConfigKey.HAZARDS_API_URL.key to GarraroApi.HAZARDS.productionUrl,
        ConfigKey.ROUTE_ENGINE_API_URL.key to GarraroApi.ROUTE_ENGINE.productionUrl,
        ConfigKey.MINIMUM_ALLOWED_APP_VERSION.key to "3.22.2",
        ConfigKey.PREMIUM_BOTTOM_DESIGN.key to PremiumBottomViewDesign.OLD.remoteConfig,
        ConfigKey.PREMIUM_INFO_DEFAULT_URL.key to "a",
        ConfigKey.PREMIUM_INFO_FREE_TRIAL_URL.key to "a",
        ConfigKey.FREE_TRIAL_EXPIRE_REMINDER_NOTIFICATION.key to false,
        ConfigKey.PREMIUM_MODAL_DESIGN.key to PremiumModalDesign.OLD.remoteConfig,
        ConfigKey.PREMIUM_TEST_GROUP_NAME.key to "",
        ConfigKey.PREMIUM_INFO_DESIGN_EXPERIMENT_NAME.key to EXPERIMENT_NAME_DEFAULT_VALUE,
        ConfigKey.MAP_SETTINGS_HAZARDS.key to "",
        ConfigKey.MAP_STYLE.key to "",
        ConfigKey.TOPOGRAPHIC_MAP_SOURCE.key to "https://tileserver.company.example/topo/{z}/{x}/{y}",
        ConfigKey.TOPOGRAPHIC_MAP_ENABLED.key to false,
        ConfigKey.RAIN_MAP_ENABLED.key to false,
        ConfigKey.SECONDS_TO_HAZARD_WARNING.key to 0,
        ConfigKey.NEW_CURVY_REROUTE_RECALC.key to true,
        ConfigKey.PLACES_API_URL.key to GarraroApi.PLACES.productionUrl,
        ConfigKey.PLACES_ENABLED.key to false,
        ConfigKey.PREMIUM_PRODUCT_EXPERIMENT_NAME.key to EXPERIMENT_NAME_DEFAULT_VALUE,
        ConfigKey.PREMIUM_PRODUCT_EXPERIMENT_GROUP_NAME.key to EXPERIMENT_NAME_DEFAULT_VALUE,
        ConfigKey.PREMIUM_ONE_MONTH_BASE_PLAN_ID.key to "premium-1-month",
        ConfigKey.PREMIUM_SIX_MONTHS_BASE_PLAN_ID.key to "premium-6-months",
        ConfigKey.PREMIUM_TWELVE_MONTHS_BASE_PLAN_ID.key to "premium-12-months",
        ConfigKey.DYNAMIC_INFO_POPUP_DATA.key to "",
        ConfigKey.ONBOARDING_BLOCKS.key to "",
        ConfigKey.ONBOARDING_EXPERIMENT_NAME.key to EXPERIMENT_NAME_DEFAULT_VALUE,
        ConfigKey.ONBOARDING_EXPERIMENT_GROUP.key to EXPERIMENT_NAME_DEFAULT_VALUE,
        ConfigKey.LANDING_SCREEN.key to LandingDesign.OLD_DESIGN.remoteConfigKey,
        ConfigKey.LANDING_SCREEN_VIDEO_URL.key to "",
        ConfigKey.LANDING_SCREEN_EXPERIMENT_NAME.key to EXPERIMENT_NAME_DEFAULT_VALUE,
        ConfigKey.LANDING_SCREEN_EXPERIMENT_GROUP.key to EXPERIMENT_NAME_DEFAULT_VALUE,
        ConfigKey.IS_EXPLORER_FEATURE_ENABLED.key to true,
        ConfigKey.EXPLORER_DEFAULT_CATCH_DISTANCE_IN_METERS.key to 5000,
        ConfigKey.EXPLORER_RELEASE_DISTANCE_OFFSET_IN_METERS.key to 200,
        ConfigKey.EXPLORER_MAX_ITEMS_VISUALIZED.key to 100,
        ConfigKey.EXPLORER_CATCH_DISTANCES_IN_METERS.key to "",
        ConfigKey.EXPLORER_TOGGLE_DEFAULT_VALUE.key to false,
        ConfigKey.CANCEL_PADDLE_SUBSCRIPTION_LINK.key to CANCEL_MANAGE_PADDLE_LINK_DEFAULT_VALUE,
        ConfigKey.MANAGE_PADDLE_SUBSCRIPTION_LINK.key to CANCEL_MANAGE_PADDLE_LINK_DEFAULT_VALUE,
        ConfigKey.IS_CRASH_DETECTION_FEATURE_ENABLED.key to false,
        ConfigKey.LOCATIONS_SEARCH.key to GarraroApi.LOCATIONS.productionUrl,
        ConfigKey.FREE_PARTICIPANT_CAPACITY.key to 3,
        ConfigKey.MAX_PARTICIPANT_CAPACITY.key to 100,
        ConfigKey.IS_RIDE_SESSION_FEATURE_ENABLED.key to false,
        ConfigKey.RIDE_SESSION_EXPIRE_AT_DIFF_SECONDS.key to 120,
        ConfigKey.RIDE_SESSION_UPDATE_THROTTLE_SECONDS.key to 2,
        ConfigKey.IS_RANDOM_DETOUR_FEATURE_ENABLED.key to true,
        ConfigKey.IS_RE_RIDE_FEATURE_ENABLED.key to false,
        ConfigKey.SHOW_ONBOARDING_PREMIUM_SKIP_BUTTON.key to false,
        ConfigKey.SPEED_LIMIT_API_URL.key to GarraroApi.SPEED_LIMIT.productionUrl,
        ConfigKey.RAIN_VIEWER_API_URL.key to "https://api.rainviewer.com/",
        ConfigKey.IS_SPEED_LIMIT_IN_TRACKING_FEATURE_ENABLED.key to false,
        ConfigKey.IS_SPEED_LIMIT_IN_NAVIGATION_FEATURE_ENABLED.key to true,
        ConfigKey.IS_CREATE_RIDE_SESSION_PREMIUM_FEATURE.key to false,
        ConfigKey.RIDE_SESSION_EXPERIMENT_GROUP.key to EXPERIMENT_NAME_DEFAULT_VALUE,
        ConfigKey.RIDE_SESSION_EXPERIMENT_NAME.key to EXPERIMENT_NAME_DEFAULT_VALUE,
        ConfigKey.IS_CRASH_DETECTION_PREMIUM_FEATURE.key to false,
        ConfigKey.CRASH_DETECTION_EXPERIMENT_NAME.key to EXPERIMENT_NAME_DEFAULT_VALUE,
        ConfigKey.CRASH_DETECTION_EXPERIMENT_GROUP.key to EXPERIMENT_NAME_DEFAULT_VALUE,
        ConfigKey.SHOW_ONBOARDING_PREMIUM_SKIP_BUTTON.key to false,
        ConfigKey.ROAD_TYPE_TOOLTIP_ACTIVE.key to false,
        ConfigKey.ROAD_TYPE_TOOLTIP_EXPERIMENT_NAME.key to "",
        ConfigKey.ROAD_TYPE_TOOLTIP_EXPERIMENT_GROUP.key to "",
    )

    /**
     * Runs once per instance, with settings applied before defaults. Both helpers only start
     * asynchronous tasks and never await them, so the constructor returns before the tasks finish.
     */
    init {
        setSettings()
        setDefaults()
    }

    // Here we control keys and their value to be used accross the app
    enum class ConfigKey(val key: String) {
        /**
         * Enum names are used only in code. The constructor string is the parameter name looked up
         * on the server and in configDefaults, so renaming an entry changes nothing remotely, but
         * editing its string changes which value is read. Some names differ from their strings;
         * for example, LOCATIONS_SEARCH reads locationsSearchAPIUrl.
         */
        SOCIAL_FEED_RANKING_ENABLED("socialFeedRankingEnabled"),
        SVEDEA_UI_ENABLED("svedeaUIEnabled"),
        SEGMENTS_ENABLED("segmentsEnabled"),
        FRIEND_REQUEST_DAILY_QUOTA("friendRequestDailyQuota"),
        SEGMENTS_API_URL("segmentsAPIUrl"),
        HAZARDS_API_URL("hazardsAPIUrl"),
        ROUTE_ENGINE_API_URL("routeEngineAPIUrl"),
        MINIMUM_ALLOWED_APP_VERSION("minimumAllowedAppVersion"),
        PREMIUM_BOTTOM_DESIGN("premiumBottomDesign"),
        PREMIUM_INFO_DEFAULT_URL("premiumInfoDefaultURL"),
        PREMIUM_INFO_FREE_TRIAL_URL("premiumInfoFreeTrialURL"),
        PREMIUM_MODAL_DESIGN("premiumModalDesign"),
        FREE_TRIAL_EXPIRE_REMINDER_NOTIFICATION("freeTrialExpireReminderNotification"),
        PREMIUM_TEST_GROUP_NAME("premiumTestGroupName"),
        PREMIUM_INFO_DESIGN_EXPERIMENT_NAME("premiumInfoDesignExperimentName"),
        MAP_SETTINGS_HAZARDS("mapSettingsHazards"),
        MAP_STYLE("mapStyle"),
        TOPOGRAPHIC_MAP_SOURCE("topographicMapSource"),
        TOPOGRAPHIC_MAP_ENABLED("topographicMapEnabled"),
        RAIN_MAP_ENABLED("rainMapEnabled"),
        SECONDS_TO_HAZARD_WARNING("secondsToHazardWarning"),
        NEW_CURVY_REROUTE_RECALC("newCurvyRerouteRecalc"),
        PLACES_API_URL("placesAPIUrl"),
        PLACES_ENABLED("placesEnabled"),
        PREMIUM_ONE_MONTH_BASE_PLAN_ID("premiumOneMonthBasePlanId"),
        PREMIUM_SIX_MONTHS_BASE_PLAN_ID("premiumSixMonthsBasePlanId"),
        PREMIUM_TWELVE_MONTHS_BASE_PLAN_ID("premiumTwelveMonthsBasePlanId"),
        PREMIUM_PRODUCT_EXPERIMENT_NAME("premiumProductExperimentName"),
        PREMIUM_PRODUCT_EXPERIMENT_GROUP_NAME("premiumProductExperimentGroupName"),
        DYNAMIC_INFO_POPUP_DATA("dynamicInformationPopUpData"),
        ONBOARDING_BLOCKS("onboardingBlocks"),
        ONBOARDING_EXPERIMENT_GROUP("onboardingExperimentGroup"),
        ONBOARDING_EXPERIMENT_NAME("onboardingExperimentName"),
        LANDING_SCREEN("landingScreen"),
        LANDING_SCREEN_VIDEO_URL("landingScreenVideoURL"),
        LANDING_SCREEN_EXPERIMENT_GROUP("landingScreenExperimentGroup"),
        LANDING_SCREEN_EXPERIMENT_NAME("landingScreenExperimentName"),
        IS_EXPLORER_FEATURE_ENABLED("isExplorerFeatureEnabled"),
        EXPLORER_CATCH_DISTANCES_IN_METERS("explorerCatchDistancesInMeters"),
        EXPLORER_DEFAULT_CATCH_DISTANCE_IN_METERS("explorerDefaultCatchDistanceInMeters"),
        EXPLORER_MAX_ITEMS_VISUALIZED("explorerMaxItemsVisualized"),
        EXPLORER_RELEASE_DISTANCE_OFFSET_IN_METERS("explorerReleaseDistanceOffsetInMeters"),
        EXPLORER_TOGGLE_DEFAULT_VALUE("explorerToggleDefaultValue"),
        CANCEL_PADDLE_SUBSCRIPTION_LINK("cancelPaddleSubscriptionLink"),
        MANAGE_PADDLE_SUBSCRIPTION_LINK("managePaddleSubscriptionLink"),
        IS_CRASH_DETECTION_FEATURE_ENABLED("isCrashDetectionFeatureEnabled"),
        LOCATIONS_SEARCH("locationsSearchAPIUrl"),
        FREE_PARTICIPANT_CAPACITY("freeParticipantCapacity"),
        MAX_PARTICIPANT_CAPACITY("maxParticipantCapacity"),
        IS_RIDE_SESSION_FEATURE_ENABLED("isRideSessionFeatureEnabled"),
        RIDE_SESSION_EXPIRE_AT_DIFF_SECONDS("rideSessionExpireAtDiffSeconds"),
        RIDE_SESSION_UPDATE_THROTTLE_SECONDS("rideSessionUpdateThrottleSeconds"),
        IS_CREATE_RIDE_SESSION_PREMIUM_FEATURE("isCreateRideSessionPremiumFeature"),
        RIDE_SESSION_EXPERIMENT_GROUP("rideSessionExperimentGroup"),
        RIDE_SESSION_EXPERIMENT_NAME("rideSessionExperimentName"),
        IS_RANDOM_DETOUR_FEATURE_ENABLED("isRandomDetourFeatureEnabled"),
        IS_RE_RIDE_FEATURE_ENABLED("isReRideFeatureEnabled"),
        SHOW_ONBOARDING_PREMIUM_SKIP_BUTTON("showOnboardingPremiumSkipButton"),
        SPEED_LIMIT_API_URL("speedLimitApiUrl"),
        RAIN_VIEWER_API_URL("rainViewerApiUrl"),
        IS_SPEED_LIMIT_IN_TRACKING_FEATURE_ENABLED("isSpeedLimitInTrackingFeatureEnabled"),
        IS_SPEED_LIMIT_IN_NAVIGATION_FEATURE_ENABLED("isSpeedLimitInNavigationFeatureEnabled"),
        IS_CRASH_DETECTION_PREMIUM_FEATURE("isCrashDetectionPremiumFeature"),
        CRASH_DETECTION_EXPERIMENT_GROUP("crashDetectionExperimentGroup"),
        CRASH_DETECTION_EXPERIMENT_NAME("crashDetectionExperimentName"),
        /**
         * The paywall URL keys from here down have no entry in configDefaults. Until a fetched
         * value is activated, their getters return the library's static string default.
         */
        CURRENT_USER_PLANNED_ROUTE_RIDE_CURVY_PAYWALL_URL("currentUserPlannedRouteRideCurvyPaywallUrl"),
        CURRENT_USER_ROUTE_DETAILS_GPX_EXPORT_PAYWALL_URL("currentUserRouteDetailsGpxExportPaywallUrl"),
        DEALS_PREMIUM_BANNER_PAYWALL_URL("dealsPremiumBannerPaywallUrl"),
        DYNAMIC_PAYWALL_POPUP_PAYWALL_URL("dynamicPaywallPopupPaywallUrl"),
        ITINERARY_ROUTING_TYPE_CURVY_PAYWALL_URL("itineraryRoutingTypeCurvyPaywallUrl"),
        MAIN_MAP_CRASH_DETECTION_BANNER_PAYWALL_URL("mainMapCrashDetectionBannerPaywallUrl"),
        MAIN_MAP_RANDOM_DETOUR_SELECT_PAYWALL_URL("mainMapRandomDetourSelectPaywallUrl"),
        MAIN_MAP_RIDE_SESSION_CREATE_PAYWALL_URL("mainMapRideSessionCreatePaywallUrl"),
        MAIN_MAP_SAFETY_TRACKING_ACTIVATE_PAYWALL_URL("mainMapSafetyTrackingActivatePaywallUrl"),
        MAIN_MAP_SAFETY_TRACKING_EMERGENCY_CONTACT_PAYWALL_URL("mainMapSafetyTrackingEmergencyContactPaywallUrl"),
        MAIN_MAP_SAFETY_TRACKING_EMERGENCY_FRIEND_PAYWALL_URL("mainMapSafetyTrackingEmergencyFriendPaywallUrl"),
        MAP_SETTINGS_CRASH_DETECTION_ACTIVATE_PAYWALL_URL("mapSettingsCrashDetectionActivatePaywallUrl"),
        MAP_SETTINGS_HAZARD_TYPE_AVG_SPEED_CAMERA_PAYWALL_URL("mapSettingsHazardTypeAvgSpeedCameraPaywallUrl"),
        MAP_SETTINGS_HAZARD_TYPE_SPEED_CAMERA_PAYWALL_URL("mapSettingsHazardTypeSpeedCameraPaywallUrl"),
        MAP_SETTINGS_MAP_TYPE_TOPO_PAYWALL_URL("mapSettingsMapTypeTopoPaywallUrl"),
        MAP_SETTINGS_SPEED_LIMIT_ACTIVATE_PAYWALL_URL("mapSettingsSpeedLimitActivatePaywallUrl"),
        ONBOARDING_PAYWALL_URL("onboardingPaywallUrl"),
        OTHER_USER_PLANNED_ROUTE_RIDE_CURVY("otherUserPlannedRouteRideCurvyPaywallUrl"),
        OTHER_USER_ROUTE_DETAILS_GPX_EXPORT_PAYWALL_URL("otherUserRouteDetailsGpxExportPaywallUrl"),
        OTHER_USER_ROUTE_DETAILS_NAVIGATE_PAYWALL_URL("otherUserRouteDetailsNavigatePaywallUrl"),
        PAYWALL_DEEP_LINK_PAYWALL_URL("paywallDeepLinkPaywallUrl"),
        PLANNING_ROUTING_TYPE_CURVY_PAYWALL_URL("planningRoutingTypeCurvyPaywallUrl"),
        PROFILE_PREMIUM_BANNER_PAYWALL_URL("profilePremiumBannerPaywallUrl"),
        RIDE_SESSION_JOIN_PAYWALL_URL("rideSessionJoinPaywallUrl"),
        ROUND_TRIP_SETTINGS_GENERATE_PAYWALL_URL("roundTripSettingsGeneratePaywallUrl"),
        ROUTES_GPX_IMPORT_PAYWALL_URL("routesGpxImportPaywallUrl"),
        SALE_POPUP_DISCOVER_BUTTON_PAYWALL_URL("salePopupDiscoverButtonPaywallUrl"),
        SETTINGS_EMERGENCY_CONTACT_PAYWALL_URL("settingsEmergencyContactPaywallUrl"),
        SETTINGS_EMERGENCY_FRIEND_PAYWALL_URL("settingsEmergencyFriendPaywallUrl"),
        SETTINGS_GPX_IMPORT_PAYWALL_URL("settingsGpxImportPaywallUrl"),
        SETTINGS_PREMIUM_BUTTON_PAYWALL_URL("settingsPremiumButtonPaywallUrl"),
        ROAD_TYPE_TOOLTIP_ACTIVE("roadTypeTooltipActive"),
        ROAD_TYPE_TOOLTIP_EXPERIMENT_GROUP("roadTypeTooltipExperimentGroup"),
        ROAD_TYPE_TOOLTIP_EXPERIMENT_NAME("roadTypeTooltipExperimentName"),
    }

    //region Variable Getters
    fun socialFeedRankingEnabled() : Boolean = get(ConfigKey.SOCIAL_FEED_RANKING_ENABLED).asBoolean()

    fun svedeaUIEnabled() : Boolean = get(ConfigKey.SVEDEA_UI_ENABLED).asBoolean()

    fun segmentsEnabled() : Boolean = get(ConfigKey.SEGMENTS_ENABLED).asBoolean()

    /**
     * Reads the value as a Long and narrows it with toInt(). With the default 20L the result is
     * 20; a remote value above Int.MAX_VALUE would wrap when narrowed.
     */
    fun friendRequestDailyQuota() : Int = get(ConfigKey.FRIEND_REQUEST_DAILY_QUOTA).asLong().toInt()

    /**
     * The three API base URLs default to the productionUrl of each GarraroApi entry. A server
     * value changes the endpoint only after fetchAndActivate has activated it.
     */
    fun segmentsApiUrl() : String = get(ConfigKey.SEGMENTS_API_URL).asString()

    fun hazardsApiUrl() : String = get(ConfigKey.HAZARDS_API_URL).asString()

    fun routeEngineApiUrl() : String = get(ConfigKey.ROUTE_ENGINE_API_URL).asString()

    /**
     * Returned as raw text. Comparing it with the running app's version is left to callers.
     */
    fun minimumAllowedAppVersion() : String = get(ConfigKey.MINIMUM_ALLOWED_APP_VERSION).asString()

    /**
     * Reads the string and hands it to PremiumBottomViewDesign.parseFromRemoteConfig. Without a
     * fetched value the string is PremiumBottomViewDesign.OLD.remoteConfig from configDefaults, so
     * the parser receives the OLD design's key.
     */
    fun premiumBottomDesign() : PremiumBottomViewDesign {
        val string = get(ConfigKey.PREMIUM_BOTTOM_DESIGN).asString()

        return PremiumBottomViewDesign.parseFromRemoteConfig(string)
    }

    /**
     * Both premium info URL keys default to the literal a, the same text as the public
     * PREMIUM_INFO_DEFAULT_VALUE, so callers can compare either result with that constant.
     */
    fun premiumInfoDefaultURL() : String {
        return get(ConfigKey.PREMIUM_INFO_DEFAULT_URL).asString()
    }

    fun premiumInfoFreeTrialURL() : String {
        return get(ConfigKey.PREMIUM_INFO_FREE_TRIAL_URL).asString()
    }

    fun freeTrialExpireReminderNotification() : Boolean {
        return get(ConfigKey.FREE_TRIAL_EXPIRE_REMINDER_NOTIFICATION).asBoolean()
    }

    /**
     * Follows the same pattern as premiumBottomDesign(), with PremiumModalDesign.OLD.remoteConfig
     * as the local default string.
     */
    fun premiumModalDesign() : PremiumModalDesign {
        val string = get(ConfigKey.PREMIUM_MODAL_DESIGN).asString()

        return PremiumModalDesign.parseFromRemoteConfig(string)
    }

    fun premiumTestGroupName() : String {
        return get(ConfigKey.PREMIUM_TEST_GROUP_NAME).asString()
    }

    fun premiumInfoDesignExperimentName() : String {
        return get(ConfigKey.PREMIUM_INFO_DESIGN_EXPERIMENT_NAME).asString()
    }

    fun topographicMapEnabled() : Boolean = get(ConfigKey.TOPOGRAPHIC_MAP_ENABLED).asBoolean()

    /**
     * The local default is a template with {z}, {x} and {y} placeholders, and it is returned
     * unfilled; substituting tile coordinates is up to the caller.
     */
    fun topographicMapSource() : String = get(ConfigKey.TOPOGRAPHIC_MAP_SOURCE).asString()

    fun rainMapEnabled() : Boolean = get(ConfigKey.RAIN_MAP_ENABLED).asBoolean()

    /**
     * Defaults to 0 from configDefaults and is narrowed from Long to Int like the other counts.
     */
    fun secondsToHazardWarning() : Int = get(ConfigKey.SECONDS_TO_HAZARD_WARNING).asLong().toInt()

    /**
     * Defaults to true, unlike most boolean keys here, so it stays on unless a fetched value turns
     * it off.
     */
    fun newCurvyRerouteRecalculation() : Boolean = get(ConfigKey.NEW_CURVY_REROUTE_RECALC).asBoolean()

    fun placesEnabled() : Boolean = get(ConfigKey.PLACES_ENABLED).asBoolean()

    fun placesApiUrl() : String = get(ConfigKey.PLACES_API_URL).asString()
    /**
     * The three base plan ids default to the fixed strings premium-1-month, premium-6-months and
     * premium-12-months, so a remote value is needed only to switch plans.
     */
    fun premiumOneMonthBasePlanId() : String = get(ConfigKey.PREMIUM_ONE_MONTH_BASE_PLAN_ID).asString()

    fun premiumSixMonthsBasePlanId() : String = get(ConfigKey.PREMIUM_SIX_MONTHS_BASE_PLAN_ID).asString()

    fun premiumTwelveMonthsBasePlanId() : String = get(ConfigKey.PREMIUM_TWELVE_MONTHS_BASE_PLAN_ID).asString()
    fun premiumProductExperimentName() : String = get(ConfigKey.PREMIUM_PRODUCT_EXPERIMENT_NAME).asString()

    fun premiumProductExperimentGroupName() : String = get(ConfigKey.PREMIUM_PRODUCT_EXPERIMENT_GROUP_NAME).asString()

    /**
     * Decodes the string into MapSettingsHazards. Any exception, including malformed JSON, a
     * missing field or an unknown property, yields null, so callers must handle the absent case.
     * The local default is not a JSON object, so callers also get null before a fetch.
     */
    fun mapSettingsHazards() : MapSettingsHazards? {
        val string = get(ConfigKey.MAP_SETTINGS_HAZARDS).asString()

        return try {
            jsonDecoder.decodeFromString<MapSettingsHazards>(string)
        } catch (e: Exception) {
            null
        }
    }
    /**
     * Follows the same decode-or-null rule as mapSettingsHazards(). Callers get null, never
     * partial styles, when dark, light or satellite is absent.
     */
    fun mapStyles() : MapStyleSettings? {
        val string = get(ConfigKey.MAP_STYLE).asString()

        return try {
            jsonDecoder.decodeFromString<MapStyleSettings>(string)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Before returning null, it logs the decode error at debug level under the tag jsonTest. It is
     * the only JSON getter here that logs its failure.
     */
    fun dynamicInfoPopupData() : DynamicInfoPopupData? {
        val string = get(ConfigKey.DYNAMIC_INFO_POPUP_DATA).asString()

        return try {
            jsonDecoder.decodeFromString<DynamicInfoPopupData>(string)
        } catch (e: Exception) {
            Timber.tag("jsonTest").d("error: ${e.localizedMessage}")
            null
        }
    }

    /**
     * Expects a JSON array of strings, kept in order; for example, ["a","b"] gives a two-element
     * list. On any decode failure, including the local default, it returns the six OnboardingBlock
     * keys in the order listed below, so callers never receive null. A valid empty array []
     * decodes to an empty list and does not trigger the fallback.
     */
    fun onboardingBlocks() : List<String> {
        val string = get(ConfigKey.ONBOARDING_BLOCKS).asString()

        return try {
            jsonDecoder.decodeFromString<List<String>>(string)
        } catch (e: Exception) {
            listOf(
                OnboardingBlock.RIDER_PROFILE.remoteConfigKey,
                OnboardingBlock.USER_NAME.remoteConfigKey,
                OnboardingBlock.USER_LOCATION.remoteConfigKey,
                OnboardingBlock.QUESTIONNAIRE.remoteConfigKey,
                OnboardingBlock.PAYWALL.remoteConfigKey,
                OnboardingBlock.PUSH_NOTIFICATION.remoteConfigKey,
            )
        }
    }

    /**
     * The experiment name and group getters return the raw strings. With no fetched value they
     * equal EXPERIMENT_NAME_DEFAULT_VALUE, because configDefaults maps them to it.
     */
    fun onboardingExperimentName() : String {
        return get(ConfigKey.ONBOARDING_EXPERIMENT_NAME).asString()
    }

    fun onboardingExperimentGroup() : String {
        return get(ConfigKey.ONBOARDING_EXPERIMENT_GROUP).asString()
    }

    /**
     * Returns the raw key, not a LandingDesign. The local default is
     * LandingDesign.OLD_DESIGN.remoteConfigKey, and matching the string against designs is left to
     * callers.
     */
    fun landingScreen() : String {
        return get(ConfigKey.LANDING_SCREEN).asString()
    }

    fun landingScreenVideoURL() : String {
        return get(ConfigKey.LANDING_SCREEN_VIDEO_URL).asString()
    }

    fun landingScreenExperimentName() : String {
        return get(ConfigKey.LANDING_SCREEN_EXPERIMENT_NAME).asString()
    }

    fun landingScreenExperimentGroup() : String {
        return get(ConfigKey.LANDING_SCREEN_EXPERIMENT_GROUP).asString()
    }

    /**
     * Defaults to true, so the feature stays on unless a fetched value sets it to false.
     */
    fun isExplorerFeatureEnabled() : Boolean = get(ConfigKey.IS_EXPLORER_FEATURE_ENABLED).asBoolean()

    /**
     * The catch distance defaults to 5000, the release offset to 200 and the item cap to 100. Each
     * is read as a Long and narrowed to Int.
     */
    fun explorerDefaultCatchDistanceInMeters() : Int = get(ConfigKey.EXPLORER_DEFAULT_CATCH_DISTANCE_IN_METERS).asLong().toInt()

    fun explorerReleaseDistanceOffsetInMeters() : Int = get(ConfigKey.EXPLORER_RELEASE_DISTANCE_OFFSET_IN_METERS).asLong().toInt()

    fun explorerMaxItemsVisualized() : Int = get(ConfigKey.EXPLORER_MAX_ITEMS_VISUALIZED).asLong().toInt()

    /**
     * Expects a JSON object with integer values; for example, {"s":1000,"l":5000} gives a
     * two-entry map. A non-integer value, malformed text or the local default all return null.
     */
    fun explorerCatchDistancesInMeters() : Map<String, Int>? {
        val string = get(ConfigKey.EXPLORER_CATCH_DISTANCES_IN_METERS).asString()

        return try {
            jsonDecoder.decodeFromString<Map<String, Int>>(string)
        } catch (e: Exception) {
            null
        }
    }

    fun explorerToggleDefaultValue() : Boolean = get(ConfigKey.EXPLORER_TOGGLE_DEFAULT_VALUE).asBoolean()

    /**
     * The cancel and manage link keys share one local default constant, so without a fetched value
     * both getters return the same link.
     */
    fun cancelPaddleSubscriptionLink() : String {
        return get(ConfigKey.CANCEL_PADDLE_SUBSCRIPTION_LINK).asString()
    }

    fun managePaddleSubscriptionLink() : String {
        return get(ConfigKey.MANAGE_PADDLE_SUBSCRIPTION_LINK).asString()
    }

    fun isCrashDetectionFeatureEnabled() : Boolean = get(ConfigKey.IS_CRASH_DETECTION_FEATURE_ENABLED).asBoolean()

    fun locationSearchApiUrl() : String = get(ConfigKey.LOCATIONS_SEARCH).asString()

    /**
     * Defaults to 3 here and to 100 for maxParticipantCapacity. The two values are read
     * independently, and no relation between them is enforced here.
     */
    fun freeParticipantCapacity() : Int = get(ConfigKey.FREE_PARTICIPANT_CAPACITY).asLong().toInt()

    fun maxParticipantCapacity() : Int = get(ConfigKey.MAX_PARTICIPANT_CAPACITY).asLong().toInt()

    fun isRideSessionFeatureEnabled() : Boolean = get(ConfigKey.IS_RIDE_SESSION_FEATURE_ENABLED).asBoolean()

    /**
     * Returns whole seconds (default 120 here and 2 for the throttle), so callers convert units
     * themselves.
     */
    fun rideSessionExpireAtDiffSeconds() : Int = get(ConfigKey.RIDE_SESSION_EXPIRE_AT_DIFF_SECONDS).asLong().toInt()

    fun rideSessionUpdateThrottleSeconds() : Int = get(ConfigKey.RIDE_SESSION_UPDATE_THROTTLE_SECONDS).asLong().toInt()

    fun isRandomDetourFeatureEnabled() : Boolean = get(ConfigKey.IS_RANDOM_DETOUR_FEATURE_ENABLED).asBoolean()
    fun isReRideFeatureEnabled() : Boolean = get(ConfigKey.IS_RE_RIDE_FEATURE_ENABLED).asBoolean()

    /**
     * The premium gating flags for ride session creation and crash detection both default to
     * false.
     */
    fun isCreateRideSessionPremiumFeature() : Boolean = get(ConfigKey.IS_CREATE_RIDE_SESSION_PREMIUM_FEATURE).asBoolean()

    fun rideSessionExperimentName() : String {
        return get(ConfigKey.RIDE_SESSION_EXPERIMENT_NAME).asString()
    }

    fun rideSessionExperimentGroup() : String {
        return get(ConfigKey.RIDE_SESSION_EXPERIMENT_GROUP).asString()
    }

    fun isCrashDetectionPremiumFeature() : Boolean = get(ConfigKey.IS_CRASH_DETECTION_PREMIUM_FEATURE).asBoolean()

    fun crashDetectionExperimentGroup() : String {
        return get(ConfigKey.CRASH_DETECTION_EXPERIMENT_GROUP).asString()
    }

    fun crashDetectionExperimentName() : String {
        return get(ConfigKey.CRASH_DETECTION_EXPERIMENT_NAME).asString()
    }

    /**
     * Each getter in this block maps one-to-one to a ConfigKey and returns the string unchanged. A
     * new paywall placement needs both an enum entry and a getter, plus a configDefaults entry if
     * it should have a local default.
     */
    fun currentUserPlannedRouteRideCurvyPaywallUrl() : String = get(ConfigKey.CURRENT_USER_PLANNED_ROUTE_RIDE_CURVY_PAYWALL_URL).asString()
    fun currentUserRouteDetailsGpxExportPaywallUrl() : String = get(ConfigKey.CURRENT_USER_ROUTE_DETAILS_GPX_EXPORT_PAYWALL_URL).asString()
    fun dealsPremiumBannerPaywallUrl() : String = get(ConfigKey.DEALS_PREMIUM_BANNER_PAYWALL_URL).asString()
    fun dynamicPaywallPopupPaywallUrl() : String = get(ConfigKey.DYNAMIC_PAYWALL_POPUP_PAYWALL_URL).asString()
    fun itineraryRoutingTypeCurvyPaywallUrl() : String = get(ConfigKey.ITINERARY_ROUTING_TYPE_CURVY_PAYWALL_URL).asString()
    fun mainMapCrashDetectionBannerPaywallUrl() : String = get(ConfigKey.MAIN_MAP_CRASH_DETECTION_BANNER_PAYWALL_URL).asString()
    fun mainMapRandomDetourSelectPaywallUrl() : String = get(ConfigKey.MAIN_MAP_RANDOM_DETOUR_SELECT_PAYWALL_URL).asString()
    fun mainMapRideSessionCreatePaywallUrl() : String = get(ConfigKey.MAIN_MAP_RIDE_SESSION_CREATE_PAYWALL_URL).asString()
    fun mainMapSafetyTrackingActivatePaywallUrl() : String = get(ConfigKey.MAIN_MAP_SAFETY_TRACKING_ACTIVATE_PAYWALL_URL).asString()
    fun mainMapSafetyTrackingEmergencyContactPaywallUrl() : String = get(ConfigKey.MAIN_MAP_SAFETY_TRACKING_EMERGENCY_CONTACT_PAYWALL_URL).asString()
    fun mainMapSafetyTrackingEmergencyFriendPaywallUrl() : String = get(ConfigKey.MAIN_MAP_SAFETY_TRACKING_EMERGENCY_FRIEND_PAYWALL_URL).asString()
    fun mapSettingsCrashDetectionActivatePaywallUrl() : String = get(ConfigKey.MAP_SETTINGS_CRASH_DETECTION_ACTIVATE_PAYWALL_URL).asString()
    fun mapSettingsHazardTypeAvgSpeedCameraPaywallUrl() : String = get(ConfigKey.MAP_SETTINGS_HAZARD_TYPE_AVG_SPEED_CAMERA_PAYWALL_URL).asString()
    fun mapSettingsHazardTypeSpeedCameraPaywallUrl() : String = get(ConfigKey.MAP_SETTINGS_HAZARD_TYPE_SPEED_CAMERA_PAYWALL_URL).asString()
    fun mapSettingsMapTypeTopoPaywallUrl() : String = get(ConfigKey.MAP_SETTINGS_MAP_TYPE_TOPO_PAYWALL_URL).asString()
    fun mapSettingsSpeedLimitActivatePaywallUrl() : String = get(ConfigKey.MAP_SETTINGS_SPEED_LIMIT_ACTIVATE_PAYWALL_URL).asString()
    fun onboardingPaywallUrl() : String = get(ConfigKey.ONBOARDING_PAYWALL_URL).asString()
    /**
     * The method name lacks the PaywallUrl suffix, but the key it reads is
     * otherUserPlannedRouteRideCurvyPaywallUrl.
     */
    fun otherUserPlannedRouteRideCurvy() : String = get(ConfigKey.OTHER_USER_PLANNED_ROUTE_RIDE_CURVY).asString()
    fun otherUserRouteDetailsGpxExportPaywallUrl() : String = get(ConfigKey.OTHER_USER_ROUTE_DETAILS_GPX_EXPORT_PAYWALL_URL).asString()
    fun otherUserRouteDetailsNavigatePaywallUrl() : String = get(ConfigKey.OTHER_USER_ROUTE_DETAILS_NAVIGATE_PAYWALL_URL).asString()
    fun paywallDeepLinkPaywallUrl() : String = get(ConfigKey.PAYWALL_DEEP_LINK_PAYWALL_URL).asString()
    fun planningRoutingTypeCurvyPaywallUrl() : String = get(ConfigKey.PLANNING_ROUTING_TYPE_CURVY_PAYWALL_URL).asString()
    fun profilePremiumBannerPaywallUrl() : String = get(ConfigKey.PROFILE_PREMIUM_BANNER_PAYWALL_URL).asString()
    fun rideSessionJoinPaywallUrl() : String = get(ConfigKey.RIDE_SESSION_JOIN_PAYWALL_URL).asString()

    fun roundTripSettingsGeneratePaywallUrl() : String = get(ConfigKey.ROUND_TRIP_SETTINGS_GENERATE_PAYWALL_URL).asString()

    fun routesGpxImportPaywallUrl() : String = get(ConfigKey.ROUTES_GPX_IMPORT_PAYWALL_URL).asString()

    fun settingsEmergencyContactPaywallUrl() : String = get(ConfigKey.SETTINGS_EMERGENCY_CONTACT_PAYWALL_URL).asString()

    fun settingsEmergencyFriendPaywallUrl() : String = get(ConfigKey.SETTINGS_EMERGENCY_FRIEND_PAYWALL_URL).asString()

    fun settingsGpxImportPaywallUrl() : String = get(ConfigKey.SETTINGS_GPX_IMPORT_PAYWALL_URL).asString()

    fun settingsPremiumButtonPaywallUrl() : String = get(ConfigKey.SETTINGS_PREMIUM_BUTTON_PAYWALL_URL).asString()

    fun salePopupDiscoverButtonPaywallUrl() : String = get(ConfigKey.SALE_POPUP_DISCOVER_BUTTON_PAYWALL_URL).asString()

    /**
     * Returns false unless an activated fetched value says otherwise.
     */
    fun showOnboardingPremiumSkipButton() : Boolean = get(ConfigKey.SHOW_ONBOARDING_PREMIUM_SKIP_BUTTON).asBoolean()

    fun speedLimitApiUrl() : String = get(ConfigKey.SPEED_LIMIT_API_URL).asString()

    /**
     * The two speed limit flags have opposite local defaults: false for tracking and true for
     * navigation.
     */
    fun isSpeedLimitInTrackingFeatureEnabled() : Boolean = get(ConfigKey.IS_SPEED_LIMIT_IN_TRACKING_FEATURE_ENABLED).asBoolean()

    fun isSpeedLimitInNavigationFeatureEnabled() : Boolean = get(ConfigKey.IS_SPEED_LIMIT_IN_NAVIGATION_FEATURE_ENABLED).asBoolean()

    /**
     * The road type tooltip keys default to literals in configDefaults rather than to
     * EXPERIMENT_NAME_DEFAULT_VALUE, so changing that constant would not change their defaults.
     */
    fun roadTypeTooltipActive() : Boolean = get(ConfigKey.ROAD_TYPE_TOOLTIP_ACTIVE).asBoolean()

    fun roadTypeTooltipExperimentGroup() : String {
        return get(ConfigKey.ROAD_TYPE_TOOLTIP_EXPERIMENT_GROUP).asString()
    }

    fun roadTypeTooltipExperimentName() : String {
        return get(ConfigKey.ROAD_TYPE_TOOLTIP_EXPERIMENT_NAME).asString()
    }
    //endregion

    // Custom settings are only applied on debug and fish builds
    private fun setSettings() {
        // Only the DEBUG and FISH tracks apply custom settings; any other track leaves the
        // library's own settings in place.
        val buildTrack = getCurrentBuildTrack()
        if (buildTrack == BuildTrack.DEBUG || buildTrack == BuildTrack.FISH) {
            val configSettings = remoteConfigSettings {
            }

            // The returned task is not awaited. It is started before setDefaults only because init
            // calls the two helpers in that order.
            remoteConfig.setConfigSettingsAsync(configSettings)
        }
    }

    /**
     * Every getter reads through here. It returns the active value for the key: the last activated
     * fetched value if one exists, otherwise the configDefaults entry, otherwise the library's
     * static default. The read is local and makes no network call.
     */
    private fun get(value: ConfigKey): FirebaseRemoteConfigValue {
        return remoteConfig.getValue(value.key)
    }

    /**
     * Hands configDefaults to the library asynchronously and does not await the task.
     */
    private fun setDefaults() {
        remoteConfig.setDefaultsAsync(configDefaults)
    }

    /**
     * Fetches from the server and activates the result in one step, suspending until the task
     * finishes. It returns true only when new values were activated; it returns false when the
     * fetched values were already active, and it also returns false when any exception, such as a
     * network failure or fetch throttling, is caught. Callers cannot tell these cases apart from
     * the result. The getters see new values only after an activation.
     */
    suspend fun fetchAndActivate() : Boolean {
        return try {
            remoteConfig.fetchAndActivate().await()
        } catch (e: Exception) {
            return false
        }
    }
}
