package se.talrolor.garraro.ui.planroute

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.ui.components.ButtonSize
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.PrimaryButton
import se.talrolor.garraro.ui.components.SecondaryButton
import se.talrolor.garraro.ui.components.SecondaryButtonState

@AndroidEntryPoint
class PreviewRouteFragment : Fragment() {

    // Landscape layout of the route preview: action buttons, statistics and navigate controls.
    @Composable
    fun LandscapeContainer() {
        val routePreviewState by viewModel.routePreviewState.collectAsStateWithLifecycle()
        val routePreviewType by viewModel.routePreviewType.collectAsStateWithLifecycle()
        val selectedStartingOption by viewModel.selectedStartingOption.collectAsStateWithLifecycle()
        // Idle is treated as loading too, so before the first result arrives the statistics show
        // their loading state and saving is disabled.
        val isLoading =
            routePreviewState is TripPlannerManager.RoutePreviewState.Loading || routePreviewState is TripPlannerManager.RoutePreviewState.Idle
        val isRoundTrip = routePreviewType == TripPlannerManager.RoutePreviewType.ROUND_TRIP
        val routePreview =
            if (isLoading) {
                // While a new preview is loading, the last successful preview stays on screen so
                // the statistics do not go blank. Any other non-success state gives null.
                viewModel.latestCorrectPreview
            } else {
                (routePreviewState as? TripPlannerManager.RoutePreviewState.Success)?.routePreview
            }
        // The navigate button animates between 48 dp, which fits the icon-only button, and 98 dp,
        // which fits the icon-plus-label button. Its width must stay in step with the button type
        // chosen below.
        val navigateButtonWidth by
        animateDpAsState(
            targetValue =
                if (selectedStartingOption != null) {
                    48.dp
                } else {
                    98.dp
                },
            label = "navigateButtonAnimation",
        )
        // Modifier order matters: the first padding is an outer margin outside the rounded
        // background, and the last padding insets the content inside it.
        Column(
            modifier =
                Modifier
                    .fillMaxHeight()
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp)
                    .width(244.dp)
                    .clickable(interactionSource = null, indication = null, enabled = false) { }
                    .clip(RoundedCornerShape(16.dp))
                    .background(color = colorResource(R.color.colorBackgroundDark))
                    .padding(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                SecondaryButton(onClick = ::deleteRoute, buttonType = ButtonType.NoLabel(iconID = R.drawable.x_icon))
                // The back button takes the leftover row width between the delete and save
                // buttons. Its icon shows which kind of route is being previewed.
                SecondaryButton(
                    onClick = ::handleBackButtonClicked,
                    buttonType =
                        if (isRoundTrip) {
                            ButtonType.NoLabel(iconID = R.drawable.round_trip_icon)
                        } else {
                            ButtonType.NoLabel(iconID = R.drawable.itinerary_icon)
                        },
                    modifier = Modifier.weight(1f),
                )
                SecondaryButton(
                    onClick = ::handleSaveRoute,
                    buttonType = ButtonType.NoLabel(iconID = R.drawable.save_icon),
                    state = if (isLoading) SecondaryButtonState.DISABLED else SecondaryButtonState.DEFAULT,
                )
            }
            // The statistics take all remaining column height, which keeps the navigate row pinned
            // to the bottom of the panel.
            StatisticsRow(
                isLandscape = true,
                isLoading = isLoading,
                routePreview = routePreview,
                modifier = Modifier.weight(1f),
            )
            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The starting-options area crossfades only when the selection changes between
                // none and some, not between two different options.
                Crossfade(
                    targetState = selectedStartingOption != null,
                    modifier = Modifier.weight(1f),
                    label = "startingOptionsAnimation",
                    content = { selected ->
                        StartingOptionsContent(selected, viewModel) { viewModel.onChangeStartingOptionClicked() }
                    },
                )
                PrimaryButton(
                    onClick = ::showNavigateViaOrStart,
                    buttonType =
                        if (selectedStartingOption != null) {
                            ButtonType.NoLabel(iconID = R.drawable.navigate_icon)
                        } else {
                            ButtonType.IconAndLabel(labelID = R.string.navigate, iconID = R.drawable.navigate_icon)
                        },
                    modifier = Modifier.width(navigateButtonWidth),
                    buttonSize = ButtonSize.XLARGE,
                )
            }
        }
    }
}
