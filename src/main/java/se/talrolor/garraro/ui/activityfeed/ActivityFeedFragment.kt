/*
 * Shows the activity-scoped ActivityFeedViewModel's list in a Compose view with a back button, an
 * empty-state text and one tappable row per activity. The fragment only reads the list; starting
 * and stopping the Firestore listener happens elsewhere. Tapping a row acknowledges that activity
 * and then routes by its type through the host's ActivityCommunicator.
 */
package se.talrolor.garraro.ui.activityfeed

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.common.ActivityCommunicator

/** The activity feed behind the bell: tapping an activity marks it seen and opens what it is about. */
class ActivityFeedFragment : Fragment() {

    private val viewModel: ActivityFeedViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The host activity must implement ActivityCommunicator, or this cast throws when the view
        // is created.
        val activityCommunicator = activity as ActivityCommunicator
        return ComposeView(requireContext()).apply {
            setBackgroundResource(R.color.colorBackgroundDark)
            // A clickable root consumes touches, so taps don't reach views underneath this
            // fullscreen view.
            isClickable = true
            setContent {
                // emptyList is only the fallback until the LiveData delivers; the view model
                // starts with an empty list as well.
                val activities by viewModel.activities.observeAsState(emptyList())
                Column(modifier = Modifier.fillMaxSize()) {
                    TextButton(onClick = { activityCommunicator.popStack() }) { Text(stringResource(R.string.back)) }
                    // The LazyColumn below is still composed when the list is empty. It simply has
                    // no rows.
                    if (activities.isEmpty()) Text(stringResource(R.string.no_activities), color = colorResource(R.color.textSubtitleColor), modifier = Modifier.padding(16.dp))
                    LazyColumn {
                        items(activities) { item ->
                            Column(modifier = Modifier.fillMaxWidth().clickable { open(activityCommunicator, item) }.padding(16.dp)) {
                                // Acknowledged activities are shown in the dimmer subtitle color.
                                Text(item.text, color = colorResource(if (item.acknowledged) R.color.textSubtitleColor else R.color.textColor))
                                // Formats the Timestamp's milliseconds relative to now, for
                                // example as a number of minutes ago. A null created value hides
                                // this line.
                                item.created?.let { Text(DateUtils.getRelativeTimeSpanString(it.toDate().time).toString(), color = colorResource(R.color.textSubtitleColor)) }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Acknowledging comes first, so a tap marks the activity even when there is nowhere to go. A
     * null payloadId ends the method after that, which also blocks the profile branch even though
     * that branch doesn't use the payload. Types starting with SOCIAL_POST open the post with
     * extraId. The three route types open the route, passing true only for COMMENT_USER_RIDE. For
     * example, LIKE_ROUTE with payload r1 calls navigateToRoute("r1", false). Any other type opens
     * userId's profile, or nothing when userId is null.
     */
    private fun open(activityCommunicator: ActivityCommunicator, item: ActivityFeedViewModel.Activity) {
        viewModel.acknowledge(item)
        val payloadId = item.payloadId ?: return
        when {
            item.type.startsWith("SOCIAL_POST") -> activityCommunicator.navigateToSocialPost(payloadId, item.extraId)
            item.type == "COMMENT_USER_RIDE" || item.type == "LIKE_ROUTE" || item.type == "USER_ADDED_NEW_ROUTE" ->
                activityCommunicator.navigateToRoute(payloadId, item.type == "COMMENT_USER_RIDE")
            else -> item.userId?.let { activityCommunicator.navigateToProfile(it) }
        }
    }

    companion object {
        fun newInstance() = ActivityFeedFragment()
    }
}
