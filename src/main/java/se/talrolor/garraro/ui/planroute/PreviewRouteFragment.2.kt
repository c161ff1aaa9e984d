package se.talrolor.garraro.ui.planroute

import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.extensions.symmetricalSafeDrawingPadding
import se.talrolor.garraro.data.managers.TripPlannerManager
import se.talrolor.garraro.data.utils.getSizeInDp
import se.talrolor.garraro.databinding.PreviewRouteFragmentBinding
import se.talrolor.garraro.ui.components.calculateColumnTouchPadding
import se.talrolor.garraro.ui.map.MapButtonType

@AndroidEntryPoint
class PreviewRouteFragment : Hilt_PreviewRouteFragment() {

    private lateinit var binding: PreviewRouteFragmentBinding

    private fun setupOrientation(orientationConfig: Int) {
        // Called possibly before the binding is inflated; without it the view accesses below would
        // throw.
        if (!::binding.isInitialized) return
        when (orientationConfig) {
            Configuration.ORIENTATION_PORTRAIT -> {
                binding.previewRouteFragment.visibility = View.VISIBLE
                binding.previewRouteFragmentLandscape.visibility = View.GONE
                // Posted so the header has been laid out first; before that its height is still 0
                // and the buttons would sit under it.
                binding.header.post {
                    val headerHeight = binding.header.height
                    binding.rightMapButtons.layoutParams =
                        (FrameLayout.LayoutParams(binding.rightMapButtons.layoutParams)).apply {
                            topMargin = headerHeight
                            gravity = Gravity.END
                        }
                    binding.leftMapButtons.layoutParams =
                        (FrameLayout.LayoutParams(binding.leftMapButtons.layoutParams)).apply {
                            topMargin = headerHeight
                            marginStart = 0
                            gravity = Gravity.START
                        }
                    // The tooltip is given the same params instance as the left buttons, so it
                    // takes their offset and gravity.
                    binding.tooltipContainer.layoutParams = binding.leftMapButtons.layoutParams
                }
            }

            Configuration.ORIENTATION_LANDSCAPE -> {
                binding.previewRouteFragmentLandscape.visibility = View.VISIBLE
                binding.previewRouteFragment.visibility = View.GONE
                binding.landscapeContainer.post {
                    binding.rightMapButtons.layoutParams =
                        (FrameLayout.LayoutParams(binding.rightMapButtons.layoutParams)).apply {
                            topMargin = 0
                            gravity = Gravity.END
                        }
                    binding.leftMapButtons.layoutParams =
                        (FrameLayout.LayoutParams(binding.leftMapButtons.layoutParams)).apply {
                            topMargin = 0
                            // In landscape nothing sits above the buttons, so the top margin is
                            // zero and the left buttons are pushed in from the start edge instead.
                            marginStart = requireContext().getSizeInDp(260)
                            gravity = Gravity.START
                        }
                    binding.tooltipContainer.layoutParams = binding.leftMapButtons.layoutParams
                }
            }
        }
        // Runs on the main thread after a fixed 1 s wait, separate from the posted blocks above.
        // Each call launches one more job.
        CoroutineScope(Dispatchers.Main).launch {
            delay(1_000)
            setupExplorerPerimeters()
        }
    }

    private fun setupUI() {
        setupLeftMapButtons()
        setupRightMapButtons()
        setupExplorerContainer()
        setupBottomView()
        setupTopView()
        setupMapPillButtons()
        setupLandscapeContainer()
        setupTooltip()
    }

    private fun sendExperimentEvent() {
        // The event is sent only when an experiment name is set.
        if (viewModel.roadTypeTooltipExperimentName() != "") {
            MixpanelService.Event.Experiment.experimentStarted(
                context,
                viewModel.roadTypeTooltipExperimentName(),
                viewModel.roadTypeTooltipExperimentGroup()
            )
        }
    }

    private fun setupLeftMapButtons() {
        binding.leftMapButtons.setContent {
            val configuration = LocalConfiguration.current
            val isPortrait =
                configuration.orientation == Configuration.ORIENTATION_PORTRAIT

            val routePreviewType = viewModel.routePreviewType.collectAsStateWithLifecycle()
            val routeSettingsState = viewModel.routeSettings.collectAsStateWithLifecycle()

            val overViewingParticipantState =
                viewModel.isOverviewingParticipants.collectAsStateWithLifecycle()

            val isNotRoundTrip =
                routePreviewType.value != TripPlannerManager.RoutePreviewType.ROUND_TRIP
            // List order is the top-to-bottom order of the column. For a round trip with ride
            // sessions off, this gives SEARCH and REVERSE_ROUTE, so the size is 2.
            val buttonTypes = buildList {
                if (viewModel.isRideSessionEnabled()) {
                    add(MapButtonType.RIDE_SESSION)
                }
                add(MapButtonType.SEARCH)
                if (isNotRoundTrip) {
                    add(MapButtonType.ROAD_TYPE)
                }
                add(MapButtonType.REVERSE_ROUTE)
            }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.then(
                    when {
                        // Safe drawing padding is applied only in landscape; in portrait the
                        // header margin already keeps the buttons clear.
                        !isPortrait -> Modifier.symmetricalSafeDrawingPadding(true, true)

                        else -> Modifier
                    }
                )
            ) {
                // Index and list size go to calculateColumnTouchPadding, so each button's padding
                // depends on where it sits in the column. Adding or removing a type changes the
                // padding of the others.
                buttonTypes.forEachIndexed { index, buttonType ->
                    val touchablePadding = calculateColumnTouchPadding(
                        index,
                        buttonTypes.size,
                        PaddingValues(
                            start = 16.dp,
                            top = 16.dp,
                            end = 8.dp,
                            bottom = 8.dp
                        )
                    )

                    when (buttonType) {
                        // Unlike the other buttons, this one stays visible while participants are
                        // being overviewed.
                        MapButtonType.RIDE_SESSION -> RideSessionButtonContainer(touchablePadding)
                        // Slides in and out by the button's full width toward the start edge,
                        // hiding it while participants are overviewed.
                        MapButtonType.SEARCH -> AnimatedVisibility(
                            visible = !overViewingParticipantState.value,
                            enter = slideInHorizontally(initialOffsetX = { -it }),
                            exit = slideOutHorizontally(targetOffsetX = { -it })
                        ) {
                            searchButtonContent(touchablePadding)
                        }

                        MapButtonType.ROAD_TYPE -> AnimatedVisibility(
                            visible = !overViewingParticipantState.value,
                            enter = slideInHorizontally(initialOffsetX = { -it }),
                            exit = slideOutHorizontally(targetOffsetX = { -it })
                        ) {
                            roadTypeButtonContent(
                                roadType = routeSettingsState.value,
                                touchablePadding = touchablePadding
                            )
                        }

                        MapButtonType.REVERSE_ROUTE -> AnimatedVisibility(
                            visible = !overViewingParticipantState.value,
                            enter = slideInHorizontally(initialOffsetX = { -it }),
                            exit = slideOutHorizontally(targetOffsetX = { -it })
                        ) {
                            reverseRouteButtonContent(touchablePadding)
                        }

                        // These types are never added to buttonTypes above, so they render nothing
                        // here.
                        MapButtonType.MAP_CONTROLS,
                        MapButtonType.SAFETY_TRACKING,
                        MapButtonType.SKIP_WAYPOINT,
                        MapButtonType.REMOVE_FOLLOW_LINE -> Unit

                        else -> Unit
                    }
                }
            }
        }
    }

}
