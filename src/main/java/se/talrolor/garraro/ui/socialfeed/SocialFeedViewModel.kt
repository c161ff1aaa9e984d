/*
 * Holds the state of a social feed screen: post lists for global, country, local, friends, "YOU"
 * and another user, plus one post shown outside any list, each list with its own paging cursor,
 * end-of-list flag and loading flag. loadPosts asks SocialFeedManager.getPosts for a page, removes
 * posts and comments from blocked users through BlockedContentRepository, and appends the rest to
 * the globalPosts…userPosts streams. The fetched* streams, reached through getPostsInList, take
 * updatePosts and every local edit, which clones the list, swaps one post for a deepCopy and posts
 * the new list. Friends posts come from FriendsRepository flows instead.
 */
package se.talrolor.garraro.ui.socialfeed

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.DocumentSnapshot
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.AppsFlyerService
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.FirestoreSubManagers.DealsManager
import se.talrolor.garraro.data.managers.FirestoreSubManagers.SocialFeedManager
import se.talrolor.garraro.data.model.CommentModel
import se.talrolor.garraro.data.model.DealModel
import se.talrolor.garraro.data.model.Event
import se.talrolor.garraro.data.model.EventParameterKey
import se.talrolor.garraro.data.model.EventParameterValue
import se.talrolor.garraro.data.model.EventParameters
import se.talrolor.garraro.data.model.FriendModel
import se.talrolor.garraro.data.model.LikeModel
import se.talrolor.garraro.data.model.SocialFeedModels.FeedPostModel
import se.talrolor.garraro.data.model.SocialFeedModels.SocialFeedLocationModel
import se.talrolor.garraro.data.repositories.BlockedContentRepository
import se.talrolor.garraro.data.repositories.FriendsRepository
import se.talrolor.garraro.data.services.EventService
import se.talrolor.garraro.ui.common.GarraroAlert

/**
 * Hilt injects three collaborators; SocialFeedManager, DealsManager, AuthManager, EventService and
 * the analytics services are called through their type names rather than injected.
 */
