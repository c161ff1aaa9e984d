package se.talrolor.garraro.ui.map

enum class UiState {
    DEFAULT, PRE_PLANNING, PLANNING, PLANNING_RENDERED, IN_HAZARD_MENU, CHANGING_CAMERA_MODE,
    VIEWING_ROUTE_SUMMARY, EXPLORER_MODE_PANEL, TRACKING, PAUSED_TRACKING, AUTO_PAUSED_TRACKING;

    /** True while a ride is recorded, paused or not. */
    val isInTracking: Boolean
        get() = this == TRACKING || this == PAUSED_TRACKING || this == AUTO_PAUSED_TRACKING
}
