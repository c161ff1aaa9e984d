package se.talrolor.garraro.ui.map

import android.view.View
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.asLiveData
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.MutableStateFlow
import se.talrolor.garraro.R
import se.talrolor.garraro.data.extensions.setSafeOnClickListener
import se.talrolor.garraro.data.utils.OrientationUtils
import se.talrolor.garraro.databinding.MapFragmentBinding
import se.talrolor.garraro.ui.components.ExtendedTouchBox
import se.talrolor.garraro.ui.components.MapButton

@AndroidEntryPoint
class MapFragment : Hilt_MapFragment() {

    internal lateinit var binding: MapFragmentBinding

    internal val uiState = MutableStateFlow(UiState.DEFAULT)

    @Composable
    private fun BottomButtonsLandscape() {
        val state = uiState.collectAsStateWithLifecycle()
        // Shared with ExtendedTouchBox so the content drawn inside it sees the same press state as
        // the enlarged touch area.
        val source = remember { MutableInteractionSource() }

        // Starts tracking or calculates the planned route, depending on the current state
        fun onPrimaryButtonClick() {
            // Clicks in any state other than DEFAULT and PRE_PLANNING do nothing.
            when (state.value) {
                UiState.DEFAULT -> checkSettingsAndStart()
                UiState.PRE_PLANNING -> calculateRoute()
                else -> Unit
            }
        }

        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            MapButton(
                onClick = { navigateToPlanRoute() },
                icon = painterResource(R.drawable.plan_route_button_icon),
                padding = PaddingValues(start = 8.dp, top = 8.dp, end = 4.dp, bottom = 16.dp)
            )
            ExtendedTouchBox(
                onClick = { onPrimaryButtonClick() },
                padding = PaddingValues(start = 4.dp, top = 8.dp, end = 4.dp, bottom = 16.dp),
                interactionSource = source,
            ) {
                prepareBottomButtonsLandscapeContent(state, source)
            }
            MapButton(
                onClick = { navigateToRoundTripGenerator() },
                icon = painterResource(R.drawable.round_trip_button_icon),
                padding = PaddingValues(start = 4.dp, top = 8.dp, end = 8.dp, bottom = 16.dp),
            )
        }
    }

    private fun setupHazardsUI() {
        // 'Add hazard' button
        OrientationUtils.setOnBoth(
            binding.addHazardContainer,
            binding.addHazardContainerLandscape
        ) {
            // setOnBoth gives the portrait and landscape containers the same listener.
            it.setSafeOnClickListener { showAddHazardView() }
        }

        // 'Add hazard when tracking' button
        OrientationUtils.setOnBoth(
            binding.addHazardTrackingContainer,
            binding.addHazardTrackingContainerLandscape
        ) {
            it.setSafeOnClickListener { showAddHazardTrackingView() }
        }

        // Listen for visible hazard types changes
        viewModel.enabledHazardTypes.asLiveData().observe(viewLifecycleOwner) {
            // Only an explicit false skips the refresh, so a null value before the toggle is first
            // set counts as enabled.
            if (viewModel.hazardWarningsEnabled.value != false) {
                mapCommunicator.onViewportSettled()
            }
        }

        // Listen for enabled hazards toggle changes
        viewModel.hazardWarningsEnabled.observe(viewLifecycleOwner) {
            // The cached list is drawn before the cache is invalidated, so pins return without
            // waiting for a refresh; with no cached list the map gets an empty one.
            if (it) {
                // Hazard warnings are now displayed

                // Show hazards again if available
                mapCommunicator.showHazards(viewModel.hazards.value ?: listOf())

                // Invalidate cache to force update
                viewModel.invalidateHazardsCache()

                // Should show hazards
                mapCommunicator.onViewportSettled()

                // TRACKING shows only the tracking button and warning listener; every other state
                // restarts the interactable hazards job instead.
                when (uiState.value) {
                    UiState.TRACKING -> {
                        // Listen for hazard warnings
                        listenToShowingHazardWarning()

                        // Show hazard reporting button
                        binding.addHazardTrackingContainer.visibility = View.VISIBLE
                        binding.addHazardTrackingContainerLandscape.visibility = View.VISIBLE
                    }

                    else -> {
                        // Show hazards
                        viewModel.startInteractableHazardsJob()

                        // In PRE_PLANNING the add-hazard buttons keep whatever visibility they
                        // already had.
                        if (uiState.value != UiState.PRE_PLANNING) {
                            // Button to add hazards clickable in pre-tracking state
                            binding.addHazardContainer.visibility =
                                if (viewModel.isFollowLineVisible()) View.GONE else View.VISIBLE
                            // Gets the same result as the portrait container: hidden while the
                            // follow line is visible, shown otherwise.
                            binding.addHazardContainerLandscape.visibility =
                                if (!viewModel.isFollowLineVisible()) View.VISIBLE else View.GONE
                        }
                    }
                }
            } else {
                // Hazard warnings are now hidden

                // Remove hazard buttons
                binding.addHazardContainer.visibility = View.GONE
                // Portrait and landscape variants are hidden together, so an orientation change
                // cannot bring back a hazard button.
                binding.addHazardContainerLandscape.visibility = View.GONE
                binding.addHazardTrackingContainer.visibility = View.GONE
                binding.addHazardTrackingContainerLandscape.visibility = View.GONE

                // Remove warning pop-up
                binding.hazardWarningContainer.visibility = View.GONE
                binding.hazardWarningContainerLandscape.visibility = View.GONE

                // Stop listening to hazards on the trip
                stopListenToShowingHazardWarning()

                // Hide hazard pins
                mapCommunicator.showHazards(listOf())

                // Stop adding and updating the recent hazards
                viewModel.cancelInteractableHazardsJob()
            }
        }

        // Runs for every setup regardless of the toggle, unlike the hazard views above.
        listenToHazardUploadStatus()
    }
}
