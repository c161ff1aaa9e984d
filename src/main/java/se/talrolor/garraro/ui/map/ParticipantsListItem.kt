/*
 * Renders one participant cell for a lazy list: the participant's avatar above a centred, two-line
 * name. The list and the local user's participant id are fixed at construction, and the Compose
 * list calls invoke once per index within that list's range. The "You" label depends on the caller
 * passing a list that puts the local user first, as
 * RideSessionBottomSheetViewModel.sortedParticipants does.
 */
package se.talrolor.garraro.ui.map

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.DeviceParticipantState
import se.talrolor.garraro.data.model.RideParticipant
import se.talrolor.garraro.ui.components.ProfileAvatar
import se.talrolor.garraro.ui.components.footnoteTextStyle

internal class ParticipantsListItem(private val items: List<RideParticipant>, private val userParticipantId: String) {

    @Composable
     operator fun LazyItemScope.invoke(index: Int) {
        // Indexes directly into items, so an index outside 0 until items.size throws instead of
        // rendering nothing.
        val item = items[index]
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            ProfileAvatar(
                userId = item.userId,
                size = 56,
                isPremium = item.user.isPremium,
                greyedOutImageAlpha = DeviceParticipantState.createForParticipant(item)
            )
            // The local user's own entry is listed first and labelled "You"
            val username = if (index == 0 && item.id == userParticipantId) {
                stringResource(id = R.string.You)
            } else {
                item.user.username
            }
            // Fixing both minLines and maxLines at 2 gives every cell the same height whether a
            // name takes one line or wraps. The 56 dp width matches the avatar size, so longer
            // names are ellipsized within the avatar's width.
            Text(
                text = username,
                modifier = Modifier
                    .width(56.dp)
                    .align(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                minLines = 2,
                style = footnoteTextStyle(colorId = R.color.textColor)
            )
        }
    }
}
