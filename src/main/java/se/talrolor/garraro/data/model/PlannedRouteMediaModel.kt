/*
 * Wraps a planned route as shareable media of type PLANNED_ROUTE, with a link built from its id.
 */
package se.talrolor.garraro.data.model

import se.talrolor.garraro.data.model.SocialFeedModels.MediaType

/** A planned route to share. */
class PlannedRouteMediaModel(plannedRoute: PlannedRoute) : MediaModel() {
    /**
     * A route without an id gets an empty one, and its url ends in the bare path.
     */
    val id = plannedRoute.id ?: ""

    init {
        type = MediaType.PLANNED_ROUTE
    }

    override val url get() = "https://www.ride-share.example/planned-routes/$id"
}
