package se.talrolor.garraro.ui.planroute

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.StartingOption
import se.talrolor.garraro.ui.components.RadioButtonToggle
import se.talrolor.garraro.ui.components.WeightStyle
import se.talrolor.garraro.ui.components.footnoteTextStyle
import se.talrolor.garraro.ui.components.subHeadingTextStyle

@AndroidEntryPoint
class PreviewRouteFragment : Hilt_PreviewRouteFragment() {

    @Composable
    fun StartingOptionSelectorLandscape(option: StartingOption, isSelected: Boolean, onStartingOptionSelected: () -> Unit) {
        // The whole row takes the tap, not only the radio toggle, so tapping the label also
        // selects the option.
        Row(modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onStartingOptionSelected), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            RadioButtonToggle(isSelected = isSelected)
            // A `when` used as a value must cover every StartingOption, so adding an option fails
            // to build until it has a label here and in the card below.
            Text(text = when (option) {
                StartingOption.VIA_START -> stringResource(R.string.route_start)
                StartingOption.JUMP_IN -> stringResource(R.string.closest_point)
            },
                style = subHeadingTextStyle(WeightStyle.SEMI_BOLD, R.color.textColor),
                maxLines = 1,
                modifier = Modifier.align(Alignment.CenterVertically))
        }
    }

    @Composable
    private fun StartingOptionSelector(option: StartingOption, isSelected: Boolean, onStartingOptionSelected: () -> Unit) {
        // Padding comes last in the chain, so the border, click area and clip cover the whole
        // padded card, not just its content. The border and clip share the same 12dp corner
        // radius.
        Column(modifier = Modifier
            .fillMaxWidth()
            .border(1.dp,
                colorResource(if (isSelected) R.color.colorPrimary else R.color.switch_inactive_background),
                RoundedCornerShape(12.dp))
            .clickable(onClick = onStartingOptionSelected)
            .clip(RoundedCornerShape(12.dp))
            .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                RadioButtonToggle(isSelected = isSelected)
                // Same labels as the landscape row, but with no line limit, since the card has
                // room to wrap.
                Text(text = when (option) {
                    StartingOption.VIA_START -> stringResource(R.string.route_start)
                    StartingOption.JUMP_IN -> stringResource(R.string.closest_point)
                },
                    style = subHeadingTextStyle(WeightStyle.SEMI_BOLD, R.color.textColor),
                    modifier = Modifier.align(Alignment.CenterVertically))
            }
            // The description appears only in the card layout; the landscape row shows the label
            // alone.
            Text(text = when (option) {
                StartingOption.VIA_START -> stringResource(R.string.route_start_description)
                StartingOption.JUMP_IN -> stringResource(R.string.closest_point_description)
            },
                style = footnoteTextStyle(color = R.color.textSubtitleColor))
        }
    }
}
