package se.talrolor.garraro.ui.map

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.TrackingState
import se.talrolor.garraro.data.machines.RecenterButtonUIState
import se.talrolor.garraro.data.managers.TrackingService
import se.talrolor.garraro.data.managers.TrackingServiceManager
import se.talrolor.garraro.data.model.DistanceUnit
import se.talrolor.garraro.data.model.SpeedLimitSign
import se.talrolor.garraro.data.model.SpeedLimitUnit
import se.talrolor.garraro.data.model.SpeedLimitValueType
import se.talrolor.garraro.data.utils.convertLengthUnit
import se.talrolor.garraro.data.utils.getDefaultSign
import se.talrolor.garraro.data.utils.getDistanceUnit
import se.talrolor.garraro.data.utils.getLocale
import se.talrolor.garraro.data.utils.secondsToElapsedTimeString
import se.talrolor.garraro.data.utils.toFormattedDataString
import se.talrolor.garraro.databinding.MapFragmentBinding
import se.talrolor.garraro.ui.components.SpeedDisplay
import se.talrolor.garraro.ui.components.SpeedLimit
import se.talrolor.garraro.ui.components.SpeedLimitDisplayType

@AndroidEntryPoint
class MapFragment
    constructor() : BaseFragment(R.layout.map_fragment) {
        lateinit var binding: MapFragmentBinding

        val uiState: MutableStateFlow<UiState> = MutableStateFlow(UiState())

        companion object {
            // The flag is stored under "START_TRACKING" and is false unless the caller asks for
            // tracking to start.
            fun newInstance(start: Boolean = false): MapFragment {
                val fragment = MapFragment()
                val args = Bundle()
                args.putBoolean("START_TRACKING", start)
                fragment.arguments = args
                return fragment
            }
        }

        /**
         * Display the speed in a composable
         */
        @Composable
        private fun SpeedDisplayContainer() {
            val uiState = uiState.collectAsStateWithLifecycle()
            val trackingState = trackingStateMachine.currentState.collectAsStateWithLifecycle()
            val recenterButtonUIState = viewModel.recenterButtonUIState.collectAsStateWithLifecycle()
            val latestLocation = TrackingServiceManager.latestLocationFlow.collectAsStateWithLifecycle()
            val showSpeedLimit = mapSettingsRepository.showSpeedLimit.collectAsStateWithLifecycle()
            val speedLimit = viewModel.speedLimit.collectAsStateWithLifecycle(initialValue = null)
            // Prefer the user's chosen unit; if none is set, derive it from the device locale.
            var distanceUnit = currentUserViewModel.getOptionalDistanceUnit()
            if (distanceUnit == null) {
                distanceUnit = getDistanceUnit(getLocale(LocalContext.current))
            }
            val latestSpeedLimitDisplayType =
                when (speedLimit.value?.sign) {
                    SpeedLimitSign.MUTCD -> SpeedLimitDisplayType.MUTCD
                    SpeedLimitSign.VIENNA -> SpeedLimitDisplayType.VIENNA
                    // With no sign on the current speed limit, reuse the last stored sign type so
                    // the display keeps its style; fall back to the locale default only on first
                    // use.
                    null -> {
                        sharedPrefManager.getLatestSpeedLimitDisplayType()
                            ?: getDefaultSign(getLocale(LocalContext.current))
                    }
                }
            val speedLimitDistanceUnit =
                if (showSpeedLimit.value) {
                    // This reads the value stored by the previous composition, before the effect
                    // below overwrites it, so the last known speed limit unit becomes the fallback
                    // when the current limit has no usable unit.
                    val speedLimitDistanceUnit = sharedPrefManager.getLatestSpeedUnit()
                    if (speedLimitDistanceUnit != null) {
                        distanceUnit = speedLimitDistanceUnit
                    }
                    when (speedLimit.value?.unit) {
                        SpeedLimitUnit.KMH -> DistanceUnit.KILOMETER
                        SpeedLimitUnit.MPH -> DistanceUnit.MILES
                        // An unknown or missing unit yields null, which also clears the stored
                        // unit through the effect below.
                        SpeedLimitUnit.UNKNOWN -> null
                        null -> null
                    }
                } else {
                    null
                }
            // Runs only when the key changes. A hidden speed limit stores null, so a later
            // composition falls back to the user or locale unit.
            LaunchedEffect(speedLimitDistanceUnit) {
                sharedPrefManager.setLatestSpeedUnit(speedLimitDistanceUnit)
            }
            LaunchedEffect(latestSpeedLimitDisplayType) {
                sharedPrefManager.setLatestSpeedLimitDisplayType(latestSpeedLimitDisplayType)
            }
            if (uiState.value.isInTracking()) {
                SpeedDisplay(
                    isPlayButton = recenterButtonUIState.value == RecenterButtonUIState.HIDDEN,
                    userSpeedMeterPerSeconds = latestLocation.value?.speed,
                    speedLimit =
                        when (val speedLimitValue = speedLimit.value?.value) {
                            SpeedLimitValueType.None -> SpeedLimit.Unlimited
                            SpeedLimitValueType.Walk -> SpeedLimit.Walking
                            is SpeedLimitValueType.Numeric -> {
                                // A numeric limit without a unit is treated as km/h.
                                val valueUnit = speedLimit.value?.unit ?: SpeedLimitUnit.KMH
                                SpeedLimit.Number(speedLimitValue.toSpeedLimitInKph(valueUnit))
                            }

                            // No value at all still yields a number slot, with null as its value.
                            null -> SpeedLimit.Number(null)
                        },
                    distanceUnit = speedLimitDistanceUnit ?: distanceUnit,
                    speedLimitDisplayType =
                        if (viewModel.isSpeedLimitInTrackingEnabled()) {
                            if (showSpeedLimit.value) {
                                latestSpeedLimitDisplayType
                            } else {
                                SpeedLimitDisplayType.NONE
                            }
                        } else {
                            SpeedLimitDisplayType.NONE
                        },
                    showSpeedOMeter = mapSettingsRepository.showSpeedometer,
                    isPauseButton = trackingState.value == TrackingState.PAUSED,
                    onPlayPauseClicked = { setupExplorerPerimeters() },
                )
            }
        }

        private fun listenForRideInfo() {
            TrackingServiceManager.observeMetersTraveled(viewLifecycleOwner) {
                // Each observer pairs its fresh value with the other's current value (0 when
                // unset), so both fields refresh together.
                setupRideInfo(it, TrackingService.timerInSeconds.value ?: 0, TrackingService.distanceUnit)
            }
            TrackingServiceManager.observeTimerInSeconds(viewLifecycleOwner) {
                viewModel.setTimeElapsed(it)
                setupRideInfo(TrackingService.metersTraveled.value ?: 0.0, it, TrackingService.distanceUnit)
            }
        }

        // timeInMillis carries the tracking timer's seconds and is formatted as seconds.
        private fun setupRideInfo(
            totalDistance: Double,
            timeInMillis: Long,
            distanceUnit: DistanceUnit,
        ) {
            binding.rideInfo1.setTopTextSecond(
                text =
                    convertLengthUnit(distanceUnit, totalDistance).toFormattedDataString(),
            )
            // Landscape shows the unit inline; portrait puts it in the bottom text below.
            binding.rideInfo1Landscape.setTopTextSecond(
                "${convertLengthUnit(distanceUnit, totalDistance).toFormattedDataString()} " +
                    if (distanceUnit == DistanceUnit.KILOMETER) getString(R.string.km) else getString(R.string.Miles),
            )
            binding.rideInfo3.setTopTextSecond(
                text = timeInMillis.toDouble().secondsToElapsedTimeString(),
            )
            binding.rideInfo3Landscape.setTopTextSecond(
                timeInMillis.toDouble().secondsToElapsedTimeString(),
            )

            binding.rideInfo1.setBottomText(
                if (distanceUnit == DistanceUnit.KILOMETER) {
                    getString(
                        R.string.km,
                    )
                } else {
                    getString(R.string.Miles)
                },
            )
            binding.rideInfo3.setBottomText(
                getString(
                    R.string.Time,
                ).lowercase(Locale.getDefault()),
            )
        }

        fun reset() {
            viewModel.reset()
            mapCommunicator.clearRoute()
        }
    }
