/*
 * Names each place in the app from which the premium paywall can be opened. Each constant carries
 * a readable entry point name, and the enum declares no other members.
 */
package se.talrolor.garraro.data.enums

/**
 * entryPointName is the constant name with underscores turned into spaces and each word in title
 * case. For example, MAIN_MAP_RIDE_SESSION_CREATE gives "Main Map Ride Session Create", and
 * abbreviations such as GPX and AVG become "Gpx" and "Avg". A new entry should follow the same
 * pattern so that its name lines up with the others.
 */
enum class PremiumPaywall(val entryPointName: String) {
    // Entry points
    CURRENT_USER_PLANNED_ROUTE_RIDE_CURVY("Current User Planned Route Ride Curvy"),
    CURRENT_USER_ROUTE_DETAILS_GPX_EXPORT("Current User Route Details Gpx Export"),
    DEALS_PREMIUM_BANNER("Deals Premium Banner"),
    DYNAMIC_PAYWALL_POPUP("Dynamic Paywall Popup"),
    ITINERARY_ROUTING_TYPE_CURVY("Itinerary Routing Type Curvy"),
    MAIN_MAP_CRASH_DETECTION_BANNER("Main Map Crash Detection Banner"),
    MAIN_MAP_RIDE_SESSION_CREATE("Main Map Ride Session Create"),
    MAIN_MAP_SAFETY_TRACKING_ACTIVATE("Main Map Safety Tracking Activate"),
    MAIN_MAP_SAFETY_TRACKING_EMERGENCY_CONTACT("Main Map Safety Tracking Emergency Contact"),
    MAIN_MAP_SAFETY_TRACKING_EMERGENCY_FRIEND("Main Map Safety Tracking Emergency Friend"),
    MAIN_MAP_RANDOM_DETOUR_SELECT("Main Map Random Detour Select"),
    MAP_SETTINGS_CRASH_DETECTION_ACTIVATE("Map Settings Crash Detection Activate"),
    MAP_SETTINGS_HAZARD_TYPE_AVG_SPEED_CAMERA("Map Settings Hazard Type Avg Speed Camera"),
    MAP_SETTINGS_HAZARD_TYPE_SPEED_CAMERA("Map Settings Hazard Type Speed Camera"),
    MAP_SETTINGS_MAP_TYPE_TOPO("Map Settings Map Type Topo"),
    MAP_SETTINGS_SPEED_LIMIT_ACTIVATE("Map Settings Speed Limit Activate"),
    ONBOARDING("Onboarding"),
    OTHER_USER_PLANNED_ROUTE_RIDE_CURVY("Other User Planned Route Ride Curvy"),
    OTHER_USER_ROUTE_DETAILS_GPX_EXPORT("Other User Route Details Gpx Export"),
    OTHER_USER_ROUTE_DETAILS_NAVIGATE("Other User Route Details Navigate"),
    PAYWALL_DEEP_LINK("Paywall Deep Link"),
    PLANNING_ROUTING_TYPE_CURVY("Planning Routing Type Curvy"),
    PROFILE_PREMIUM_BANNER("Profile Premium Banner"),
    RIDE_SESSION_JOIN("Ride Session Join"),
    ROUND_TRIP_SETTINGS_GENERATE("Round Trip Settings Generate"),
    ROUTES_GPX_IMPORT("Routes Gpx Import"),
    SALE_POPUP_DISCOVER_BUTTON("Sale Popup Discover Button"),
    SETTINGS_EMERGENCY_CONTACT("Settings Emergency Contact"),
    SETTINGS_EMERGENCY_FRIEND("Settings Emergency Friend"),
    SETTINGS_GPX_IMPORT("Settings Gpx Import"),
    /**
     * Ends without a semicolon because no members follow the constants.
     */
    SETTINGS_PREMIUM_BUTTON("Settings Premium Button")
}
