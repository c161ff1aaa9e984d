package se.talrolor.garraro.data.model

/** The kinds of tappable map features; typeName is their "poiType" property. */
enum class PoiType(val typeName: String) {
    HAZARD("hazard"),
    SEGMENT("segment"),
    PLACE("place"),
    ROUTING_POINT("routingPoint"),
    ROUTE_LEG("routeLeg"),
    SEARCH_RESULT("searchResult"),
    RANDOM_DETOUR("randomDetour"),
    RIDE_PARTICIPANT("rideParticipant");

    companion object {
        fun getPoiTypeFromName(name: String?): PoiType? = entries.find { it.typeName == name }
    }
}