@HiltViewModel
class SocialFeedViewModel @Inject constructor(
    private val friendsRepository: FriendsRepository,
    private val blockedContentRepository: BlockedContentRepository,
    private val firebaseRemoteConfigManager: FirebaseRemoteConfigManager
) : ViewModel() {

    /**
     * The fetched* streams are the ones that getPostsInList, updatePosts, resetList and the add,
     * update, delete, like, comment and show-more helpers read and write; loadPosts never appends
     * pages to them and only resets one to an empty list when its value is null or empty.
     */
    val fetchedGlobalPosts: LiveData<ArrayList<FeedPostModel>> = MutableLiveData(ArrayList())
    val fetchedCountryPosts: LiveData<ArrayList<FeedPostModel>> = MutableLiveData(ArrayList())
    val fetchedLocalPosts: LiveData<ArrayList<FeedPostModel>> = MutableLiveData(ArrayList())
    val fetchedYouPosts: LiveData<ArrayList<FeedPostModel>> = MutableLiveData(ArrayList())
    val fetchedUserPosts: LiveData<ArrayList<FeedPostModel>> = MutableLiveData(ArrayList())
    /**
     * Paged results build up here: each loadPosts callback appends the cleaned page to a clone of
     * the current value, and resetList or clearOtherUser empties them.
     */
    val globalPosts: LiveData<ArrayList<FeedPostModel>> = MutableLiveData(ArrayList())
    val countryPosts: LiveData<ArrayList<FeedPostModel>> = MutableLiveData(ArrayList())
    val localPosts: LiveData<ArrayList<FeedPostModel>> = MutableLiveData(ArrayList())
    /**
     * Backed by the repository's flow, so its content changes when loadFriendsPosts makes
     * FriendsRepository fetch, not through loadPosts.
     */
    val friendsPosts: LiveData<ArrayList<FeedPostModel>> = friendsRepository.getFriendsPosts().asLiveData()
    val youPosts: LiveData<ArrayList<FeedPostModel>> = MutableLiveData(ArrayList())
    val userPosts: LiveData<ArrayList<FeedPostModel>> = MutableLiveData(ArrayList())
    /**
     * Filled once from DealsManager when the ViewModel is created; nothing here reloads it.
     */
    private val deals: LiveData<ArrayList<DealModel>> = MutableLiveData(ArrayList())
    /**
     * The single post opened outside any list, set by getPost; the NONE branches of the edit
     * helpers replace it only when its id matches the edited post.
     */
    private val nonListPost: LiveData<FeedPostModel?> = MutableLiveData(null)
    /**
     * Becomes true when getPost receives null from SocialFeedManager, and resetNonListPost returns
     * it to false.
     */
    private val nonListPostFailed: LiveData<Boolean> = MutableLiveData(false)
    val isFriendsLoading: LiveData<Boolean> = friendsRepository.getFriendsPostsLoading().asLiveData()
    /**
     * Passed as the location of every getPosts request; setupLocation is its only writer.
     */
    private val location: LiveData<SocialFeedLocationModel?> = MutableLiveData(null)

    /**
     * Set to true by loadPosts when a page returns fewer than 50 raw posts; only resetList and
     * clearOtherUser set them back to false, and loadPosts itself never reads them, so callers
     * must check before asking for another page.
     */
    var isGlobalLastItemReached: Boolean = false
    var isCountryLastItemReached: Boolean = false
    var isLocalLastItemReached: Boolean = false
    var isYouLastItemReached: Boolean = false
    var isUserLastItemReached: Boolean = false

    /**
     * Set to true when loadPosts starts and to false in its result callback, both through
     * setListLoading; setLocalStartLoading also sets the country and local flags; no method here
     * reads them.
     */
    var isGlobalLoading: Boolean = false
    var isCountryLoading: Boolean = false
    var isLocalLoading: Boolean = false
    var isYouLoading: Boolean = false
    var isUserLoading: Boolean = false

    /**
     * Per-list paging cursors handed to SocialFeedManager.getPosts as lastDoc; null asks for the
     * first page, and the newLastDoc callback stores the new cursor for the list that was
     * requested.
     */
    var lastGlobalDoc : DocumentSnapshot? = null
    var lastCountryDoc : DocumentSnapshot? = null
    var lastLocalDoc : DocumentSnapshot? = null

    /**
     * Sent with every getPosts request and replaced through the newLastDoc-style callback
     * newLastLocalLocationUsed; only a LOCAL reset clears it.
     */
    var lastLocalLocationUsed: String? = null

    var lastYouDoc : DocumentSnapshot? = null
    var lastUserDoc : DocumentSnapshot? = null
    /**
     * Set by fetchOtherUserPosts and cleared by clearOtherUser, but passed to every getPosts call
     * whatever list is requested.
     */
    private var otherUserId: String? = null
    /**
     * addPost sets this to true; nothing in this class sets it back to false.
     */
    val newPostUploaded: LiveData<Boolean> = MutableLiveData(false)


    fun getDeals(): LiveData<ArrayList<DealModel>> = deals
    fun getNonListPost(): LiveData<FeedPostModel?> = nonListPost
    fun getNonListPostFailed(): LiveData<Boolean> = nonListPostFailed
    fun getLocation(): LiveData<SocialFeedLocationModel?> = location

    /**
     * Deals are requested once here, so they start loading as soon as the ViewModel exists.
     */
    init {
        loadDeals()
    }

    /**
     * Uses postValue, so observers see null and false on a later main-thread pass, not right after
     * this call returns.
     */
    fun resetNonListPost() {
        (nonListPost as MutableLiveData).postValue(null)
        (nonListPostFailed as MutableLiveData).postValue(false)
    }

    /**
     * Loads the next page for the list from its stored cursor; it does not check the loading or
     * end-of-list flags itself.
     */
    fun getPosts(listType: SocialFeedListType) {
        this.loadPosts(list = listType)
    }

    /**
     * If no user is signed in, toString() on the null uid yields the text "null", unlike
     * loadPosts, which sends an empty string.
     */
    fun getPost(postId: String) {
        SocialFeedManager.getPost(postId = postId, userId = AuthManager.currentUser?.uid.toString()) {
            if (it != null) {
                (nonListPost as MutableLiveData).postValue(it)
            } else {
                (nonListPostFailed as MutableLiveData).postValue(true)
            }
        }
    }

    /**
     * NONE falls to the else branch and returns fetchedGlobalPosts, so the edit helpers test for
     * NONE before calling this; FRIENDS returns the repository-backed stream cast to
     * MutableLiveData.
     */
    fun getPostsInList(list: SocialFeedListType) : MutableLiveData<ArrayList<FeedPostModel>> {
        return when(list) {
            SocialFeedListType.GLOBAL -> fetchedGlobalPosts as MutableLiveData<ArrayList<FeedPostModel>>
            SocialFeedListType.COUNTRY -> fetchedCountryPosts as MutableLiveData<ArrayList<FeedPostModel>>
            SocialFeedListType.LOCAL -> fetchedLocalPosts as MutableLiveData<ArrayList<FeedPostModel>>
            SocialFeedListType.YOU -> fetchedYouPosts as MutableLiveData<ArrayList<FeedPostModel>>
            SocialFeedListType.USER -> fetchedUserPosts as MutableLiveData<ArrayList<FeedPostModel>>
            SocialFeedListType.FRIENDS -> friendsPosts as MutableLiveData<ArrayList<FeedPostModel>>
            else -> fetchedGlobalPosts as MutableLiveData<ArrayList<FeedPostModel>>
        }
    }

    /**
     * Because the value is posted, a getPosts call made right after this in the same pass can
     * still read the previous location from location.value.
     */
    fun setupLocation(location: SocialFeedLocationModel?) {
        (this.location as MutableLiveData<SocialFeedLocationModel?>).postValue(location)
    }

    /**
     * Clearing comes first so that lastDoc is null when getPosts runs and the request starts from
     * the first page; the refresh event is logged for every list type.
     */
    fun reloadData(listType: SocialFeedListType) {
        resetList(listType)
        getPosts(listType)

        EventService.logEvent(Event.socialFeedRefreshed)

        // Friends posts are refreshed through the repository in addition to the getPosts call
        // above, which for FRIENDS only reaches the callback and changes no list.
        if(listType == SocialFeedListType.FRIENDS) {
            loadFriendsPosts()
        }
    }

    /**
     * Clears the cursor and end flag synchronously, but empties the streams through postValue, so
     * their values change only later.
     */
    private fun resetList(listType: SocialFeedListType) {
        when(listType) {
            SocialFeedListType.GLOBAL -> {
                lastGlobalDoc = null
                isGlobalLastItemReached = false
                (fetchedGlobalPosts as MutableLiveData<ArrayList<FeedPostModel>>).postValue(ArrayList())
                (globalPosts as MutableLiveData<ArrayList<FeedPostModel>>).postValue(ArrayList())
            }
            SocialFeedListType.COUNTRY -> {
                lastCountryDoc = null
                isCountryLastItemReached = false
                (fetchedCountryPosts as MutableLiveData<ArrayList<FeedPostModel>>).postValue(ArrayList())
                (countryPosts as MutableLiveData<ArrayList<FeedPostModel>>).postValue(ArrayList())
            }
            // LOCAL also forgets the last location used, so the next request is sent without it.
            SocialFeedListType.LOCAL -> {
                lastLocalLocationUsed = null
                lastLocalDoc = null
                isLocalLastItemReached = false
                (fetchedLocalPosts as MutableLiveData<ArrayList<FeedPostModel>>).postValue(ArrayList())
                (localPosts as MutableLiveData<ArrayList<FeedPostModel>>).postValue(ArrayList())
            }
            SocialFeedListType.YOU -> {
                lastYouDoc = null
                isYouLastItemReached = false
                (fetchedYouPosts as MutableLiveData<ArrayList<FeedPostModel>>).postValue(ArrayList())
                (youPosts as MutableLiveData<ArrayList<FeedPostModel>>).postValue(ArrayList())
            }
            // FRIENDS has no cursor or end flag here, so only its stream is emptied.
            SocialFeedListType.FRIENDS -> {
                (friendsPosts as MutableLiveData<ArrayList<FeedPostModel>>).postValue(ArrayList())
            }
            SocialFeedListType.USER -> {
                lastUserDoc = null
                isUserLastItemReached = false
                (fetchedUserPosts as MutableLiveData<ArrayList<FeedPostModel>>).postValue(ArrayList())
                (userPosts as MutableLiveData<ArrayList<FeedPostModel>>).postValue(ArrayList())
            }
            else -> {}
        }
    }

    /**
     * Replaces the whole fetched list for the given type; FRIENDS and NONE are ignored, and the
     * appended *Posts streams are not touched.
     */
    fun updatePosts(listType: SocialFeedListType, posts: ArrayList<FeedPostModel>) {
        when(listType) {
            SocialFeedListType.GLOBAL -> (fetchedGlobalPosts as MutableLiveData<ArrayList<FeedPostModel>>).postValue(posts)
            SocialFeedListType.COUNTRY -> (fetchedCountryPosts as MutableLiveData<ArrayList<FeedPostModel>>).postValue(posts)
            SocialFeedListType.LOCAL -> (fetchedLocalPosts as MutableLiveData<ArrayList<FeedPostModel>>).postValue(posts)
            SocialFeedListType.YOU -> (fetchedYouPosts as MutableLiveData<ArrayList<FeedPostModel>>).postValue(posts)
            SocialFeedListType.USER -> (fetchedUserPosts as MutableLiveData<ArrayList<FeedPostModel>>).postValue(posts)
            else -> {}
        }
    }

    /**
     * The callback posts whatever list DealsManager returns, replacing the empty initial value.
     */
    private fun loadDeals() {
        DealsManager.getDeals {
            (deals as MutableLiveData<ArrayList<DealModel>>).postValue(it)
        }
    }

    /**
     * Looks the post up by id in the fetched family or friendsPosts and returns null when the list
     * is null or has no match; NONE returns the current non-list post without checking its id.
     */
    fun getPostToEdit(postId: String, listType: SocialFeedListType): FeedPostModel? =
        when(listType) {
            SocialFeedListType.GLOBAL -> fetchedGlobalPosts.value?.firstOrNull { it.id == postId }
            SocialFeedListType.COUNTRY -> fetchedCountryPosts.value?.firstOrNull { it.id == postId }
            SocialFeedListType.LOCAL -> fetchedLocalPosts.value?.firstOrNull { it.id == postId }
            SocialFeedListType.YOU -> fetchedYouPosts.value?.firstOrNull { it.id == postId }
            SocialFeedListType.FRIENDS -> friendsPosts.value?.firstOrNull { it.id == postId }
            SocialFeedListType.USER -> fetchedUserPosts.value?.firstOrNull { it.id == postId }
            SocialFeedListType.NONE -> nonListPost.value
        }

    /**
     * The callback gets only this page's cleaned posts and runs before userPosts is updated and
     * before the USER end flag is set.
     */
    fun fetchOtherUserPosts(userId: String?, callback: (ArrayList<FeedPostModel>) -> Unit) {
        this.otherUserId = userId
        loadPosts(list = SocialFeedListType.USER, withCallback = callback)
    }

    /**
     * Resets the other-user list to a fresh start: the next USER request has no user id, no cursor
     * and an empty list to append to.
     */
    fun clearOtherUser() {
        otherUserId = null
        (fetchedUserPosts as MutableLiveData<ArrayList<FeedPostModel>>).postValue(ArrayList())
        (userPosts as MutableLiveData<ArrayList<FeedPostModel>>).postValue(ArrayList())
        lastUserDoc = null
        isUserLastItemReached = false
    }


    /**
     * Returns whatever the repository has cached at this moment, which is null or empty until
     * fetchFriendModels has filled it.
     */
    fun getFriends(): List<FriendModel>? {
        return friendsRepository.getFriendModels().value
    }

    /**
     * Within one coroutine, friend models are fetched first when none are cached, and only then
     * are friends' posts fetched, so the two calls never overlap.
     */
    fun loadFriendsPosts() {
        viewModelScope.launch {
            if (getFriends().isNullOrEmpty()) {
                friendsRepository.fetchFriendModels()
            }
            friendsRepository.fetchFriendsPosts()
        }
    }

    /**
     * Asks for one page of the given list, filters it against blocked content and appends it to
     * that list's *Posts stream; withCallback also gets the cleaned page.
     */
    private fun loadPosts(
        list: SocialFeedListType,
        withCallback: ((ArrayList<FeedPostModel>) -> Unit)? = null
    ) {

        // Marked as loading before the request, and cleared again only when the result callback
        // runs.
        setListLoading(list, true)

        val fetchedPosts = when(list) {
            SocialFeedListType.GLOBAL -> fetchedGlobalPosts.value
            SocialFeedListType.COUNTRY -> fetchedCountryPosts.value
            SocialFeedListType.LOCAL -> fetchedLocalPosts.value
            SocialFeedListType.YOU -> fetchedYouPosts.value
            SocialFeedListType.FRIENDS -> null
            SocialFeedListType.USER -> null
            SocialFeedListType.NONE -> null
        }

        val liveFetchedPosts = when(list) {
            SocialFeedListType.GLOBAL -> fetchedGlobalPosts
            SocialFeedListType.COUNTRY -> fetchedCountryPosts
            SocialFeedListType.LOCAL -> fetchedLocalPosts
            SocialFeedListType.YOU -> fetchedYouPosts
            SocialFeedListType.FRIENDS -> null
            SocialFeedListType.USER -> null
            SocialFeedListType.NONE -> null
        }

        // A null or empty fetched list is replaced by a fresh empty list, so observers of GLOBAL,
        // COUNTRY, LOCAL or YOU get a non-null value; USER, FRIENDS and NONE map to null and are
        // skipped.
        if(fetchedPosts == null || fetchedPosts.isEmpty()) {
            (liveFetchedPosts as? MutableLiveData)?.postValue(ArrayList())
        }

        // FRIENDS and NONE send lastGlobalDoc, but newLastDoc stores nothing for them, so their
        // requests never move the global cursor.
        val lastDoc = when(list) {
            SocialFeedListType.GLOBAL -> lastGlobalDoc
            SocialFeedListType.COUNTRY -> lastCountryDoc
            SocialFeedListType.LOCAL -> lastLocalDoc
            SocialFeedListType.YOU -> lastYouDoc
            SocialFeedListType.FRIENDS -> lastGlobalDoc
            SocialFeedListType.USER -> lastUserDoc
            SocialFeedListType.NONE -> lastGlobalDoc
        }

        // Ranking is read from remote config on each request, so a changed flag takes effect on
        // the next page; the two callbacks update this ViewModel's cursor and local-location
        // state.
        SocialFeedManager.getPosts(
            lastDoc = lastDoc,
            list,
            location = location.value,
            currentUserId = AuthManager.currentUser?.uid ?: "",
            otherUserId = otherUserId,
            isRankingEnabled = firebaseRemoteConfigManager.socialFeedRankingEnabled(),
            lastLocalLocationUsed,
            newLastLocalLocationUsed = {
                lastLocalLocationUsed = it
            },
            newLastDoc = {
                when(list) {
                    SocialFeedListType.GLOBAL -> lastGlobalDoc = it
                    SocialFeedListType.COUNTRY -> lastCountryDoc = it
                    SocialFeedListType.LOCAL -> lastLocalDoc = it
                    SocialFeedListType.YOU -> lastYouDoc = it
                    SocialFeedListType.USER -> lastUserDoc = it
                    else -> {}
                }
            }
        ) { incomingPosts ->

            // ⛔ FILTER BLOCKED USERS + POSTS
            val cleanedPosts = ArrayList(
                incomingPosts.filter { post ->
                    post.userId !in blockedContentRepository.getBlockedAndBlockedByIds() &&
                            post.id !in blockedContentRepository.getBlockedPostIds()
                }
            )

            // Also clean latest comments
            cleanedPosts.forEach { post ->
                post.latestComments.removeAll { comment ->
                    comment.userId in blockedContentRepository.getBlockedAndBlockedByIds()
                }
            }

            // The caller's callback runs before the loading flag is cleared and before the page is
            // appended, so it sees the list as it was before this page.
            withCallback?.invoke(cleanedPosts)
            setListLoading(list, false)

            // FRIENDS and NONE fall to else; their pages reach only withCallback.
            when (list) {

                SocialFeedListType.GLOBAL -> {
                    // The current list is cloned and extended so the instance observers already
                    // hold is not changed; for example, 50 existing posts plus 47 cleaned ones
                    // posts a new list of 97.
                    val updated = (globalPosts.value?.clone() as ArrayList<FeedPostModel>)
                    updated.addAll(cleanedPosts)
                    (globalPosts as MutableLiveData<ArrayList<FeedPostModel>>).postValue(updated)

                    // The check uses the raw page size, before blocked posts are removed; with 50
                    // incoming posts and 3 blocked, 47 are appended and paging goes on, while 20
                    // incoming marks the end.
                    if (incomingPosts.size < 50) {
                        isGlobalLastItemReached = true
                    }
                }

                SocialFeedListType.COUNTRY -> {
                    val updated = (countryPosts.value?.clone() as ArrayList<FeedPostModel>)
                    updated.addAll(cleanedPosts)
                    (countryPosts as MutableLiveData<ArrayList<FeedPostModel>>).postValue(updated)

                    if (incomingPosts.size < 50) {
                        isCountryLastItemReached = true
                    }
                }

                SocialFeedListType.LOCAL -> {
                    val updated = (localPosts.value?.clone() as ArrayList<FeedPostModel>)
                    updated.addAll(cleanedPosts)
                    (localPosts as MutableLiveData<ArrayList<FeedPostModel>>).postValue(updated)

                    if (incomingPosts.size < 50) {
                        isLocalLastItemReached = true
                    }
                }

                SocialFeedListType.YOU -> {
                    val updated = (youPosts.value?.clone() as ArrayList<FeedPostModel>)
                    updated.addAll(cleanedPosts)
                    (youPosts as MutableLiveData<ArrayList<FeedPostModel>>).postValue(updated)

                    if (incomingPosts.size < 50) {
                        isYouLastItemReached = true
                    }
                }

                SocialFeedListType.USER -> {
                    val updated = (userPosts.value?.clone() as ArrayList<FeedPostModel>)
                    updated.addAll(cleanedPosts)
                    (userPosts as MutableLiveData<ArrayList<FeedPostModel>>).postValue(updated)

                    if (incomingPosts.size < 50) {
                        isUserLastItemReached = true
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Sets the upload flag and puts the new post first in every fetched list except FRIENDS and
     * NONE.
     */
    fun addPost(newPost: FeedPostModel) {
        (newPostUploaded as MutableLiveData<Boolean>).postValue(true)
        // map is used only to loop; its result list of Unit is discarded.
        SocialFeedListType.values().map {
            if(it != SocialFeedListType.NONE && it != SocialFeedListType.FRIENDS) {
                addPostInList(newPost, it)
            }
        }
    }

    /**
     * Prepending at index 0 puts the new post at the top; for example, a list [a, b] becomes [new,
     * a, b].
     */
    private fun addPostInList(newPost: FeedPostModel, list: SocialFeedListType) {
        val posts = getPostsInList(list).value?.clone() as ArrayList<FeedPostModel>
        posts.add(0, newPost)
        getPostsInList(list).postValue(posts)
    }

    /**
     * Goes through every list type, including FRIENDS and NONE, so the post is updated wherever it
     * appears.
     */
    fun updatePost(post: FeedPostModel) {
        SocialFeedListType.values().forEach { updatePostInList(post, list = it) }
    }

    private fun updatePostInList(post: FeedPostModel, list: SocialFeedListType) {
        if(list != SocialFeedListType.NONE) {
            val posts = getPostsInList(list).value?.clone() as ArrayList<FeedPostModel>
            val index = posts.indexOfFirst { it.id == post.id }
            if(index != -1) {
                // A deep copy is stored, so later changes to the caller's object do not reach the
                // list.
                posts[index] = post.deepCopy()
                getPostsInList(list).postValue(posts)
            }
        } else {
            if(nonListPost.value?.id == post.id) {
                (nonListPost as MutableLiveData<FeedPostModel?>).postValue(post.deepCopy())
            }
        }
    }

    /**
     * Logs analytics, asks the server to delete, then removes the post from every list right away
     * without waiting for a result.
     */
    fun deletePost(context: Context?, post: FeedPostModel) {
        EventService.logEvent(
            Event.postDeleted,
            EventParameters(
                hashMapOf(
                    EventParameterKey.postId to post.id,
                    EventParameterKey.userId to post.userId,
                    EventParameterKey.postContentType to when {
                        // The first matching check sets the content type in this order, so a post
                        // that is both a YouTube link and a link is logged as YouTube.
                        post.isYoutubeLink() -> EventParameterValue.youtube
                        post.isTextOnly() -> EventParameterValue.text
                        post.hasMedia() -> EventParameterValue.image
                        post.hasLink() -> EventParameterValue.link
                        else -> EventParameterValue.unknown
                    }
                )
            )
        )
        MixpanelService.Event.SocialFeed.deletePost(context = context, post = post)
        SocialFeedManager.deletePost(postId = post.id)
        SocialFeedListType.values().forEach { deletePostInList(post.id, list = it) }
    }

    /**
     * Removes only the first post with a matching id and posts a new list only when one was found;
     * NONE is skipped, so the non-list post stays as it is.
     */
    private fun deletePostInList(postId: String, list: SocialFeedListType) {
        if(list != SocialFeedListType.NONE) {
            val posts = getPostsInList(list).value?.clone() as ArrayList<FeedPostModel>
            val post = posts.firstOrNull { it.id == postId }

            post?.let {
                posts.remove(it)
                getPostsInList(list).postValue(posts)
            }
        }
    }

    /**
     * Likes from blocked users are dropped before the server's list is written into every list
     * that holds the post.
     */
    fun loadLikes(postId: String) {
        SocialFeedManager.getLikes(postId = postId) { allLikes ->
            val cleanedLikes = ArrayList(
                allLikes.filter { like ->
                    like.userId !in blockedContentRepository.getBlockedAndBlockedByIds()
                }
            )

            SocialFeedListType.values().forEach {
                addLikesToPostInList(cleanedLikes, postId = postId, list = it)
            }
        }
    }

    /**
     * Replaces the post's likes with the given list on a deep copy; the like count and isLikedByMe
     * are left unchanged.
     */
    private fun addLikesToPostInList(likes: ArrayList<LikeModel>, postId: String, list: SocialFeedListType) {
        if(list != SocialFeedListType.NONE) {
            val posts = getPostsInList(list).value?.clone() as ArrayList<FeedPostModel>
            val index = posts.indexOfFirst { it.id == postId }
            if(index != -1) {
                val newPost = posts[index].deepCopy()
                newPost.likes = likes
                posts[index] = newPost
                getPostsInList(list).postValue(posts)
            }
        } else {
            if(nonListPost.value?.id == postId) {
                val newPost = nonListPost.value?.deepCopy()
                newPost?.likes = likes
                (nonListPost as MutableLiveData<FeedPostModel?>).postValue(newPost)
            }
        }
    }

    /**
     * Comments by blocked users, or by users who blocked the current user, are dropped before the
     * list is written into the post.
     */
    fun loadComments(postId: String) {
        SocialFeedManager.getComments(postId = postId) { allComments ->
            val cleanedComments = ArrayList(
                allComments.filter {
                    it.userId !in blockedContentRepository.getBlockedAndBlockedByIds()
                }
            )

            SocialFeedListType.values().forEach {
                addCommentsToPostInList(
                    comments = cleanedComments,
                    postId = postId,
                    list = it
                )
            }
        }
    }

    /**
     * Replaces the whole comment list on a deep copy but leaves numberOfComments and
     * latestComments as they were.
     */
    private fun addCommentsToPostInList(comments: ArrayList<CommentModel>, postId: String, list: SocialFeedListType) {
        if(list != SocialFeedListType.NONE) {
            val posts = getPostsInList(list).value?.clone() as ArrayList<FeedPostModel>
            val index = posts.indexOfFirst { it.id == postId }
            if(index != -1) {
                val newPost = posts[index].deepCopy()
                newPost.comments = comments
                posts[index] = newPost
                getPostsInList(list).postValue(posts)
            }
        } else {
            if(nonListPost.value?.id == postId) {
                val newPost = nonListPost.value?.deepCopy()
                newPost?.comments = comments
                (nonListPost as MutableLiveData<FeedPostModel?>).postValue(newPost)
            }
        }
    }

    /**
     * The comment is added to every list at once; if the server then reports success, loadComments
     * replaces the local comments with the server's filtered list.
     */
    fun postComment(postId: String, comment: CommentModel) {
        SocialFeedManager.postComment(postId = postId, commentModel = comment) {
            if (it) {
                loadComments(postId = postId)
            }
        }
        SocialFeedListType.values().forEach {
            addCommentToPostInList(postId, comment, list = it)
        }
    }

    /**
     * Increments the comment count, puts the new comment first and recomputes latestComments on a
     * deep copy, both in list posts and in a matching non-list post.
     */
    private fun addCommentToPostInList(postId: String, comment: CommentModel, list: SocialFeedListType) {
        if(list != SocialFeedListType.NONE) {
            val posts = getPostsInList(list).value?.clone() as ArrayList<FeedPostModel>
            val index = posts.indexOfFirst { it.id == postId }
            if(index != -1) {
                val newPost = posts[index].deepCopy()
                newPost.numberOfComments += 1
                newPost.comments.add(0, comment)
                posts[index] = getPostWithLatestComments(newPost)
                getPostsInList(list).postValue(posts)
            }
        } else {
            if(nonListPost.value?.id == postId) {
                val newPost = nonListPost.value?.deepCopy() ?: FeedPostModel()
                newPost.numberOfComments += 1
                newPost.comments.add(0, comment)
                (nonListPost as MutableLiveData<FeedPostModel?>).postValue(getPostWithLatestComments(newPost))
            }
        }
    }

    /**
     * Keeps only the first two comments as latestComments and changes the given post in place;
     * [c3, c2, c1] gives [c3, c2], and one comment gives just that one.
     */
    private fun getPostWithLatestComments(post: FeedPostModel): FeedPostModel {
        post.latestComments = ArrayList(post.comments.filterIndexed{ index, _ -> index == 0 || index == 1 })
        return post
    }

    /**
     * The server result is ignored; the comment is removed from every local copy of the post right
     * away.
     */
    fun deleteComment(postId: String, comment: CommentModel) {
        SocialFeedManager.deleteComment(postId = postId, comment = comment) { }
        SocialFeedListType.values().forEach {  deleteCommentInPostInList(postId, comment, list = it) }

    }

    private fun deleteCommentInPostInList(postId: String, comment: CommentModel, list: SocialFeedListType) {
        if(list != SocialFeedListType.NONE) {
            val posts = getPostsInList(list).value?.clone() as ArrayList<FeedPostModel>
            val index = posts.indexOfFirst { it.id == postId }
            if(index != -1) {
                val newPost = posts[index].deepCopy()
                newPost.numberOfComments -= 1
                // remove relies on CommentModel equality, and the count above is lowered whether
                // or not a matching comment was found.
                newPost.comments.remove(comment)
                posts[index] = getPostWithLatestComments(newPost)
                getPostsInList(list).postValue(posts)
            }
        } else {
            if(nonListPost.value?.id == postId) {
                val newPost = nonListPost.value?.deepCopy() ?: FeedPostModel()
                newPost.numberOfComments -= 1
                newPost.comments.remove(comment)
                (nonListPost as MutableLiveData<FeedPostModel?>).postValue(getPostWithLatestComments(newPost))
            }
        }
    }

    /**
     * Logs like or unlike based on the post's state before the toggle, sends the toggle to the
     * server and then flips the like locally in every list.
     */
    fun toggleLike(context: Context?, userId: String, userName: String, post: FeedPostModel) {
        // The literal user id "fail" makes the call return before anything is logged or sent.
        if(userId == "fail") return

        // When isLikedByMe is null nothing happens at all: no event, no server call and no local
        // change.
        post.isLikedByMe?.let {
            if(!it) {
                MixpanelService.Event.SocialFeed.likePost(context = context, post)
                AppsFlyerService.Event.likePost(context = context)
            } else {
                MixpanelService.Event.SocialFeed.unlikePost(context = context, post)
            }

            EventService.logEvent(
                Event.postLikedClicked,
                EventParameters(
                    hashMapOf(
                        EventParameterKey.postId to post.id,
                        EventParameterKey.userId to userId,
                        EventParameterKey.likeType to if(!it) EventParameterValue.like else EventParameterValue.unlike
                    )
                )
            )

            // The server call and local updates are not linked; the local flip happens whatever
            // the server result.
            SocialFeedManager.toggleLike(userId, userName, postId = post.id)
            SocialFeedListType.values().forEach { toggleLikeOnPostInList(post, list = it) }
        }
    }

    /**
     * Flips isLikedByMe and moves the like count by one; for example, false with 10 likes becomes
     * true with 11, and true with 11 becomes false with 10.
     */
    private fun toggleLikeOnPostInList(post: FeedPostModel, list: SocialFeedListType) {
        if(list == SocialFeedListType.NONE) {
            if(nonListPost.value?.id == post.id) {
                val newPost = nonListPost.value?.deepCopy() ?: FeedPostModel()
                post.isLikedByMe?.let {
                    newPost.isLikedByMe = !it
                    newPost.isLikedByMe?.let { liked ->
                        if (liked) newPost.numberOfLikes += 1
                        else newPost.numberOfLikes -= 1
                        (nonListPost as MutableLiveData<FeedPostModel?>).postValue(newPost)
                    }
                }
            }
        }
        else {
            val posts = getPostsInList(list).value?.clone() as ArrayList<FeedPostModel>
            post.isLikedByMe?.let {
                // In the list branch the copy is built from the post passed in, not from the
                // stored one, so the caller's field values replace the stored post's fields.
                val newPost = post.deepCopy()
                newPost.isLikedByMe = !it
                newPost.isLikedByMe?.let { liked ->
                    if (liked) newPost.numberOfLikes += 1
                    else newPost.numberOfLikes -= 1

                    // The index is looked up in the current value, and posts is a clone of that
                    // same value, so the index matches the clone.
                    val index = getPostsInList(list).value?.indexOfFirst { it.id == post.id }
                    if (index != null && index != -1) {
                        posts[index] = newPost
                        getPostsInList(list).postValue(posts)
                    }
                }
            }
        }
    }

    /**
     * Flips showMore on a deep copy of the passed post and writes it into the chosen list only
     * when a post with that id is found.
     */
    fun toggleShowMore(post: FeedPostModel, listType: SocialFeedListType) {
        if(listType != SocialFeedListType.NONE) {
            val newPost = post.deepCopy()
            val posts = getPostsInList(listType).value?.clone() as ArrayList<FeedPostModel>
            val index = posts.indexOfFirst { it.id == post.id }
            if(index != -1) {
                newPost.showMore = !newPost.showMore
                posts[index] = newPost
                getPostsInList(listType).postValue(posts)
            }
        } else {
            // In the NONE branch the toggled post replaces the non-list post without any id check.
            val newPost = post.deepCopy()
            newPost.showMore = !newPost.showMore
            (nonListPost as MutableLiveData<FeedPostModel?>).postValue(newPost)
        }
    }

    /**
     * Marks country and local as loading and empties their fetched lists, but leaves their
     * cursors, end flags and appended streams as they are.
     */
    fun setLocalStartLoading() {
        isCountryLoading = true
        isLocalLoading = true
        (fetchedCountryPosts as MutableLiveData<ArrayList<FeedPostModel>>).postValue(ArrayList())
        (fetchedLocalPosts as MutableLiveData<ArrayList<FeedPostModel>>).postValue(ArrayList())
    }

    /**
     * FRIENDS and NONE have no loading flag here and are ignored.
     */
    internal fun setListLoading(list: SocialFeedListType, isLoading: Boolean) {
        when(list) {
            SocialFeedListType.GLOBAL -> isGlobalLoading = isLoading
            SocialFeedListType.COUNTRY -> isCountryLoading = isLoading
            SocialFeedListType.LOCAL -> isLocalLoading = isLoading
            SocialFeedListType.YOU -> isYouLoading = isLoading
            SocialFeedListType.USER -> isUserLoading = isLoading
            else -> {}
        }
    }

    /**
     * Shows a yes/no alert; only the Yes button changes anything, while No just closes it.
     */
    fun blockPost(activity: Activity, postId: String, listType: SocialFeedListType) {
        GarraroAlert.Builder(activity)
            .setTitle(activity.getString(R.string.hide_content_title))
            .setDescription(activity.getString(R.string.hide_content_description))
            .setPrimaryButton(activity.getString(R.string.Yes)) {
                // The post id is stored as blocked before the reload, so the filter in loadPosts
                // leaves it out of the first page fetched again.
                blockedContentRepository.blockPost(postId)
                reloadData(listType)
            }
            .setSecondaryButton(activity.getString(R.string.No))
            .build()
            .show()
    }

}
