/*
 * Keeps a live copy of the user's blocked-content document and reads id lists out of its map
 * fields. Blocking merges a single id into one field.
 */
package se.talrolor.garraro.data.repositories

import com.google.firebase.firestore.SetOptions
import javax.inject.Inject
import javax.inject.Singleton
import se.talrolor.garraro.data.managers.FirestoreManager

/** What the signed-in user hid or was blocked from, kept current from the user's blocked-content document. */
@Singleton
class BlockedContentRepository @Inject constructor() {
    /**
     * Empty until the first snapshot arrives, so reads before then give no ids.
     */
    private var blockedContent: Map<String, Any?> = emptyMap()

    init {
        // A failed snapshot keeps the last good copy, and a missing document clears it. With a
        // null reference, nothing is fetched.
        FirestoreManager.userBlockedContentRef?.addSnapshotListener { snapshot, error -> if (error == null) blockedContent = snapshot?.data.orEmpty() }
    }

    /**
     * The ids are the keys of a field's map, whatever their values. A missing field or one that is
     * not a map gives none.
     */
    private fun ids(field: String) = (blockedContent[field] as? Map<*, *>).orEmpty().keys.map { it.toString() }

    /**
     * Combines both directions, so an id found in both lists appears twice.
     */
    fun getBlockedAndBlockedByIds() = ids(BLOCKED_USERS) + ids(BLOCKED_BY)

    fun getBlockedPostIds() = ids(BLOCKED_POSTS)

    fun getBlockedRouteIds() = ids(BLOCKED_ROUTES)

    fun blockPost(postId: String) = block(BLOCKED_POSTS, postId)

    fun blockRoute(routeId: String) = block(BLOCKED_ROUTES, routeId)

    private fun block(field: String, id: String) {
        // Merging adds the id under its field without touching other ids or fields. The local copy
        // changes only when the listener sees the write.
        FirestoreManager.userBlockedContentRef?.set(mapOf(field to mapOf(id to true)), SetOptions.merge())
    }

    companion object {
        private const val BLOCKED_USERS = "blockedUsers"
        private const val BLOCKED_BY = "blockedBy"
        private const val BLOCKED_POSTS = "blockedPosts"
        private const val BLOCKED_ROUTES = "blockedRoutes"
    }
}
