package se.talrolor.garraro.data.model

/** The user's own safety tracking switch and the id of the tracking running now, if any. */
data class PrivateSafetyTrackingModel(
    var isSafetyTrackingEnabled: Boolean = false,
    var currentSafetyTrackingId: String? = null
)
