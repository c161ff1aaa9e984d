package se.talrolor.garraro.ui.planroute

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.managers.StartingOption
import se.talrolor.garraro.data.model.RouteSettings
import se.talrolor.garraro.data.utils.getTimeComponents
import se.talrolor.garraro.data.utils.isBatteryOptimizationCorrect
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.components.WeightStyle
import se.talrolor.garraro.ui.components.bodyTextStyle
import se.talrolor.garraro.ui.components.footnoteTextStyle
import se.talrolor.garraro.ui.components.heading02TextStyle
import se.talrolor.garraro.ui.map.MapFragment
import se.talrolor.garraro.ui.permission.BatteryOptimizationFragment

@AndroidEntryPoint
class PreviewRouteFragment : Hilt_PreviewRouteFragment() {

    companion object {
        fun newInstance(): PreviewRouteFragment {
            return PreviewRouteFragment()
        }
    }

    private lateinit var tabActivityCommunicator: TabActivityCommunicator

    @Composable
    private fun StatisticsDuration(
        durationInSeconds: Int,
        smallSize: Boolean,
        showDashes: Boolean,
        modifier: Modifier = Modifier
    ) {
        // Shows days and hours when there are days, otherwise hours and minutes
        val timeComponents = durationInSeconds.getTimeComponents(48)
        val days = timeComponents.days
        val hours = timeComponents.hours
        val minutes = timeComponents.minutes

        // With days, the pair is days and hours. Without days, it is hours and minutes, and a null
        // hours hides the first field.
        var firstString = days ?: hours
        var secondString = if (days != null) hours else minutes

        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(
                space = 16.dp,
                alignment = Alignment.CenterHorizontally
            ),
            verticalAlignment = Alignment.Top
        ) {
            if (firstString != null) {
                TimeTextComponent(
                    number = firstString,
                    smallSize = smallSize,
                    showDashes = showDashes,
                    symbol = if (firstString == days) "d" else "h"
                )
            }

            TimeTextComponent(
                number = secondString ?: 0,
                smallSize = smallSize,
                showDashes = showDashes,
                symbol = if (days != null) "h" else "min"
            )
        }
    }

    @Composable
    private fun TimeTextComponent(
        number: Int,
        smallSize: Boolean,
        showDashes: Boolean,
        symbol: String
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = if (showDashes) "---" else number.toString(),
                modifier = Modifier
                    .height(34.dp)
                    .align(alignment = Alignment.CenterHorizontally)
                    .wrapContentHeight(Alignment.CenterVertically),
                textAlign = TextAlign.Center,
                style = if (smallSize) {
                    bodyTextStyle(
                        fontWeight = WeightStyle.SEMI_BOLD,
                        textColor = R.color.textColor
                    )
                } else {
                    heading02TextStyle(
                        fontWeight = WeightStyle.SEMI_BOLD,
                        textColor = R.color.textColor
                    )
                }
            )

            Text(
                text = symbol,
                modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                style = footnoteTextStyle(
                    textColor = R.color.textSubtitleColor
                )
            )
        }
    }

    internal fun onClickRoadType() {
        // If BS is open and BS is RouteSettingsBottomSheet, close it
        if (activity?.supportFragmentManager?.fragments?.any { it is RouteSettingsBottomSheetFragment } == true &&
            tabActivityCommunicator.getIsBottomSheetOpen().value == true) {
            tabActivityCommunicator.closeBottomSheet()
            return
        }

        viewModel.setHasSeenRoadTypeTooltip()

        val bottomSheet = RouteSettingsBottomSheetFragment.newInstance(
            selectedRoadType = (viewModel.routeSettings.value as RouteSettings).roadType
        )
        bottomSheet.setupCallback(object : RouteSettingsBottomSheetClickListener {
            override fun onRoadTypeSelected(roadType: RoadType) {
                viewModel.updateRoadType(roadType)
            }

            override fun onDismiss() {
                // Not in used
            }
        })
        tabActivityCommunicator.openBottomSheet(bottomSheet, animate = false)
    }

    internal fun startTracking() {
        getMapRootFragment()
            .replace(
                MapFragment.newInstance(true),
                R.animator.fade_in,
                R.animator.fade_out
            )
    }

    private fun checkSettingsAndStart() {
        // Does nothing once the fragment is detached from its context.
        val context = context ?: return

        val isBatteryOptimizationCorrect = context.isBatteryOptimizationCorrect()
        val isLocationOptimizationCorrect = checkLocationPermission(context)

        // Location is checked before battery optimization, so the battery screen is never shown
        // while location permission is missing.
        if (!isLocationOptimizationCorrect) {
            Toast
                .makeText(
                    context,
                    getString(R.string.location_permission_toast),
                    Toast.LENGTH_LONG
                )
                .show()
            return
        }

        // The battery screen is skipped when the view model does not allow it, and navigation then
        // starts right away.
        if (!isBatteryOptimizationCorrect &&
            viewModel.isAllowedToShowBatteryOptimization().value == true) {

            getActivityCommunicator().navigateFullscreen(
                BatteryOptimizationFragment.newInstance(),
                R.animator.slide_up,
                R.animator.slide_down
            )

            // Clears any earlier answer first, so a leftover true or false from a previous
            // permission flow does not fire the observer at once.
            viewModel.updateShouldStartAfterPermissionFlow(null)
            // Acts on the first non-null answer only: it removes itself, resets the value to null
            // for the next flow, and starts navigation only when the answer is true.
            viewModel.shouldStartAfterPermissionFlow.observe(viewLifecycleOwner) {
                if (it != null) {
                    viewModel.shouldStartAfterPermissionFlow
                        .removeObservers(viewLifecycleOwner)
                    viewModel.updateShouldStartAfterPermissionFlow(null)
                    if (it) {
                        checkStartingOptionAndStartNavigation()
                    }
                }
            }

        } else {
            // Otherwise start right away
            checkStartingOptionAndStartNavigation()
        }
    }

    private fun checkStartingOptionAndStartNavigation() {
        // This is false when there are no starting options, no via-start option, or no route
        // settings on it. Then the refresh below uses JUMP_IN instead of VIA_START.
        val isUpdatedViaSettings = viewModel.startingOptions.value?.viaStartOption
            ?.routeSettings
            ?.isSameFetchSettings(viewModel.routeSettings.value as RouteSettings)
            ?: false

        when {
            // Refreshes the starting point only when options exist and the route does not start at
            // the user. Navigation then starts from the callback, after the refresh.
            viewModel.startingOptions.value != null &&
            !viewModel.isStartingAtUserPosition() -> {
                viewModel.refreshStartingOption(
                    if (isUpdatedViaSettings) {
                        StartingOption.VIA_START
                    } else {
                        StartingOption.JUMP_IN
                    },
                    callback = {
                        startNavigation()
                    }
                )
            }
            else -> {
                startNavigation()
            }
        }
    }    }
