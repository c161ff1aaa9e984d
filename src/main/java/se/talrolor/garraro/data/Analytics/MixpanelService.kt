/*
 * Turns app actions into Mixpanel events, people-profile updates and super properties. Each helper
 * builds name–value pairs, the private json turns them into a JSONObject of strings, and track,
 * setUser or incrementUser send the result through the SDK instance. Event groups either send at
 * once through a function, or, as TrackedEvent subclasses, capture their properties when
 * constructed and send them later when track(context) is called. identify ties later events and
 * profile writes to a user id, and reset drops that identity again.
 */
package se.talrolor.garraro.data.Analytics

import android.content.Context
import com.google.firebase.auth.UserInfo
import com.mapbox.geojson.Point
import com.mixpanel.android.mpmetrics.MixpanelAPI
import java.util.Date
import org.json.JSONObject
import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.MapType
import se.talrolor.garraro.data.enums.PremiumPaywallType
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.local.WaypointType
import se.talrolor.garraro.data.managers.SignOutType
import se.talrolor.garraro.data.model.CameraAngleSetting
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.Place
import se.talrolor.garraro.data.model.RoundTripSettings
import se.talrolor.garraro.data.model.Route
import se.talrolor.garraro.data.model.Segment
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostModel
import se.talrolor.garraro.data.model.UserPlanType
import se.talrolor.garraro.data.model.WaypointSource
import se.talrolor.garraro.ui.premium.SkipButtonPlacement

/**
 * Tracks the app's analytics through the Mixpanel SDK: events, screens, user and super
 * properties. Calls without a context are dropped.
 */
@Suppress("FunctionName")
object MixpanelService {
    /**
     * Looks the instance up from the context and the token string resource on every call instead
     * of keeping a field, so nothing here can send without a Context.
     */
    private fun api(context: Context) = MixpanelAPI.getInstance(context, context.getString(R.string.mixpanel_token), false)

    /**
     * Every value is stringified: true, 3 and 12.5 go out as "true", "3" and "12.5", and a Date as
     * its toString text. Pairs whose value is null are left out rather than sent as JSON null. For
     * example, ("entryPoint" to null, "routeId" to "r1") sends only routeId. If a key repeats,
     * associate keeps the last value.
     */
    private fun json(properties: Array<out Pair<String, Any?>>) =
        JSONObject(properties.filter { it.second != null }.associate { it.first to it.second.toString() })

    /**
     * The JSON is built only inside let, so a null context costs nothing beyond the vararg array.
     * The event name reaches Mixpanel unchanged.
     */
    private fun track(context: Context?, event: String, vararg properties: Pair<String, Any?>) {
        context?.let { api(it).track(event, json(properties)) }
    }

    /**
     * Writes to the profile of the user last passed to identify. Each call touches only the keys
     * whose values are non-null.
     */
    private fun setUser(context: Context?, vararg properties: Pair<String, Any?>) {
        context?.let { api(it).people.set(json(properties)) }
    }

    /**
     * Adds 1.0 to the numeric profile property per call, so each share or like counts once.
     */
    private fun incrementUser(context: Context?, property: String) {
        context?.let { api(it).people.increment(property, 1.0) }
    }

    /**
     * With a null point both coordinates are null and json drops them, so such events carry no
     * latitude or longitude key at all.
     */
    private fun position(point: Point?) = arrayOf("latitude" to point?.latitude(), "longitude" to point?.longitude())

    /**
     * Shared route properties, sent as strings in whatever units the Route model holds.
     */
    private fun route(route: Route) = arrayOf("routeId" to route.id, "distance" to route.distance, "duration" to route.duration)

    /**
     * Each SocialFeed event carries these two keys, with the type text taken from post.type.type.
     */
    private fun post(post: FeedPostModel) = arrayOf("postId" to post.id, "postType" to post.type.type)

    /**
     * The road type is sent as its routePlannerKey. Round trips pass null here, so their events
     * have no roadType key.
     */
    private fun routeSettings(roadType: RoadType?, ferries: Boolean, tolls: Boolean, unpaved: Boolean) =
        arrayOf("roadType" to roadType?.routePlannerKey, "avoidFerries" to ferries, "avoidTolls" to tolls, "avoidUnpaved" to unpaved)

    /**
     * Sends the requested distance in meters and the direction in degrees, as held by the
     * settings.
     */
    private fun roundTrip(settings: RoundTripSettings) =
        arrayOf("desiredDistance" to settings.distanceInMeters, "direction" to settings.directionDegrees)

