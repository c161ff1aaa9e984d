/*
 * Keeps the user's accepted friends and their posts as state flows, dropping anyone blocked either
 * way and any blocked post. setUserId must come first: until then fetchFriendModels returns
 * without changing anything. fetchFriendsPosts reads the current friend list, so it must follow
 * fetchFriendModels; otherwise it finds no friends and publishes an empty list. Blocked ids are
 * read from BlockedContentRepository again on each fetch.
 */
package se.talrolor.garraro.data.repositories

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.tasks.await
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.model.FriendModel
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostFields
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostModel
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostType

/** The user's accepted friends and their posts, less anyone blocked either way. */
@Singleton
class FriendsRepository @Inject constructor(private val blockedContentRepository: BlockedContentRepository) {
    /**
     * Null until setUserId; fetchFriendModels does nothing while it is null.
     */
    private var userId: String? = null
    private val friendModels = MutableStateFlow<List<FriendModel>?>(null)
    private val friendsPosts = MutableStateFlow(ArrayList<FeedPostModel>())
    private val friendsPostsLoading = MutableStateFlow(false)

    fun setUserId(userId: String) {
        this.userId = userId
    }

    /** Null until fetched. */
    fun getFriendModels(): StateFlow<List<FriendModel>?> = friendModels
    fun getFriendsPosts(): StateFlow<ArrayList<FeedPostModel>> = friendsPosts
    fun getFriendsPostsLoading(): StateFlow<Boolean> = friendsPostsLoading

    suspend fun fetchFriendModels() {
        val userId = userId ?: return
        val blocked = blockedContentRepository.getBlockedAndBlockedByIds()
        // The blocked check compares the friend document's id. A friend's own id comes from its
        // "friendsId" field and falls back to that document id; a missing display name becomes "".
        friendModels.value = FirestoreManager.getUserFriendsCollection(userId, true).get().await()
            .filter { it.id !in blocked }
            .map { FriendModel(it.getString("friendsId") ?: it.id, it.id, it.getString("displayName") ?: "") }
    }

    /** The visible posts of every friend, newest first. */
    suspend fun fetchFriendsPosts() {
        // The finally block clears this flag even when a query throws. The exception still
        // propagates, and friendsPosts keeps its previous list.
        friendsPostsLoading.value = true
        try {
            val blockedPosts = blockedContentRepository.getBlockedPostIds()
            // Each friend's posts are queried one after another, since every query is awaited.
            // Posts of type UNKNOWN are dropped. For example, friend A with 2 visible posts and
            // friend B with 1 give 3 posts, sorted by created time, newest first.
            friendsPosts.value = friendModels.value.orEmpty().flatMap { friend ->
                FirestoreManager.getSocialFeedUserPostsQuery(friend.userId).whereEqualTo(FeedPostFields.IS_HIDDEN.field, false).get().await()
                    .map { doc -> FeedPostModel().apply { parse(doc.data, doc.id) } }
            }.filter { it.type != FeedPostType.UNKNOWN && it.id !in blockedPosts }.sortedByDescending { it.created }.toCollection(ArrayList())
        } finally {
            friendsPostsLoading.value = false
        }
    }
}
