/*
 * Shows a live chat for one friendship and posts new messages to it. onCreateView reads the ids
 * and name that newInstance stored in the arguments, listens to the friendship's Firestore
 * messages ordered by creation time, and builds the Compose screen. Every snapshot replaces the
 * observable message list, which recomposes the list. Sending goes through the companion's send,
 * and the listener is removed in onDestroyView.
 */
package se.talrolor.garraro.ui.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.compose.foundation.clickable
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.ui.common.ActivityCommunicator

/**
 * The chat with one friend. Messages live under the friendship (friendsId) and arrive live, oldest
 * first; the friend's name heads the screen and opens their profile.
 */
class ChatFragment : Fragment() {

    /**
     * One displayed row; a document missing userId or text still appears, with an empty string for
     * that field.
     */
    private data class Message(val userId: String, val text: String)

    /**
     * Observable list read by the LazyColumn, so each change the snapshot listener makes
     * recomposes the list.
     */
    private val messages = mutableStateListOf<Message>()
    private var listener: ListenerRegistration? = null
    /**
     * Set in onCreateView; messagesCollection() reads it, so calling that earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var friendsId: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activityCommunicator = activity as ActivityCommunicator
        friendsId = requireArguments().getString(FRIENDS_ID, "")
        val friendUserId = requireArguments().getString(USER_ID, "")
        val friendName = requireArguments().getString(FRIEND_NAME, "")
        // Empty when nobody is signed in, and the send button stays disabled then.
        val ownId = AuthManager.currentUser?.uid ?: ""
        // Firestore's orderBy leaves out documents without a created field; send always writes
        // one, and ascending order puts the oldest message at the top.
        listener = messagesCollection().orderBy(CREATED, Query.Direction.ASCENDING).addSnapshotListener { snapshot, error ->
            if (error != null || snapshot == null) return@addSnapshotListener
            // Each snapshot holds the whole ordered collection, so the list is rebuilt rather than
            // patched. An error or a null snapshot returns before this and leaves the last shown
            // messages in place.
            messages.clear()
            messages.addAll(snapshot?.documents.orEmpty().map { Message(it.getString(USER_ID) ?: "", it.getString(TEXT) ?: "") })
        }
        return ComposeView(requireContext()).apply {
            setBackgroundResource(R.color.colorBackgroundDark)
            // A clickable root consumes taps on empty areas, so they don't reach whatever lies
            // beneath this screen.
            isClickable = true
            setContent {
                var text by remember { mutableStateOf("") }
                Column(modifier = Modifier.fillMaxSize()) {
                    Row {
                        TextButton(onClick = { activityCommunicator.popStack() }) { Text(stringResource(R.string.back)) }
                        TextButton(onClick = { activityCommunicator.navigateToProfile(friendUserId) }) { Text(friendName) }
                    }
                    LazyColumn(modifier = Modifier.weight(1f)) {
                        // A message is coloured and right-aligned as one's own when its sender
                        // equals ownId. It is clickable only when URLUtil.isNetworkUrl accepts its
                        // whole text, which is passed on unchanged.
                        items(messages) { message ->
                            Text(
                                message.text,
                                color = colorResource(if (message.userId == ownId) R.color.colorPrimary else R.color.textColor),
                                textAlign = if (message.userId == ownId) TextAlign.End else TextAlign.Start,
                                // A shared link opens in the app when it is one of its links, else in the browser.
                                modifier = Modifier.fillMaxWidth().clickable(enabled = URLUtil.isNetworkUrl(message.text)) { activityCommunicator.handleLinkPressed(message.text) }.padding(16.dp, 4.dp)
                            )
                        }
                    }
                    Row(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                        OutlinedTextField(text, { text = it }, Modifier.weight(1f), placeholder = { Text(stringResource(R.string.write_a_message)) })
                        // The field clears at once. If the write fails, the sent text comes back
                        // only while the field is still empty: sending "hi" that fails restores
                        // "hi", but a newly typed "yo" is kept.
                        TextButton(enabled = text.isNotBlank() && ownId.isNotEmpty(), onClick = {
                            val sentText = text.trim()
                            send(friendsId, ownId, sentText).addOnFailureListener { if (text.isEmpty()) text = sentText }
                            text = ""
                        }) { Text(stringResource(R.string.Send)) }
                    }
                }
            }
        }
    }

    private fun messagesCollection() = messagesCollection(friendsId)

    /**
     * Removing the registration stops snapshots from updating the list after the view is gone; the
     * next onCreateView registers a new one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        listener?.remove()
    }

    /**
     * USER_ID is both the argument key for the friend's id and the Firestore field holding a
     * message's sender.
     */
    companion object {
        private const val FRIENDS_ID = "friendsId"
        private const val USER_ID = "userId"
        private const val FRIEND_NAME = "friendName"
        private const val FRIENDS = "friends"
        private const val MESSAGES = "messages"
        private const val TEXT = "text"
        private const val CREATED = "created"

        private fun messagesCollection(friendsId: String) = FirebaseFirestore.getInstance().collection(FRIENDS).document(friendsId).collection(MESSAGES)

        /** Writes [text] from [userId] into the chat of the friendship [friendsId]. */
        fun send(friendsId: String, userId: String, text: String) =
            messagesCollection(friendsId).add(mapOf(USER_ID to userId, TEXT to text, CREATED to Timestamp.now()))

        /**
         * onCreateView reads these arguments back, and they survive the system recreating the
         * fragment.
         */
        fun newInstance(friendsId: String, userId: String, friendName: String) = ChatFragment().apply {
            arguments = Bundle().apply {
                putString(FRIENDS_ID, friendsId)
                putString(USER_ID, userId)
                putString(FRIEND_NAME, friendName)
            }
        }
    }
}