    /** An event that is built first and tracked later. */
    open class TrackedEvent(private val name: String, private vararg val properties: Pair<String, Any?>) {
        // Having more arguments than this member, the call resolves to the object's private track.
        // The properties were evaluated when the subclass was constructed, so a PauseRide built
        // now and tracked later sends the coordinates read at construction.
        fun track(context: Context?) = track(context, name, *properties)
    }

    /**
     * Only creates or fetches the instance, so the SDK is set up before the first event needs it.
     */
    fun start(context: Context) {
        api(context)
    }

    /**
     * A null id is ignored, and the current Mixpanel identity stays as it was.
     */
    fun identify(context: Context, userId: String?) {
        userId?.let { api(context).identify(it) }
    }

    /**
     * Delegates to Mixpanel's reset, which clears the identity set by identify along with
     * registered super properties.
     */
    fun reset(context: Context) = api(context).reset()

    /**
     * Pushes queued data to Mixpanel now through flush; nothing else is torn down here.
     */
    fun destroy(context: Context) = api(context).flush()

    object Screen {
        // The screen type is written fully qualified because this object's own name, Screen, would
        // otherwise shadow it. A null screenState is dropped, so the event then carries only the
        // screen key.
        fun track(context: Context?, screen: se.talrolor.garraro.data.Analytics.Screen, screenState: ScreenState? = null) =
            track(context, "Screen Viewed", "screen" to screen.name, "screenState" to screenState?.name)
    }

    object SuperProperty {
        object SelectedMapStyle {
            fun setSelectedMapStyle(context: Context?, mapType: MapType, isNightMode: Boolean) {
                // Mixpanel attaches registered super properties to every later event from this
                // instance, so each event records the style and night mode in effect when it was
                // sent. Calling again overwrites both keys.
                context?.let { api(it).registerSuperProperties(json(arrayOf("mapStyle" to mapType.name, "nightMode" to isNightMode))) }
            }
        }
    }

    object Event {
        fun startTimer(context: Context?, event: MixpanelEvent) {
            // timeEvent starts Mixpanel's timer for this name. The next event tracked under the
            // same name receives the elapsed duration.
            context?.let { api(it).timeEvent(event.eventName) }
        }

        object App {
            /**
             * Events without properties are singletons, so AppRatingDisplayed.track(context) sends
             * the event directly with no construction step.
             */
            object AppRatingDisplayed : TrackedEvent("App Rating Displayed")
        }

        object Authentication {
            /**
             * The sign-out type is sent by its name.
             */
            fun logout(context: Context?, signOutType: SignOutType) = track(context, "Logout", "type" to signOutType.name)
        }

        object Crash {
            object CrashDetected : TrackedEvent("Crash Detected")
            object CrashDetectionPhaseOne : TrackedEvent("Crash Detection Phase One")
            fun crashFeedback(context: Context?, reason: String) = track(context, "Crash Feedback", "reason" to reason)
        }

        object Experiment {
            /**
             * The backslash keeps Kotlin from reading $experiment_started as a string template, so
             * the name is sent literally. A null experiment or variant name omits that key.
             */
            fun experimentStarted(context: Context?, experimentName: String?, groupName: String?) =
                track(context, "\$experiment_started", "Experiment name" to experimentName, "Variant name" to groupName)
        }

        object ExplorerMode {
            fun explorerModeToggled(context: Context?, enabled: Boolean) = track(context, "Explorer Mode Toggled", "enabled" to enabled)
        }

        object Friends {
            /**
             * Unlike the objects, classes take arguments and are built for each event. For
             * example, AddEmergencyContact(true).track(context) sends fromContacts as "true".
             */
            class AddEmergencyContact(fromContacts: Boolean) : TrackedEvent("Add Emergency Contact", "fromContacts" to fromContacts)
            object InviteFriends : TrackedEvent("Invite Friends")
        }

        object HazardWarnings {
            fun hazardWarningsToggled(context: Context?, enabled: Boolean) = track(context, "Hazard Warnings Toggled", "enabled" to enabled)
        }

