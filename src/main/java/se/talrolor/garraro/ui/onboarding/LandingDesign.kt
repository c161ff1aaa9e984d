/*
 * Landing screen designs, each named by its remote config key.
 */
package se.talrolor.garraro.ui.onboarding

enum class LandingDesign(val remoteConfigKey: String) {
    OLD_DESIGN("oldDesign");
}
