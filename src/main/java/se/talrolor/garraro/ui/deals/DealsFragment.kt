/*
 * Shows the deals from the activity-scoped social feed view model as a plain numbered list, with a
 * close button that pops the back stack. The list is observed from LiveData, so it updates while
 * shown. An empty list adds a message above the list.
 */
package se.talrolor.garraro.ui.deals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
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
import se.talrolor.garraro.ui.socialfeed.SocialFeedViewModel

/** Every current deal, the same ones the social feed shows among its posts. */
class DealsFragment : Fragment() {

    /**
     * activityViewModels returns the instance held by the activity, so this screen reads the same
     * deals the feed uses.
     */
    private val viewModel: SocialFeedViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The host activity must implement ActivityCommunicator, or this cast fails.
        val activityCommunicator = activity as ActivityCommunicator
        return ComposeView(requireContext()).apply {
            setBackgroundResource(R.color.colorBackgroundDark)
            // A clickable view takes the taps itself, so they do not reach views beneath it.
            isClickable = true
            setContent {
                // The list starts empty until the LiveData delivers a value.
                val deals by viewModel.getDeals().observeAsState(arrayListOf())
                Column(modifier = Modifier.fillMaxSize()) {
                    TextButton(onClick = { activityCommunicator.popStack() }) { Text(stringResource(R.string.Close)) }
                    if (deals.isEmpty()) Text(stringResource(R.string.no_deals), color = colorResource(R.color.textSubtitleColor), modifier = Modifier.padding(16.dp))
                    LazyColumn {
                        // Only each deal's position is shown, as a 1-based number; the third deal
                        // is formatted with 3. The deal's own fields are not read.
                        itemsIndexed(deals) { index, _ ->
                            Text(stringResource(R.string.deal_x, index + 1), color = colorResource(R.color.textColor), modifier = Modifier.padding(16.dp))
                        }
                    }
                }
            }
        }
    }

    companion object {
        fun newInstance() = DealsFragment()
    }
}
