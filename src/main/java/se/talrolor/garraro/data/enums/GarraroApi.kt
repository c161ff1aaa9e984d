/*
 * Lists the backend services, each with a staging and a production base URL.
 */
package se.talrolor.garraro.data.enums

enum class GarraroApi(val stagingUrl: String, val productionUrl: String) {
    SEGMENTS(
        stagingUrl = "https://segments-staging.service.example",
        productionUrl = "https://segments.service.example"
    ),
    HAZARDS(
        stagingUrl = "https://hazards-staging.service.example",
        productionUrl = "https://hazards.service.example"
    ),
    ROUTE_ENGINE(
        stagingUrl = "https://routeengine-staging.service.example",
        productionUrl = "https://routeengine.service.example"
    ),
    PLACES(
        stagingUrl = "https://places-staging.service.example",
        productionUrl = "https://places.service.example"
    ),
    IMAGES(
        stagingUrl = "https://images-staging.service.example",
        productionUrl = "https://images.service.example"
    ),
    /**
     * LOCATIONS is the only entry whose URLs end with a slash, so appending a path that starts
     * with "/" gives a double slash here but not for the other entries.
     */
    LOCATIONS(
        stagingUrl = "https://locations-staging.service.example/",
        productionUrl = "https://locations.service.example/"
    ),
    SPEED_LIMIT(
        stagingUrl = "https://speedlimit-staging.service.example",
        productionUrl = "https://speedlimit.service.example"
    );
}
