/*
 * Renders the friends tab in a ComposeView: the friend list comes from the parent fragment's
 * ViewingProfileViewModel, passes through this fragment's own view model to drop blocked users,
 * and each remaining entry becomes a row with avatar, name and, for unaccepted entries, a pending
 * marker.
 */
package se.talrolor.garraro.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.components.ProfileAvatar

/** The friends tab of a profile: accepted friends, then pending requests. A tap opens that profile. */
@AndroidEntryPoint
class ProfileFriendList : Hilt_ProfileFriendList() {

    private val viewModel: ProfileFriendListViewModel by viewModels()
    /**
     * Scoped to the parent fragment, so both read one shared instance; requireParentFragment
     * throws if this fragment has no parent fragment.
     */
    private val profileViewModel: ViewingProfileViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activityCommunicator = activity as ActivityCommunicator
        return ComposeView(requireContext()).apply {
            setBackgroundResource(R.color.colorBackgroundDark)
            // A clickable root consumes touches so they do not pass through to views underneath.
            isClickable = true
            setContent {
                // Starts as an empty list until the LiveData emits, so the no-friends text shows
                // until the first value arrives.
                val friends by profileViewModel.viewedProfileFriends.observeAsState(emptyList())
                // Recomputed on each recomposition, reading the blocked ids afresh every time.
                val visible = viewModel.visibleFriends(friends)
                // Drawn above the column; with an empty list the column has no items, so only this
                // text shows.
                if (visible.isEmpty()) Text(stringResource(R.string.no_friends), color = colorResource(R.color.textSubtitleColor), modifier = Modifier.padding(16.dp))
                LazyColumn {
                    items(visible) { friend ->
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            modifier = Modifier.fillMaxWidth().clickable { friend.id?.let(activityCommunicator::navigateToProfile) }.padding(16.dp, 8.dp)
                        ) {
                            // A null id falls back to an empty string.
                            ProfileAvatar(friend.id ?: "", 40, false)
                            Column {
                                Text(friend.displayName ?: "", color = colorResource(R.color.textColor))
                                if (!friend.accepted) Text(stringResource(R.string.pending), color = colorResource(R.color.textSubtitleColor))
                            }
                        }
                    }
                }
            }
        }
    }
}
