package se.talrolor.garraro.data.Analytics

/** Events whose duration is timed from MixpanelService.Event.startTimer until they are tracked. */
enum class MixpanelEvent(val eventName: String) {
    SAVE_PLANNED_ROUTE("Save Planned Route")
}
