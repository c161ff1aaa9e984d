/*
 * Shows the road type tooltip at a fixed padded position, then shifts it up by half its own
 * measured height so it is vertically centered on that point. Its height is measured after layout
 * into the caller's MutableFloatState, which the graphics layer reads. Both dismissing and acting
 * mark the tooltip as seen and send an analytics event; acting also opens the road type sheet
 * first.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.components.TooltipWithLeftCenterArrow

@Composable
fun AnimatedVisibilityScope.RoadTypeTooltipContent(
    fragment: PreviewRouteFragment,
    roadTypeTooltipHeightPx: MutableFloatState,
) {
    TooltipWithLeftCenterArrow(
        tooltipText = stringResource(R.string.road_type_tooltip),
        modifier = Modifier
            .padding(start = 66.dp, top = 152.dp)
            .graphicsLayer {
                // Move up (50% of tooltip height) + offset by 10dp down
                translationY = -roadTypeTooltipHeightPx.floatValue * .5f + 10.dp.toPx()
            }
            .onGloballyPositioned {
                // Stores the measured height in pixels; because graphicsLayer reads this state, a
                // change re-runs only the layer block. For example, a height of 80px at density 2
                // gives translationY of -40 + 20 = -20px.
                roadTypeTooltipHeightPx.floatValue = it.size.height.toFloat()
            },
        onDismiss = {
            fragment.viewModel.setHasSeenRoadTypeTooltip()

            fragment.analytics.trackEvent(
                ToolTipCloseEvent(
                    toolTipId = "road_type_tooltip",
                    context = MapContext.RouteFlow.Planning.Start,
                )
            )
        },
        onAction = {
            fragment.onRoadTypeSheetOpen()
            fragment.viewModel.setHasSeenRoadTypeTooltip()

            fragment.analytics.trackEvent(
                ToolTipActionEvent(
                    toolTipId = "road_type_tooltip",
                    context = MapContext.RouteFlow.Planning.Start,
                )
            )
        }
    )
}
