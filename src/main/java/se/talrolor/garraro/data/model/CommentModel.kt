/*
 * Holds a feed comment and converts it to and from its stored map form. The map constructor reads
 * each field with a safe cast, so a missing or wrongly typed entry becomes an empty string or
 * null. It sets neither id nor parentId, leaving both null for the caller. The data property
 * writes the same five keys and stamps the current time when created is unset.
 */
package se.talrolor.garraro.data.model

import com.google.firebase.Timestamp
import se.talrolor.garraro.data.model.SocialFeedModels.SocialFeedMediaModel

/** A comment on a feed post (parentId). id is null until it is stored. */
data class CommentModel(
    var id: String? = null,
    var parentId: String? = null,
    var userId: String = "",
    var userName: String = "",
    var comment: String = "",
    var media: SocialFeedMediaModel? = null,
    var created: Timestamp? = null
) {
    constructor(data: HashMap<String, Any?>) : this(
        userId = data[USER_ID] as? String ?: "",
        userName = data[USER_NAME] as? String ?: "",
        comment = data[COMMENT] as? String ?: "",
        media = (data[MEDIA] as? Map<*, *>)?.let(SocialFeedMediaModel::parse),
        created = data[CREATED] as? Timestamp
    )

    fun hasMedia() = media != null

    val data: HashMap<String, Any?>
        get() = hashMapOf(USER_ID to userId, USER_NAME to userName, COMMENT to comment, MEDIA to media?.data, CREATED to (created ?: Timestamp.now()))

    private companion object {
        const val USER_ID = "userId"
        const val USER_NAME = "userName"
        const val COMMENT = "comment"
        const val MEDIA = "media"
        const val CREATED = "created"
    }
}
