/*
 * Three route previews to choose among: unchanged, via start, jump in.
 */
package se.talrolor.garraro.data.managers

data class StartingOptions(
    val originalOption: RouteSettingsAndPreview,
    val viaStartOption: RouteSettingsAndPreview,
    val jumpInOption: RouteSettingsAndPreview
)
