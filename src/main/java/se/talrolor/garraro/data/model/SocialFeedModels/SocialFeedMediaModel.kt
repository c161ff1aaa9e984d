package se.talrolor.garraro.data.model.SocialFeedModels

import android.net.Uri

/**
 * A post's image or video. uri is the local file still to upload; Uri.EMPTY once uploaded.
 * videoLength is in milliseconds.
 */
data class SocialFeedMediaModel(
    var id: String? = null,
    var type: MediaType = MediaType.IMAGE,
    var uri: Uri = Uri.EMPTY,
    var videoLength: Long? = null
) {
    val data: HashMap<String, Any?> get() = hashMapOf(ID to id, TYPE to type.type, VIDEO_LENGTH to videoLength)

    companion object {
        private const val ID = "id"
        private const val TYPE = "type"
        private const val VIDEO_LENGTH = "videoLength"

        fun parse(data: Map<*, *>) = SocialFeedMediaModel(
            data[ID] as? String, MediaType.parse(data[TYPE] as? String) ?: MediaType.IMAGE,
            videoLength = (data[VIDEO_LENGTH] as? Number)?.toLong()
        )
    }
}
