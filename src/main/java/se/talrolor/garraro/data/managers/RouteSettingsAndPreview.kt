/*
 * Pairs route settings with a route preview so both pass as one value.
 */
package se.talrolor.garraro.data.managers

import se.talrolor.garraro.data.model.RoutePreview
import se.talrolor.garraro.data.model.RouteSettings

data class RouteSettingsAndPreview(val routeSettings: RouteSettings, val routePreview: RoutePreview)