        object Map {
            /**
             * The spread puts latitude and longitude between the name and safetyTracking, and a
             * null point drops both.
             */
            class PauseRide(point: Point?, safetyTracking: Boolean) :
                TrackedEvent("Pause Ride", *position(point), "safetyTracking" to safetyTracking)
            class ResumeRide(point: Point?, safetyTracking: Boolean) :
                TrackedEvent("Resume Ride", *position(point), "safetyTracking" to safetyTracking)
            class TooShortRide(point: Point?) : TrackedEvent("Too Short Ride", *position(point))
            class PreviewOnMap(waypointsCount: Int) : TrackedEvent("Preview On Map", "waypoints" to waypointsCount)
            /**
             * The entry point is sent as its display value, so TRIP_PLANNER sends "Trip Planner".
             * A null entry point omits the key.
             */
            class StartNavigation(startNavigationEntryPoint: EntryPoint?, center: Point?, waypointsCount: Int, isSafetyTrackingEnabled: Boolean) :
                TrackedEvent(
                    "Start Navigation", "entryPoint" to startNavigationEntryPoint?.value, *position(center),
                    "waypoints" to waypointsCount, "safetyTracking" to isSafetyTrackingEnabled
                )

            /**
             * The three arguments are sent as given, with the boolean flags becoming "true" or
             * "false".
             */
            fun startRide(context: Context?, safetyTracking: Boolean, waypointsCount: Int, followLine: Boolean) =
                track(context, "Start Ride", "safetyTracking" to safetyTracking, "waypoints" to waypointsCount, "followLine" to followLine)

            fun endRide(context: Context?, point: Point?, safetyTracking: Boolean, distance: Double, samples: Int) =
                track(context, "End Ride", *position(point), "safetyTracking" to safetyTracking, "distance" to distance, "samples" to samples)
        }

        object MapScreen {
            fun startTrackingTapped(context: Context?) = track(context, "Start Tracking Tapped")
        }

        object MapSettings {
            /**
             * The camera setting is sent by its name, and so is the map type in mapStyleChanged.
             */
            fun cameraModeChanged(context: Context?, setting: CameraAngleSetting) = track(context, "Camera Mode Changed", "mode" to setting.name)
            fun crashDetectionToggled(context: Context?, enabled: Boolean) = track(context, "Crash Detection Toggled", "enabled" to enabled)
            fun mapStyleChanged(context: Context?, mapType: MapType) = track(context, "Map Style Changed", "mapStyle" to mapType.name)
            fun showSpeedLimitToggled(context: Context?, enabled: Boolean) = track(context, "Show Speed Limit Toggled", "enabled" to enabled)
            fun showSpeedometerToggled(context: Context?, enabled: Boolean) = track(context, "Show Speedometer Toggled", "enabled" to enabled)
        }

        object Onboarding {
            fun premiumSkipOnboarding(context: Context?, placement: SkipButtonPlacement) =
                track(context, "Premium Skip Onboarding", "placement" to placement.name)
        }

        object Places {
            /**
             * A place without a category sends only placeId, because the null category name is
             * dropped.
             */
            fun placeSelected(context: Context?, place: Place) =
                track(context, "Place Selected", "placeId" to place.id, "category" to place.category?.name)
        }

        object PlannedRoute {
            fun sharedSaved(context: Context?, routeId: String, isRenamed: Boolean) =
                track(context, "Shared Planned Route Saved", "routeId" to routeId, "renamed" to isRenamed)
        }

        object Premium {
            /**
             * The paywall type is sent as its urlParameter. entryPoint, type and locale may each
             * be null, and a null one is not sent.
             */
            fun premiumInfoOpened(context: Context?, entryPoint: String?, paywallName: String, type: PremiumPaywallType?, locale: String?) =
                track(context, "Premium Info Opened", "entryPoint" to entryPoint, "paywallName" to paywallName, "paywallType" to type?.urlParameter, "locale" to locale)

            fun premiumPurchaseInitiated(
                context: Context?, planEventName: String, saleTag: String?, entryPoint: String?, purchaseMethod: String,
                premiumPaywallType: PremiumPaywallType?, locale: String?
            ) = track(
                context, "Premium Purchase Initiated", "plan" to planEventName, "saleTag" to saleTag, "entryPoint" to entryPoint,
                "paywallName" to purchaseMethod, "paywallType" to premiumPaywallType?.urlParameter, "locale" to locale
            )

            fun purchasePremium(
                context: Context?, planType: UserPlanType, trialEndDate: String?, memberSince: Date?, routesCount: Int?,
                entryPoint: String?, paywallName: String?, type: PremiumPaywallType?, language: String?
            ) = track(
                context, "Purchase Premium", "planType" to planType.name, "saleTag" to trialEndDate, "memberSince" to memberSince,
                "routes" to routesCount, "entryPoint" to entryPoint, "paywallName" to paywallName, "paywallType" to type?.urlParameter,
                "language" to language
            )
        }

