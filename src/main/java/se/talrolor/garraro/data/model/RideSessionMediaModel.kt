package se.talrolor.garraro.data.model

import se.talrolor.garraro.data.model.SocialFeedModels.MediaType

/** A ride session to invite others to. */
class RideSessionMediaModel(val id: String) : MediaModel() {
    init {
        type = MediaType.RIDE_SESSION
    }

    override val url get() = "https://www.ride-share.example/ride-session/$id"
}
