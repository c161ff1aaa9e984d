package se.talrolor.garraro.data.extensions

import android.net.Uri

/** The scheme of the app's own links, e.g. garraro://tab?index=2. */
const val CUSTOM_SCHEME = "garraro"
/** The host of the web links the app opens, e.g. https://www.ride-share.example/routes/<id>. */
const val APP_LINK_HOST = "www.ride-share.example"

enum class CustomSchemeHost(val host: String) {
    FEATURE_START_GEOLOCATION("start-geolocation"),
    FEATURE_GENERATE_ROUND_TRIP("generate-round-trip"),
    FEATURE_PLAN_ROUTE("plan-route"),
    FEATURE_QUICK_ROUND_TRIPS("quick-round-trips"),
    TAB("tab"),
    FEED_POST("feed-post"),
    WEB_LINK("web-link"),
    STOP("stop")
}

enum class CustomSchemeQueryKey(val key: String) {
    INDEX("index"), POST_ID("postId"), LINK("link")
}

/** The first path segment of an app link; the id follows it. */
enum class AppLinkPath(val path: String) {
    ROUTE("routes"), PLANNED_ROUTE("planned-routes"), JOIN_RIDE_SESSION("ride-session"), PAYWALL_DEEP_LINK("premium")
}

fun Uri.isCustomScheme() = scheme.equals(CUSTOM_SCHEME, ignoreCase = true)

fun Uri.getCustomSchemeHost(): CustomSchemeHost? =
    if (isCustomScheme()) CustomSchemeHost.entries.find { it.host == host } else null

fun Uri.getAppLinkPath(): AppLinkPath? =
    if (host == APP_LINK_HOST) AppLinkPath.entries.find { it.path == pathSegments.firstOrNull() } else null

/** True for a link the app handles itself. */
fun Uri.isSupportedDeepLink() = getCustomSchemeHost() != null || getAppLinkPath() != null
