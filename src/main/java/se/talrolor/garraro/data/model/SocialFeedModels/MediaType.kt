package se.talrolor.garraro.data.model.SocialFeedModels

/** The kind of a shared or posted media item; type is its stored value. */
enum class MediaType(val type: String) {
    IMAGE("image"), VIDEO("video"), ROUTE("route"), PLANNED_ROUTE("plannedRoute"), RIDE_SESSION("rideSession");

    companion object {
        fun parse(value: String?): MediaType? = entries.find { it.type == value }
    }
}
