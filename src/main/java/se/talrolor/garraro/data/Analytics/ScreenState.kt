package se.talrolor.garraro.data.Analytics

/** What a tracked screen was showing. */
enum class ScreenState {
    DEFAULT, TRACKING, TRIP_PLANNER, GLOBAL, COUNTRY, LOCAL, FRIENDS, YOU
}
