package se.talrolor.garraro.ui.premium

/** Where the user left the onboarding paywall. */
enum class SkipButtonPlacement {
    SKIP_BUTTON,
    X_BUTTON;
}
