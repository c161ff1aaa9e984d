package se.talrolor.garraro.ui.report

/** What a report is about, as stored in the report document. */
enum class ReportType(val firebaseValue: String) {
    USER("user"),
    TRACKED_ROUTE("trackedRoute"),
    SOCIAL_POST("socialPost");
}
