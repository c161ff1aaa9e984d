/*
 * Turns the friend list from ShareToFriendsViewModel into tappable rows. A tap hands the stored
 * link to ChatFragment.send and then leaves for that friend's chat. newInstance writes the media's
 * url into the arguments, and the url getter reads it back only at tap time. Rows are rebuilt from
 * scratch on every emission of the friends flow, which is collected only while the view lifecycle
 * is at least STARTED. Closing and navigation both go through the host activity, which must
 * implement ActivityCommunicator.
 */
package se.talrolor.garraro.ui.shareroute

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.extensions.setSafeOnClickListener
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.model.MediaModel
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.friends.ChatFragment

/** Picks a friend to share the media with in the app's chat: its link is sent there and the friend's chat opens. */
@AndroidEntryPoint
class ShareToFriendsFragment : Hilt_ShareToFriendsFragment() {
    private val viewModel: ShareToFriendsViewModel by viewModels()
    // The link goes in the arguments, so a screen the system makes again still has it.
    private val url: String? get() = arguments?.getString(URL)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.share_to_friends_fragment, container, false)
        // The cast fails if the host activity does not implement ActivityCommunicator.
        val activityCommunicator = activity as ActivityCommunicator
        view.requireViewById<View>(R.id.close_button).setSafeOnClickListener { activityCommunicator.popStack() }
        val friendsList = view.requireViewById<LinearLayout>(R.id.friends_list)
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the collection when the view stops and starts it again on
            // start, so rows are built only for a started view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.friends.collect { friends ->
                    friendsList.removeAllViews()
                    // A null list leaves the container empty, because the previous rows were
                    // already removed above.
                    friends?.forEach { friend ->
                        val row = inflater.inflate(R.layout.share_item, friendsList, false) as TextView
                        row.text = friend.name
                        row.setSafeOnClickListener {
                            // Without a link nothing is sent, but the screen still closes and the
                            // chat opens. With no signed-in user the sender id falls back to an
                            // empty string.
                            url?.let { ChatFragment.send(friend.friendsId, AuthManager.currentUser?.uid ?: "", it) }
                            activityCommunicator.popStack()
                            // The friend's chat is opened from its friends id, user id and name,
                            // packed into the Triple in that order.
                            activityCommunicator.navigateToFriendChat(Triple(friend.friendsId, friend.userId, friend.name))
                        }
                        friendsList.addView(row)
                    }
                }
            }
        }
        return view
    }

    companion object {
        private const val URL = "url"

        /**
         * Only the url is kept from the media model. A null url is stored as null, and a tap then
         * sends nothing.
         */
        fun newInstance(mediaModel: MediaModel) = ShareToFriendsFragment().apply {
            arguments = Bundle().apply { putString(URL, mediaModel.url) }
        }
    }
}