        object RandomDetours {
            /**
             * deltaDuration is sent under deltaMinutes exactly as the caller passes it.
             */
            fun randomDetourRequested(context: Context?, isReroll: Boolean, deltaDuration: Int) =
                track(context, "Random Detour Requested", "reroll" to isReroll, "deltaMinutes" to deltaDuration)
            fun randomDetourConfirmed(context: Context?) = track(context, "Random Detour Confirmed")
            fun routeLegSelected(context: Context?) = track(context, "Route Leg Selected")
        }

        object RideSession {
            fun rideSessionShared(context: Context?, rideSessionId: String, platform: Platform) =
                track(context, "Ride Session Shared", "rideSessionId" to rideSessionId, "platform" to platform.name)
        }

        object RoundTrip {
            fun generateRouteClicked(context: Context?) = track(context, "Generate Route Clicked")
            fun planRouteButtonClicked(context: Context?) = track(context, "Plan Route Button Clicked")
            fun roundTripButtonClicked(context: Context?) = track(context, "Round Trip Button Clicked")
            fun roundTripEdited(context: Context?) = track(context, "Round Trip Edited")

            /**
             * Merges the recalculation flag, the round-trip settings, the three avoid flags,
             * distance and duration into one event. roadType is passed as null, so that key is
             * left out.
             */
            fun roundTripRequested(
                context: Context?, isRecalculated: Boolean, settings: RoundTripSettings, ferries: Boolean, tolls: Boolean,
                unpaved: Boolean, distance: Int, duration: Int
            ) = track(
                context, "Round Trip Requested", "recalculated" to isRecalculated, *roundTrip(settings),
                *routeSettings(null, ferries, tolls, unpaved), "distance" to distance, "duration" to duration
            )

            /**
             * Sends the same keys as roundTripRequested except distance and duration.
             */
            fun roundTripRequestError(context: Context?, isRecalculated: Boolean, settings: RoundTripSettings, ferries: Boolean, tolls: Boolean, unpaved: Boolean) =
                track(context, "Round Trip Request Error", "recalculated" to isRecalculated, *roundTrip(settings), *routeSettings(null, ferries, tolls, unpaved))
        }

        object Route {
            /**
             * The parameter type is fully qualified because the enclosing object Route hides the
             * model class. route(route) still calls the private helper, since a non-function
             * parameter can't be invoked.
             */
            class DeleteRoute(afterRide: Boolean, route: se.talrolor.garraro.data.model.Route) :
                TrackedEvent("Delete Route", "afterRide" to afterRide, *route(route))
            class SaveRoute(entryPoint: EntryPoint?, route: se.talrolor.garraro.data.model.Route) :
                TrackedEvent("Save Route", "entryPoint" to entryPoint?.value, *route(route))
        }

        object Routes {
            /**
             * Same property layout as SaveRoute: the entry point's display value followed by the
             * shared route keys.
             */
            class ViewRouteDetailPage(entryPoint: EntryPoint?, route: se.talrolor.garraro.data.model.Route) :
                TrackedEvent("View Route Detail Page", "entryPoint" to entryPoint?.value, *route(route))
        }

        object RouteUpload {
            /**
             * Each file event carries the routeId it concerns, so failures can be matched to a
             * route.
             */
            fun errorCreatingRouteFile(context: Context?, routeId: String) = track(context, "Error Creating Route File", "routeId" to routeId)
            fun errorReadingRouteFileForSaving(context: Context?, routeId: String) =
                track(context, "Error Reading Route File For Saving", "routeId" to routeId)
            fun rideRestoredFromFile(context: Context?, distance: Double, duration: Int) =
                track(context, "Ride Restored From File", "distance" to distance, "duration" to duration)
            /**
             * fileSize is passed through as the caller's Long, stringified like every other value.
             */
            fun routeFileSaved(context: Context?, routeId: String, fileSize: Long) =
                track(context, "Route File Saved", "routeId" to routeId, "fileSize" to fileSize)
            fun unsavedRouteAlertAnswered(context: Context?, saved: Boolean) = track(context, "Unsaved Route Alert Answered", "saved" to saved)
        }

        object Routing {
            /**
             * waypoints is the size of the coordinates list, so an empty list sends "0". The road
             * type and avoid flags follow through routeSettings.
             */
            fun routeRequested(
                context: Context?, distance: Int, duration: Int, coordinates: List<Coordinate>, roadType: RoadType,
                ferries: Boolean, tolls: Boolean, unpaved: Boolean
            ) = track(
                context, "Route Requested", "distance" to distance, "duration" to duration, "waypoints" to coordinates.size,
                *routeSettings(roadType, ferries, tolls, unpaved)
            )

