package se.talrolor.garraro.ui.map

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.MutableStateFlow
import se.talrolor.garraro.data.extensions.symmetricalSafeDrawingPadding
import se.talrolor.garraro.databinding.MapFragmentBinding
import se.talrolor.garraro.ui.components.calculateColumnTouchPadding

@AndroidEntryPoint
class MapFragment : BaseFragment<MapViewModel>() {
    private lateinit var binding: MapFragmentBinding
    /**
     * Shared by both button columns, so one update re-evaluates the left and right lists together.
     */
    private val uiState = MutableStateFlow(UiState())

    //region left buttons

    private fun setupLeftMapButtons() {
        binding.leftMapButtons.setContent {
            val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
            // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED
            // and resumes with the latest value.
            val state by uiState.collectAsStateWithLifecycle()
            val isOverviewing by getViewModel().isOverviewingParticipants.collectAsStateWithLifecycle()
            val shouldShowRemoveFollowLine by getViewModel().shouldShowRemoveFollowLine.observeAsState()
            val currentUserSafetyTracking by getCurrentUserViewModel().currentUserSafetyTracking.observeAsState()

            // List order is the top-to-bottom order in the column, so RIDE_SESSION, when enabled,
            // is always first.
            val leftButtons = buildList {
                if (getViewModel().isRideSessionEnabled()) {
                    add(MapButtonType.RIDE_SESSION)
                }
                // Safety tracking sits in the left column only in landscape while not tracking.
                // The right column's condition is the exact opposite, so the button always appears
                // in one column and never in both.
                if (isLandscape && !state.isInTracking) {
                    add(MapButtonType.SAFETY_TRACKING)
                }
                if (state.isInTracking) {
                    add(MapButtonType.SEARCH)
                }
                // Hidden only in landscape while tracking. Every other combination shows it when
                // the view model asks for it.
                if (!isLandscape || !state.isInTracking) {
                    // observeAsState yields null before the LiveData has a value, and comparing
                    // with true treats that as hidden.
                    if (shouldShowRemoveFollowLine == true) {
                        add(MapButtonType.REMOVE_FOLLOW_LINE)
                    }
                }
            }

            // Only the left and top insets apply, because this column is anchored to the top-left
            // corner.
            val safeDrawingPadding = Modifier.symmetricalSafeDrawingPadding(
                left = true,
                top = true
            )

            Column(
                modifier = safeDrawingPadding,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {


                // Padding depends on each button's position and the list size, so it is recomputed
                // whenever the list changes length.
                leftButtons.forEachIndexed { index, buttonType ->
                    val baseTouchablePadding = PaddingValues(
                        start = 16.dp,
                        top = if (isLandscape) 8.dp else 16.dp,
                        bottom = 8.dp,
                        end = 8.dp,
                    )
                    val touchablePadding = calculateColumnTouchPadding(
                        buttonIndex = index,
                        totalButtons = leftButtons.size,
                        basePadding = baseTouchablePadding
                    )

                    when (buttonType) {
                        MapButtonType.RIDE_SESSION -> {
                            RideSessionButtonContainer(touchablePadding)
                        }

                        MapButtonType.SEARCH -> {
                            // The animated buttons slide out by their full width to the left edge
                            // while participants are being overviewed. RIDE_SESSION is not
                            // animated and stays visible.
                            AnimatedVisibility(
                                visible = !isOverviewing,
                                enter = slideInHorizontally(
                                    initialOffsetX = { -it }
                                ),
                                exit = slideOutHorizontally(
                                    targetOffsetX = { -it }
                                )
                            ) {
                                searchButtonContent(touchablePadding, this@MapFragment)
                            }
                        }

                        MapButtonType.REMOVE_FOLLOW_LINE -> {
                            AnimatedVisibility(
                                visible = !isOverviewing,
                                enter = slideInHorizontally(
                                    initialOffsetX = { -it }
                                ),
                                exit = slideOutHorizontally(
                                    targetOffsetX = { -it }
                                )
                            ) {
                                removeFollowLineButtonContent(touchablePadding, this@MapFragment)
                            }
                        }

                        MapButtonType.SAFETY_TRACKING -> {
                            AnimatedVisibility(
                                visible = !isOverviewing,
                                enter = slideInHorizontally(
                                    initialOffsetX = { -it }
                                ),
                                exit = slideOutHorizontally(
                                    targetOffsetX = { -it }
                                )
                            ) {
                                safetyTrackingButtonContent(
                                    fragment = this@MapFragment,
                                    currentUserSafetyTracking = currentUserSafetyTracking,
                                    touchablePadding = touchablePadding
                                )
                            }
                        }

                        // These types are never added to the left list. Their empty branches keep
                        // the when covering every MapButtonType.
                        MapButtonType.MAP_CONTROLS -> {
                        }

                        MapButtonType.ROAD_TYPE -> {
                        }

                        MapButtonType.REVERSE_ROUTE -> {
                        }

                        MapButtonType.SKIP_WAYPOINT -> {
                        }
                    }
                }


            }
        }
    }

    //endregion

    //region right buttons

    private fun setupRightMapButtons() {
        binding.rightMapButtons.setContent {
            val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
            val state by uiState.collectAsStateWithLifecycle()
            val currentUserSafetyTracking by getCurrentUserViewModel().currentUserSafetyTracking.observeAsState()

            val rightButtons = buildList {
                add(MapButtonType.MAP_CONTROLS)
                // Complement of the left column's SAFETY_TRACKING condition. Changing one without
                // the other hides the button or shows it twice.
                if (!isLandscape || state.isInTracking) {
                    add(MapButtonType.SAFETY_TRACKING)
                }
            }

            // Only the top and right insets apply, because this column is anchored to the
            // top-right corner.
            val safeDrawingPadding = Modifier.symmetricalSafeDrawingPadding(
                top = true,
                right = true
            )

            Column(
                modifier = safeDrawingPadding,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                rightButtons.forEachIndexed { index, buttonType ->
                    val baseTouchablePadding = PaddingValues(
                        start = 8.dp,
                        top = if (isLandscape) 8.dp else 16.dp,
                        bottom = 8.dp,
                        end = 16.dp,
                    )
                    val touchablePadding = calculateColumnTouchPadding(
                        buttonIndex = index,
                        totalButtons = rightButtons.size,
                        basePadding = baseTouchablePadding
                    )

                    when (buttonType) {
                        // Types never added to the right list get empty branches so the when
                        // covers every MapButtonType.
                        MapButtonType.RIDE_SESSION -> {
                        }
                        MapButtonType.SEARCH -> {
                        }
                        MapButtonType.REMOVE_FOLLOW_LINE -> {
                        }
                        MapButtonType.SAFETY_TRACKING -> {
                            SafetyTrackingMapButton(
                                currentUserSafetyTracking?.isSafetyTrackingEnabled == true,
                                touchablePadding = touchablePadding
                            )
                        }
                        MapButtonType.MAP_CONTROLS -> {
                            MapControlsWithPadding(touchablePadding)
                        }
                        MapButtonType.ROAD_TYPE -> {
                        }
                        MapButtonType.REVERSE_ROUTE -> {
                        }
                        MapButtonType.SKIP_WAYPOINT -> {
                        }
                    }
                }
            }
        }
    }

    //endregion
}
