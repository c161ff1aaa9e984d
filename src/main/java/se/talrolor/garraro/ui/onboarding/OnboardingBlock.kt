package se.talrolor.garraro.ui.onboarding

/** The onboarding steps, in the order the remote config lists their keys. */
enum class OnboardingBlock(val remoteConfigKey: String) {
    RIDER_PROFILE("riderProfile"),
    USER_NAME("userName"),
    USER_LOCATION("userLocation"),
    QUESTIONNAIRE("questionnaire"),
    PAYWALL("paywall"),
    PUSH_NOTIFICATION("pushNotification");
}
