/*
 * Forwards the user id and named conversion events to the shared AppsFlyerLib instance. Each Event
 * helper sends a fixed event name, and only logLocation attaches values, under the af_lat and
 * af_long keys.
 */
package se.talrolor.garraro.data.Analytics

import android.content.Context
import com.appsflyer.AppsFlyerLib

/** Logs the app's conversion events through the AppsFlyer SDK. */
object AppsFlyerService {
    fun setCustomerUserId(userId: String?) = AppsFlyerLib.getInstance().setCustomerUserId(userId)

    fun getAppsFlyerUID(context: Context): String? = AppsFlyerLib.getInstance().getAppsFlyerUID(context)

    /**
     * A null context skips logEvent, so the event is lost silently. The empty-map default lets
     * value-less events still pass a map.
     */
    private fun log(context: Context?, event: String, values: Map<String, Any> = emptyMap()) {
        context?.let { AppsFlyerLib.getInstance().logEvent(it, event, values) }
    }

    object Event {
        fun logLocation(context: Context?, latitude: Double, longitude: Double) =
            log(context, "af_location_coordinates", mapOf("af_lat" to latitude, "af_long" to longitude))
        fun inviteFriends(context: Context?) = log(context, "af_invite")
        fun startRide(context: Context?) = log(context, "start_ride")
        fun startNavigation(context: Context?) = log(context, "start_navigation")
        fun saveRoute(context: Context?) = log(context, "save_route")
        fun trackedRouteShared(context: Context?) = log(context, "tracked_route_shared")
        fun plannedRouteShared(context: Context?) = log(context, "planned_route_shared")
        fun publishPost(context: Context?) = log(context, "publish_post")
        fun likePost(context: Context?) = log(context, "like_post")
    }
}
