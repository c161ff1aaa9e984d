package se.talrolor.garraro.ui.planroute

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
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
import se.talrolor.garraro.data.model.RoutePreview
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.SecondaryButton
import se.talrolor.garraro.ui.components.SecondaryButtonState

@AndroidEntryPoint
class PreviewRouteFragment : Fragment() {

    companion object {
        fun newInstance() = PreviewRouteFragment()
    }

    /**
     * Top bar of the route preview screen: close, route type and save buttons above the
     * statistics row.
     */
    @Composable
    private fun TopView() {
        val routePreviewState = viewModel.routePreviewState.collectAsStateWithLifecycle()
        val routePreviewType = viewModel.routePreviewType.collectAsStateWithLifecycle()
        // Idle counts as loading, so saving stays disabled until a result has arrived.
        val isLoadingState: Boolean =
            routePreviewState.value == TripPlannerManager.RoutePreviewState.Loading ||
                routePreviewState.value == TripPlannerManager.RoutePreviewState.Idle
        val isRoundTrip: Boolean = routePreviewType.value == TripPlannerManager.RoutePreviewType.ROUND_TRIP
        // While a preview is loading or idle, the last good preview stays on screen so the
        // statistics don't blank out. In any state other than Success it is null.
        val routePreview: RoutePreview? = if (isLoadingState) viewModel.latestCorrectPreview else (routePreviewState.value as? TripPlannerManager.RoutePreviewState.Success)?.routePreview

        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier
                .fillMaxWidth()
                .clickable(interactionSource = null, indication = null, enabled = false) { }
                .clip(RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp))
                .background(colorResource(R.color.colorBackgroundDark))
                .padding(WindowInsets.systemBars.only(WindowInsetsSides.Top + WindowInsetsSides.Horizontal).asPaddingValues())
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top
            ) {
                SecondaryButton(
                    onClick = ::deleteRoute,
                    type = ButtonType.NoLabel(icon = R.drawable.x_icon)
                )
                SecondaryButton(
                    onClick = ::handleBackButtonClicked,
                    type = if (isRoundTrip) ButtonType.IconAndLabel(
                        label = R.string.round_trip,
                        icon = R.drawable.round_trip_icon
                    ) else ButtonType.IconAndLabel(
                        label = R.string.itinerary,
                        icon = R.drawable.itinerary_icon
                    ),
                    modifier = Modifier.weight(1f)
                )
                SecondaryButton(
                    onClick = ::handleSaveRoute,
                    type = ButtonType.NoLabel(icon = R.drawable.save_icon),
                    state = if (isLoadingState) SecondaryButtonState.DISABLED else SecondaryButtonState.DEFAULT,
                )
            }
            // routePreview may be null here when neither a success nor an earlier preview exists.
            StatisticsRow(false, isLoadingState, routePreview)
        }
    }
}
