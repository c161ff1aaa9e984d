/*
 * Who may see a planned route, with each value's stored string.
 */
package se.talrolor.garraro.data.model

enum class PlannedRoutePrivacy(val privacyValue: String) {
    PUBLIC("public"), PRIVATE("private")
}