            fun routeRequestError(context: Context?, coordinates: List<Coordinate>, roadType: RoadType, ferries: Boolean, tolls: Boolean, unpaved: Boolean) =
                track(context, "Route Request Error", "waypoints" to coordinates.size, *routeSettings(roadType, ferries, tolls, unpaved))
        }

        object Sales {
            /**
             * Both the sale tag and the caller's reason text are always sent, since neither
             * parameter is nullable.
             */
            fun salePopupNotDisplayed(context: Context?, saleTag: String, reason: String) =
                track(context, "Sale Popup Not Displayed", "saleTag" to saleTag, "reason" to reason)
        }

        object Segments {
            /**
             * The segment's road surface is sent by its name alongside its id.
             */
            fun segmentSelected(context: Context?, segment: Segment) =
                track(context, "Segment Selected", "segmentId" to segment.id, "roadSurface" to segment.roadSurface.name)
        }

        object Share {
            /**
             * The three share events differ only in event name; each sends the route id and the
             * platform's name.
             */
            fun trackedRoute(context: Context?, routeId: String, platform: Platform) =
                track(context, "Tracked Route Shared", "routeId" to routeId, "platform" to platform.name)
            fun plannedRoute(context: Context?, routeId: String, platform: Platform) =
                track(context, "Planned Route Shared", "routeId" to routeId, "platform" to platform.name)
            fun reRideShared(context: Context?, routeId: String, platform: Platform) =
                track(context, "Re-Ride Shared", "routeId" to routeId, "platform" to platform.name)
        }

        object SocialFeed {
            /**
             * post(post) calls the private helper, so each feed event carries postId and postType.
             */
            fun publishPost(context: Context?, post: FeedPostModel) = track(context, "Publish Post", *post(post))
            fun editPost(context: Context?, post: FeedPostModel) = track(context, "Edit Post", *post(post))
            fun deletePost(context: Context?, post: FeedPostModel) = track(context, "Delete Post", *post(post))
            fun likePost(context: Context?, post: FeedPostModel) = track(context, "Like Post", *post(post))
            fun unlikePost(context: Context?, post: FeedPostModel) = track(context, "Unlike Post", *post(post))
            fun postMediaClicked(context: Context?, post: FeedPostModel) = track(context, "Post Media Clicked", *post(post))
            fun postReadMoreClicked(context: Context?, post: FeedPostModel) = track(context, "Post Read More Clicked", *post(post))
            fun postReadLessClicked(context: Context?, post: FeedPostModel) = track(context, "Post Read Less Clicked", *post(post))
        }

        object Subscriptions {
            /**
             * The error text is sent as given under the error key.
             */
            fun newSubscriptionPurchasedError(context: Context?, error: String) =
                track(context, "New Subscription Purchased Error", "error" to error)
        }

        object Tracking {
            /**
             * These two events carry no properties.
             */
            fun autoPaused(context: Context?) = track(context, "Auto Paused")
            fun autoResumed(context: Context?) = track(context, "Auto Resumed")
        }

        object TripPlanner {
            /**
             * A null waypoint type omits the type key, while source and state are sent by name.
             */
            fun waypointAdded(context: Context?, source: WaypointSource, type: WaypointType?, state: WaypointAddedState) =
                track(context, "Waypoint Added", "source" to source.name, "type" to type?.name, "state" to state.name)
        }
    }

    object User {
        object Credentials {
            /**
             * The function shares its name with the Firebase UserInfo type used for providers. The
             * $-prefixed keys are Mixpanel's reserved profile fields. Providers are joined by
             * providerId with ", ", so providers "a" and "b" give "a, b", and a null list omits
             * the key.
             */
            fun UserInfo(
                context: Context?, firstName: String?, lastName: String?, email: String?, memberSince: Date?,
                providers: List<UserInfo>?, isPrivate: Boolean, imageCached: Boolean, completedProfile: Boolean, region: String?
            ) = setUser(
                context, "\$first_name" to firstName, "\$last_name" to lastName, "\$email" to email, "Member Since" to memberSince,
                "Providers" to providers?.joinToString { it.providerId }, "Private Account" to isPrivate, "Profile Image" to imageCached,
                "Completed Profile" to completedProfile, "Region" to region
            )
        }

