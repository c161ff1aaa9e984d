package se.talrolor.garraro.data.model

import se.talrolor.garraro.data.model.SocialFeedModels.MediaType

/** Something that can be shared: url is its link, null when it has none. */
open class MediaModel {
    var type: MediaType? = null
    open val url: String? get() = null

    open fun getData(): HashMap<String, Any?> = hashMapOf("type" to type?.type)
}
