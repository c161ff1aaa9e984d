/*
 * Loads friends and public users from Firestore each time the view is created, into two snapshot
 * lists held by the fragment. It draws them in one lazy list, filtered by a search string kept in
 * composition. Because the lists are state, each finished load redraws the screen. Blocked ids are
 * removed when results arrive, and the signed-in user is left out of the riders. Tapping a friend
 * opens the chat and tapping a rider opens the profile, both through the activity.
 */
package se.talrolor.garraro.ui.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.firebase.firestore.FirebaseFirestore
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.model.FriendModel
import se.talrolor.garraro.data.model.PublicUser
import se.talrolor.garraro.data.repositories.BlockedContentRepository
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.components.ProfileAvatar
import se.talrolor.garraro.ui.main.MainActivity

/**
 * The friends tab's screen: the user's friends (a tap opens the chat), then every other rider (a
 * tap opens the profile), less blocked users, searchable by name.
 */
@AndroidEntryPoint
class AllUsersFragment : Hilt_AllUsersFragment() {

    /**
     * Set by the fragment's member injector before the view is created. loadUsers reads it inside
     * its Firestore callbacks.
     */
    @Inject
    lateinit var blockedContentRepository: BlockedContentRepository

    /**
     * These lists belong to the fragment, not to composition. Each load clears and refills them,
     * so a repeated load does not duplicate rows.
     */
    private val users: SnapshotStateList<PublicUser> = mutableStateListOf()
    private val friends: SnapshotStateList<FriendModel> = mutableStateListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activityCommunicator = activity as ActivityCommunicator
        // Loading starts before the view exists. Results reach the state lists whenever Firestore
        // answers.
        loadUsers()
        return ComposeView(requireContext()).apply {
            setBackgroundResource(R.color.colorBackgroundDark)
            isClickable = true
            setContent {
                // The search lives only in composition, so it starts empty again when the view is
                // recreated.
                var search by remember { mutableStateOf("") }
                Column(modifier = Modifier.fillMaxSize()) {
                    OutlinedTextField(search, { search = it }, Modifier.fillMaxWidth().padding(16.dp),
                        placeholder = { Text(stringResource(R.string.search_users)) })
                    TextButton(onClick = { (activity as? MainActivity)?.shareApp() }, modifier = Modifier.padding(horizontal = 8.dp)) {
                        Text(stringResource(R.string.invite_friends))
                    }
                    LazyColumn {
                        // The friends header shows whenever there are friends, even if the search
                        // filters every one of them out.
                        if (friends.isNotEmpty()) item { Header(R.string.Friend_Header) }
                        // The search is trimmed and case-insensitive, and a blank search matches
                        // every name. A tap opens the chat with the friendsId, the friend's user
                        // id and the name, in that order.
                        items(friends.filter { it.name.contains(search.trim(), ignoreCase = true) }) { friend ->
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                modifier = Modifier.fillMaxWidth()
                                    .clickable { activityCommunicator.navigateToFriendChat(Triple(friend.friendsId, friend.userId, friend.name)) }
                                    .padding(16.dp, 8.dp)
                            ) {
                                // The premium ring is always off for friends; riders pass their
                                // own isPremium.
                                ProfileAvatar(friend.userId, 40, false)
                                Text(friend.name, color = colorResource(R.color.textColor))
                            }
                        }
                        // The riders header always shows, even when no rider matches.
                        item { Header(R.string.all_riders) }
                        // Usernames get the same trimmed, case-insensitive filter.
                        items(users.filter { it.username.contains(search.trim(), ignoreCase = true) }) { user ->
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                modifier = Modifier.fillMaxWidth().clickable { activityCommunicator.navigateToProfile(user.userId) }.padding(16.dp, 8.dp)
                            ) {
                                ProfileAvatar(user.userId, 40, user.isPremium)
                                Text(user.username, color = colorResource(R.color.textColor))
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun Header(title: Int) {
        Text(stringResource(title), color = colorResource(R.color.textSubtitleColor), modifier = Modifier.padding(16.dp, 8.dp))
    }

    private fun loadUsers() {
        // Without a signed-in user, friends are not loaded. ownId is then null, so no rider is
        // left out as self.
        val ownId = AuthManager.currentUser?.uid
        ownId?.let {
            FirestoreManager.getUserFriendsCollection(it, true).get().addOnSuccessListener { snapshot ->
                val blocked = blockedContentRepository.getBlockedAndBlockedByIds()
                friends.clear()
                // The document id is checked against blocked ids and passed as the second value.
                // friendsId falls back to the document id, and a missing displayName falls back to
                // an empty string.
                friends.addAll(snapshot.documents.filter { doc -> doc.id !in blocked }
                    .map { doc -> FriendModel(doc.getString("friendsId") ?: doc.id, doc.id, doc.getString("displayName") ?: "") })
            }
        }
        // Reads the whole public users collection in one request, with no paging. Documents for
        // which parseFromFirebase gives null are dropped.
        FirebaseFirestore.getInstance().collection(PUBLIC_USERS).get().addOnSuccessListener { snapshot ->
            val blocked = blockedContentRepository.getBlockedAndBlockedByIds()
            users.clear()
            // Sorting by the lowercased username ignores case, so "bo" comes before "Carl".
            users.addAll(snapshot.documents.mapNotNull { PublicUser.parseFromFirebase(it.data) }
                .filter { it.userId != ownId && it.userId !in blocked }
                .sortedBy { it.username.lowercase() })
        }
    }

    companion object {
        /**
         * Name of the Firestore collection read for the rider list.
         */
        private const val PUBLIC_USERS = "publicUsers"

        fun newInstance() = AllUsersFragment()
    }
}