        object ExplorerMode {
            /**
             * Mirrors the Explorer Mode Toggled event by keeping the current on or off state on
             * the profile.
             */
            fun updateExplorerModeEnabled(context: Context?, enabled: Boolean) = setUser(context, "Explorer Mode" to enabled)
        }

        object Friends {
            /**
             * These setters overwrite the profile value with the caller's count instead of adding
             * to it, unlike the increment helpers.
             */
            fun NumberOfFriends(context: Context?, count: Int) = setUser(context, "Friends" to count)
            fun SafetyFriends(context: Context?, count: Int) = setUser(context, "Safety Friends" to count)
        }

        object GPX {
            /**
             * The import count replaces whatever value the profile held before.
             */
            fun GPXImports(context: Context?, count: Int) = setUser(context, "GPX Imports" to count)
        }

        object Parts {
            fun NumberOfParts(context: Context?, count: Int) = setUser(context, "Parts" to count)
        }

        object PlannedRoute {
            /**
             * Adds one to the counter on every call.
             */
            fun incrementPlannedRoutesShared(context: Context?) = incrementUser(context, "Planned Routes Shared")
        }

        object Premium {
            /**
             * Plan comes from userPlan.plan, and Plan Type is the userPlanType's name.
             */
            fun Plan(context: Context?, userPlan: UserPlan, userPlanType: UserPlanType) =
                setUser(context, "Plan" to userPlan.plan, "Plan Type" to userPlanType.name)
        }

        object Routes {
            fun SavedRoutes(context: Context?, count: Int) = setUser(context, "Saved Routes" to count)
            fun SavedPlannedRoutes(context: Context?, count: Int) = setUser(context, "Saved Planned Routes" to count)
            fun UploadedRoutePictures(context: Context?, count: Int) = setUser(context, "Uploaded Route Pictures" to count)
            fun TotalRouteLikesReceived(context: Context?, count: Int) = setUser(context, "Route Likes Received" to count)
            fun TotalRouteCommentsReceived(context: Context?, count: Int) = setUser(context, "Route Comments Received" to count)
            /**
             * The Date arrives in Mixpanel as its toString text, because json stringifies every
             * value.
             */
            fun FirstSavedRoute(context: Context?, date: Date) = setUser(context, "First Saved Route" to date)
            fun IncrementRoutesShared(context: Context?) = incrementUser(context, "Routes Shared")
        }

        object SocialFeed {
            fun IncrementSocialPostLikesGiven(context: Context?) = incrementUser(context, "Social Post Likes Given")
            fun NrOfSocialPosts(context: Context?, nrOfSocialPosts: Int) = setUser(context, "Social Posts" to nrOfSocialPosts)
            fun TotalSocialPostLikesReceived(context: Context?, totalSocialPostLikesReceived: Int) =
                setUser(context, "Social Post Likes Received" to totalSocialPostLikesReceived)
            fun TotalSocialPostCommentsReceived(context: Context?, totalSocialPostCommentsReceived: Int) =
                setUser(context, "Social Post Comments Received" to totalSocialPostCommentsReceived)
        }

        object Subscriptions {
            /**
             * A null entryPoint is dropped by json, so the profile keeps its previous Subscription
             * Entry Point rather than having it cleared.
             */
            fun updateEntryPoint(context: Context?, entryPoint: String?) = setUser(context, "Subscription Entry Point" to entryPoint)
        }

        object Tracking {
            /**
             * Stores whether auto pause is on as "true" or "false".
             */
            fun autoPausedEnabled(context: Context?, enabled: Boolean) = setUser(context, "Auto Pause" to enabled)
            fun EmergencyContacts(context: Context?, count: Int) = setUser(context, "Emergency Contacts" to count)
            /**
             * The parameter is an Int of kilometers, so Total Distance holds whole numbers only.
             */
            fun TotalDistance(context: Context?, kilometers: Int) = setUser(context, "Total Distance" to kilometers)
            fun NumberOfRidesEnded(context: Context?, count: Int) = setUser(context, "Rides Ended" to count)
        }

        object Vehicles {
            /**
             * Brands and models are each joined with ", " into a single string. An empty list is
             * still sent, because json drops only null values.
             */
            fun SetVehiclesData(context: Context?, vehicles: Int, photos: Int, brands: List<String>, models: List<String>) =
                setUser(context, "Vehicles" to vehicles, "Vehicle Photos" to photos, "Vehicle Brands" to brands.joinToString(), "Vehicle Models" to models.joinToString())
        }
    }
}
