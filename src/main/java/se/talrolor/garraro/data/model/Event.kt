/*
 * Entries are lowerCamelCase because the entry name itself is the logged string, so the enum
 * naming warning is suppressed. Renaming or re-casing an entry changes what gets recorded, and
 * later events no longer match earlier ones under the old name.
 */
package se.talrolor.garraro.data.model

/** The analytics events logged through EventService, by their logged names. */
@Suppress("EnumEntryName")
enum class Event {
    crashDetected,
    crashDetectedPhaseOne,
    driveThisPlannedRouteClicked,
    emergencyContactAddClicked,
    emergencyContactFindFriendsBtn,
    endRideWithSafetyTracking,
    endRouteClicked,
    noSensorsAlertDisplayed,
    onboardingPremiumBuyButtonClicked,
    onboardingPremiumSkip,
    onboardingPremiumSkipButton,
    pauseRideWithSafetyTracking,
    pauseRouteClicked,
    postCommentDeleted,
    postCommentSent,
    postContentClicked,
    postCreated,
    postDeleted,
    postEdited,
    postLikedClicked,
    postReportSent,
    premiumChoose,
    premiumPurchased,
    premiumViewOpened,
    resumeAfterPausedRouteClicked,
    routeDeletedDirectlyAfterCompleted,
    safetyTrackingIconClicked,
    saveCompletedRoute,
    socialFeedRefreshed,
    startRideWithSafetyTracking,
    startRouteClicked
}
