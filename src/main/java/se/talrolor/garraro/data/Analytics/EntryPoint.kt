package se.talrolor.garraro.data.Analytics

/** Where a tracked flow was started from; value is the tracked name. */
enum class EntryPoint(val value: String) {
    TRACKING("Tracking"),
    TRIP_PLANNER("Trip Planner"),
    ROUND_TRIP("Round Trip"),
    MAP_PREVIEW("Map Preview"),
    CURRENT_USER_PLANNED_ROUTE("Current User Planned Route"),
    PREMIUM_POP_UP("Premium Pop Up"),
    SUBSCRIPTION_SALE("Subscription Sale")
}
