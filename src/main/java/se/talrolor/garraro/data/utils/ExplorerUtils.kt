/*
 * Computes, from the laid-out views of four screens, the outline of the screen area that overlaid
 * controls leave free, plus a spot for the location marker. Each getExplorerModePerimeters
 * overload reads the current x, y, width and height of one binding's views. It builds four runs of
 * corner points (top-start, top-end, bottom-end, bottom-start), each inset by a 20 dp margin, and
 * joins them into one outline that goes visually clockwise and notches around button columns, bars
 * and optional widgets. It also returns a plain outer rectangle and the marker point in
 * ExplorerPerimeters. All values come from view geometry, so calls only make sense after layout,
 * when sizes are no longer zero.
 */
package se.talrolor.garraro.data.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.mapbox.maps.ScreenCoordinate

import se.talrolor.garraro.databinding.FullscreenTransparentComposeFragmentBinding
import se.talrolor.garraro.databinding.MapFragmentBinding
import se.talrolor.garraro.databinding.NavigationFragmentBinding
import se.talrolor.garraro.databinding.PreviewRouteFragmentBinding
import se.talrolor.garraro.ui.map.UiState

/**
 * Margin kept between the outline and every view edge or screen edge. Each overload converts it
 * with getSizeInDp on every call and uses the result as a Double.
 */
private const val PADDING_DP = 20
/**
 * Scales a half height so the location marker sits below the middle of the free band. For example,
 * a band ending at 1500 px gives 1500 / 2 * 1.2 = 900 px instead of 750.
 */
private const val CENTER_VERTICAL_OFFSET_FACTOR = 1.2

/**
 * Map-screen variant. UiState.DEFAULT and PRE_PLANNING use the search-bar and default-button
 * views, and every other state uses the tracking views. isLandscape chooses between the portrait
 * views and the *Landscape views. The two flags decide whether the hazard button and the
 * speedometer are cut out of the outline.
 */
fun getExplorerModePerimeters(
    binding: MapFragmentBinding,
    withAddHazardButton: Boolean,
    withSpeedometer: Boolean,
    isLandscape: Boolean,
    uiState: UiState,
    context: Context
): ExplorerPerimeters {
    // Pixel margin as a Double, so it can mix with the Float view positions and Int view sizes
    // inside every ScreenCoordinate.
    val padding = getSizeInDp(context, PADDING_DP).toDouble()
    val container = binding.container
    val rightMapButtons = binding.rightMapButtons
    val searchBarContainer = binding.searchBarContainer
    val leftMapButtons = binding.leftMapButtons
    val topViewContainer = binding.topViewContainer
    val bottomTrackingContainer = binding.bottomTrackingContainer
    val addHazardTrackingContainer = binding.addHazardTrackingContainer
    val addHazardContainer = binding.addHazardContainer
    val bottomContainer = binding.bottomContainer
    val defaultButtonsContainer = binding.defaultButtonsContainer
    val bottomView = binding.bottomView
    val bottomStartContainer = binding.bottomStartContainer
    // The auto-pause bar counts only while VISIBLE, and INVISIBLE or GONE gives 0. Only while it
    // shows does the bottom edge of the portrait tracking outline move up by the bar's height.
    val autoPauseTopBarHeight = if (binding.autoPauseTopBar.visibility == View.VISIBLE) {
        binding.autoPauseTopBar.height
    } else {
        0
    }
    // Landscape views
    val searchBarContainerLandscape = binding.searchBarContainerLandscape
    val trackingLandscapeTopContainer = binding.trackingLandscapeTopContainer
    val rideButtonsLandscape = binding.rideButtonsLandscape
    val addHazardContainerLandscape = binding.addHazardContainerLandscape
    val centerButtonsLandscape = binding.centerButtonsLandscape
    val bottomStartContainerLandscape = binding.bottomStartContainerLandscape

    // Each run is chosen by the same two tests: a DEFAULT/PRE_PLANNING versus tracking test, then
    // orientation. The run's points must go left to right along the top so they line up with the
    // top-end run that follows.
    val topStartPerimeter = if (uiState == UiState.DEFAULT || uiState == UiState.PRE_PLANNING) {
        if (isLandscape) {
            // Starts on the left edge below the left buttons and steps right past them, then up to
            // the top margin. It then runs across to just left of the landscape search bar and
            // drops to below it, so the bar is notched out of the top.
            listOf(
                ScreenCoordinate(padding,
                    (leftMapButtons.y + leftMapButtons.height).toDouble() + padding),
                ScreenCoordinate((leftMapButtons.x + leftMapButtons.width).toDouble() + padding,
                    (leftMapButtons.y + leftMapButtons.height).toDouble() + padding),
                ScreenCoordinate((leftMapButtons.x + leftMapButtons.width).toDouble() + padding, padding),
                ScreenCoordinate(searchBarContainerLandscape.x - padding, padding),
                ScreenCoordinate(searchBarContainerLandscape.x - padding,
                    (searchBarContainerLandscape.y + searchBarContainerLandscape.height).toDouble() + padding)
            )
        } else {
            // Starts on the left edge below the left button column and steps right past it. It
            // then goes up to just below the search bar, so the left buttons fall outside the
            // outline.
            listOf(
                ScreenCoordinate(padding,
                    (leftMapButtons.y + leftMapButtons.height).toDouble() + padding),
                ScreenCoordinate((leftMapButtons.x + leftMapButtons.width).toDouble() + padding,
                    (leftMapButtons.y + leftMapButtons.height).toDouble() + padding),
                ScreenCoordinate((leftMapButtons.x + leftMapButtons.width).toDouble() + padding,
                    (searchBarContainer.y + searchBarContainer.height).toDouble() + padding))
        }
    } else {
        if (isLandscape) {
            // trackingLandscapeTopContainer is measured by width and height only, which treats it
            // as anchored at the top-left corner. The run starts below it, steps past its width,
            // moves to below the left buttons, steps past them and goes up to the top margin.
            listOf(
                ScreenCoordinate(padding,
                    trackingLandscapeTopContainer.height.toDouble() + padding),
                ScreenCoordinate(trackingLandscapeTopContainer.width.toDouble() + padding,
                    trackingLandscapeTopContainer.height.toDouble() + padding),
                ScreenCoordinate(trackingLandscapeTopContainer.width.toDouble() + padding,
                    (leftMapButtons.height + leftMapButtons.y).toDouble() + padding),
                ScreenCoordinate((leftMapButtons.x + leftMapButtons.width).toDouble() + padding,
                    (leftMapButtons.y + leftMapButtons.height).toDouble() + padding),
                ScreenCoordinate((leftMapButtons.x + leftMapButtons.width).toDouble() + padding, padding)
            )
        } else {
            // Same shape as the portrait default run, but the top edge is just below
            // topViewContainer instead of the search bar.
            listOf(
                ScreenCoordinate(padding,
                    (leftMapButtons.y + leftMapButtons.height).toDouble() + padding),
                ScreenCoordinate((leftMapButtons.x + leftMapButtons.width).toDouble() + padding,
                    (leftMapButtons.y + leftMapButtons.height).toDouble() + padding),
                ScreenCoordinate((leftMapButtons.x + leftMapButtons.width).toDouble() + padding,
                    (topViewContainer.y + topViewContainer.height).toDouble() + padding)
            )
        }
    }

    // Continues the outline from the top-start run and ends on the right screen edge just below
    // the right button column. The bottom-end run then carries on down from that point.
    val topEndPerimeter =
        if (uiState == UiState.DEFAULT || uiState == UiState.PRE_PLANNING) {
            if (isLandscape) {
                // Picks up on the far side of the landscape search bar, climbs to the top margin
                // and runs right to the right buttons. It then drops below those buttons and goes
                // out to the right edge.
                listOf(
                    ScreenCoordinate((searchBarContainerLandscape.x + searchBarContainerLandscape.width).toDouble() + padding,
                        (searchBarContainerLandscape.y + searchBarContainerLandscape.height).toDouble() + padding),
                    ScreenCoordinate((searchBarContainerLandscape.x + searchBarContainerLandscape.width).toDouble() + padding,
                        padding),
                    ScreenCoordinate(rightMapButtons.x - padding, padding),
                    ScreenCoordinate(rightMapButtons.x - padding,
                        (rightMapButtons.height + rightMapButtons.y).toDouble() + padding),
                    ScreenCoordinate(container.width - padding,
                        (rightMapButtons.height + rightMapButtons.y).toDouble() + padding)
                )
            } else {
                // Starts below the search bar at the left side of the right buttons, drops below
                // the buttons and moves out to the right edge.
                listOf(
                    ScreenCoordinate(rightMapButtons.x - padding,
                        (searchBarContainer.y + searchBarContainer.height).toDouble() + padding),
                    ScreenCoordinate(rightMapButtons.x - padding,
                        (rightMapButtons.y + rightMapButtons.height).toDouble() + padding),
                    ScreenCoordinate(container.width - padding,
                        (rightMapButtons.y + rightMapButtons.height).toDouble() + padding)
                )
            }
        } else {
            if (isLandscape) {
                // With no landscape search bar in tracking states, the run starts at the top
                // margin beside the right buttons.
                listOf(
                    ScreenCoordinate(rightMapButtons.x - padding, padding),
                    ScreenCoordinate(rightMapButtons.x - padding,
                        (rightMapButtons.height + rightMapButtons.y).toDouble() + padding),
                    ScreenCoordinate(container.width - padding,
                        (rightMapButtons.height + rightMapButtons.y).toDouble() + padding)
                )
            } else {
                // The top edge here uses topViewContainer.height alone, while the matching
                // top-start run uses y + height. The two agree only when the top view sits at y 0.
                listOf(
                    ScreenCoordinate(rightMapButtons.x - padding,
                        (topViewContainer.height).toDouble() + padding),
                    ScreenCoordinate(rightMapButtons.x - padding,
                        (rightMapButtons.y + rightMapButtons.height).toDouble() + padding),
                    ScreenCoordinate(container.width - padding,
                        (rightMapButtons.y + rightMapButtons.height).toDouble() + padding)
                )
            }
        }

    // Runs from the right edge down and across the bottom, ending where the bottom-start run
    // continues leftward.
    val bottomEndPerimeter =
        if (uiState == UiState.DEFAULT || uiState == UiState.PRE_PLANNING) {
            // Landscape default: the hazard notch, or the bare bottom-right corner, is always
            // followed by two points. Those points climb the right side of the centered landscape
            // buttons, so the bottom-start run can come down their left side.
            if (isLandscape) {
                (if (withAddHazardButton) {
                    // Cuts out the landscape hazard button: first across its top margin, then down
                    // its left side to the bottom margin.
                    listOf(
                        ScreenCoordinate(container.width - padding,
                            addHazardContainerLandscape.y - padding),
                        ScreenCoordinate(addHazardContainerLandscape.x - padding,
                            addHazardContainerLandscape.y - padding),
                        ScreenCoordinate(addHazardContainerLandscape.x - padding,
                            container.height - padding)
                    )
                } else {
                    // Without the hazard button, the only point before the center-button notch is
                    // the bottom-right corner inside the margin.
                    listOf(
                        ScreenCoordinate(container.width - padding,
                            container.height - padding)
                    )
                }) + listOf(
                    ScreenCoordinate(
                        centerButtonsLandscape.x + centerButtonsLandscape.width + padding,
                        container.height - padding
                    ),
                    ScreenCoordinate(centerButtonsLandscape.x + centerButtonsLandscape.width + padding,
                        centerButtonsLandscape.y - padding)
                )
            } else {
                // addHazardContainer.y and bottomContainer.y are each added to
                // defaultButtonsContainer.y, which treats them as offsets inside that container.
                if (withAddHazardButton) {
                    // All three coordinates are non-null, so listOfNotNull keeps every point. The
                    // run goes across the top of the hazard button, then down its left side to the
                    // top of the bottom controls.
                    listOfNotNull(
                        ScreenCoordinate(container.width - padding,
                            defaultButtonsContainer.y + addHazardContainer.y - padding),
                        ScreenCoordinate(addHazardContainer.x - padding,
                            defaultButtonsContainer.y + addHazardContainer.y - padding),
                        ScreenCoordinate(
                            addHazardContainer.x - padding,
                            defaultButtonsContainer.y + bottomContainer.y - padding
                        )
                    )
                } else {
                    // Without the hazard button, a single point marks the right end of the
                    // outline's bottom edge, just above the bottom controls.
                    listOf(
                        ScreenCoordinate(container.width - padding,
                            defaultButtonsContainer.y + bottomContainer.y - padding)
                    )
                }
            }
        } else {
            // Tracking states cut out the landscape ride buttons and ignore withAddHazardButton in
            // this orientation.
            if (isLandscape) {
                // Adds the view's own paddingTop and paddingStart, so the notch follows the start
                // of its padded content rather than its outer bounds.
                listOf(
                    ScreenCoordinate(container.width - padding,
                        rideButtonsLandscape.y + rideButtonsLandscape.paddingTop - padding),
                    ScreenCoordinate(rideButtonsLandscape.x + rideButtonsLandscape.paddingStart - padding,
                        rideButtonsLandscape.y + rideButtonsLandscape.paddingTop - padding),
                    ScreenCoordinate(rideButtonsLandscape.x + rideButtonsLandscape.paddingStart - padding,
                        container.height - padding)
                )
            } else {
                // Offsets inside bottomTrackingContainer are added to its y. The notch stops
                // autoPauseTopBarHeight above bottomView, so a visible auto-pause bar stays
                // outside the outline.
                if (withAddHazardButton) {
                    listOfNotNull(
                        ScreenCoordinate(container.width - padding,
                            bottomTrackingContainer.y - padding),
                        ScreenCoordinate(addHazardTrackingContainer.x - padding,
                            bottomTrackingContainer.y - padding),
                        ScreenCoordinate(addHazardTrackingContainer.x - padding,
                            bottomTrackingContainer.y + bottomView.y - autoPauseTopBarHeight - padding)
                    )
                } else {
                    // Without the hazard button, only the bottom-right corner of the tracking
                    // outline is emitted, lifted above bottomView and any visible auto-pause bar.
                    listOf(
                        ScreenCoordinate(container.width - padding,
                            bottomTrackingContainer.y + bottomView.y - autoPauseTopBarHeight - padding)
                    )
                }
            }
        }

    // Closes the outline on the left side. Its last point is on or near the left margin, below
    // which the first top-start point sits.
    val bottomStartPerimeter =
        if (uiState == UiState.DEFAULT || uiState == UiState.PRE_PLANNING) {
            if (isLandscape) {
                // Climbs down the left side of the centered landscape buttons to the bottom
                // margin, then runs to the bottom-left corner.
                listOf(
                    ScreenCoordinate(centerButtonsLandscape.x - padding,
                        centerButtonsLandscape.y - padding),
                    ScreenCoordinate(centerButtonsLandscape.x - padding,
                        container.height - padding),
                    ScreenCoordinate(padding, container.height - padding)
                )
            } else {
                // One bottom-left point at the same height as the default bottom-end points, above
                // the bottom controls.
                listOf(
                    ScreenCoordinate(padding,
                        defaultButtonsContainer.y.toDouble() + bottomContainer.y - padding)
                )
            }
        } else {
            if (isLandscape) {
                // withSpeedometer is read only in tracking states. In the default states the
                // speedometer never shapes the outline.
                if (withSpeedometer) {
                    // Steps around the landscape speedometer: along the bottom to its right side,
                    // up to its top, then left to the margin. Its width alone is used as its right
                    // edge, which places it at x 0.
                    listOf(
                        ScreenCoordinate(
                            bottomStartContainerLandscape.width.toDouble() + padding,
                            container.height - padding
                        ),
                        ScreenCoordinate(
                            bottomStartContainerLandscape.width.toDouble() + padding,
                            bottomStartContainerLandscape.y - padding
                        ),
                        ScreenCoordinate(
                            padding, bottomStartContainerLandscape.y - padding
                        )
                    )
                } else {
                    // Without a speedometer, the landscape tracking outline ends at the
                    // bottom-left corner inside the margin.
                    listOf(
                        ScreenCoordinate(padding, container.height - padding)
                    )
                }
            } else {
                if (withSpeedometer) {
                    // Speedometer position is bottomTrackingContainer's x and y plus
                    // bottomStartContainer's own offsets. The run goes along the bottom edge to
                    // its right side, up to its top, then left to the margin.
                    listOf(
                        ScreenCoordinate(
                            bottomTrackingContainer.x + bottomStartContainer.x + bottomStartContainer.width + padding,
                            bottomTrackingContainer.y + bottomView.y - autoPauseTopBarHeight - padding
                        ),
                        ScreenCoordinate(
                            bottomTrackingContainer.x + bottomStartContainer.x + bottomStartContainer.width + padding,
                            bottomTrackingContainer.y + bottomStartContainer.y - padding
                        ),
                        ScreenCoordinate(
                            padding, bottomTrackingContainer.y + bottomStartContainer.y - padding
                        )
                    )
                } else {
                    // Without a speedometer, a single bottom-left point at the same height as the
                    // bottom-end points closes the outline.
                    listOf(
                        ScreenCoordinate(
                            padding, bottomTrackingContainer.y + bottomView.y - autoPauseTopBarHeight - padding
                        )
                    )
                }
            }
        }

    // Concatenation order is what makes one outline: top-start, top-end, bottom-end, bottom-start
    // traces the free area visually clockwise. Swapping runs or points inside a run would
    // generally make the outline cross itself.
    val all = topStartPerimeter + topEndPerimeter + bottomEndPerimeter + bottomStartPerimeter

    // Outer rectangle with no margin. In portrait default states it ends at the top of the bottom
    // controls, and in portrait tracking it spans from topViewContainer.y down to the top of
    // bottomView. Landscape uses the full container. Right edges are container.width, not x +
    // width.
    val parentPerimeter =
        if (uiState == UiState.DEFAULT || uiState == UiState.PRE_PLANNING) {
            listOf(
                ScreenCoordinate(container.x.toDouble(), container.y.toDouble()),
                ScreenCoordinate(container.width.toDouble(), container.y.toDouble()),
                ScreenCoordinate(
                    container.width.toDouble(), if (isLandscape) {
                        container.height.toDouble()
                    } else {
                        defaultButtonsContainer.y.toDouble() + bottomContainer.y
                    }
                ),
                ScreenCoordinate(
                    container.x.toDouble(), if (isLandscape) {
                        container.height.toDouble()
                    } else {
                        defaultButtonsContainer.y.toDouble() + bottomContainer.y
                    }
                )
            )
        } else if (isLandscape) {
            listOf(
                ScreenCoordinate(container.x.toDouble(), container.y.toDouble()),
                ScreenCoordinate(container.width.toDouble(), container.y.toDouble()),
                ScreenCoordinate(container.width.toDouble(), container.height.toDouble()),
                ScreenCoordinate(container.x.toDouble(), container.height.toDouble())
            )
        } else {
            listOf(
                ScreenCoordinate(container.x.toDouble(), topViewContainer.y.toDouble()),
                ScreenCoordinate(container.width.toDouble(), topViewContainer.y.toDouble()),
                ScreenCoordinate(container.width.toDouble(),
                    (bottomTrackingContainer.y).toDouble() + bottomView.y),
                ScreenCoordinate(container.x.toDouble(),
                    (bottomTrackingContainer.y).toDouble() + bottomView.y)
            )
        }

    // Location marker position in the viewport, shifted down from the vertical center
    val locationMarkerViewportPositionY =
        if (uiState == UiState.DEFAULT || uiState == UiState.PRE_PLANNING) {
            (defaultButtonsContainer.y.toDouble() + bottomContainer.y) / 2 * CENTER_VERTICAL_OFFSET_FACTOR
        } else {
            ((bottomTrackingContainer.y).toDouble() + bottomView.y) / 2 * CENTER_VERTICAL_OFFSET_FACTOR + topViewContainer.height
        }

    // Horizontal center of the container, used only in portrait; landscape computes its own center
    // below.
    val locationMarkerViewportPositionX = container.width.toDouble() / 2

    // Landscape ignores the computed Y and uses 1.2 times half the container height; a 1080 px
    // tall container gives 648. In portrait tracking, bottomTrackingContainer.y 1400 plus
    // bottomView.y 100 gives 1500 / 2 * 1.2 = 900. A 200 px topViewContainer then moves that to
    // 1100.
    val locationMarkerViewportPosition =
        if (isLandscape) {
            ScreenCoordinate(
                container.width / 2.0,
                container.height / 2.0 * CENTER_VERTICAL_OFFSET_FACTOR
            )
        } else {
            ScreenCoordinate(
                locationMarkerViewportPositionX,
                locationMarkerViewportPositionY
            )
        }

    // Returns the notched outline, the outer rectangle and the marker position, in that order.
    return ExplorerPerimeters(all, parentPerimeter, locationMarkerViewportPosition)
}

/**
 * Navigation-screen variant with one layout per orientation. header plays the part of the top
 * view, and bottomContainer with bottomBar marks the bottom controls. speedViewContainer is the
 * speedometer cut-out, and the hazard flag applies only in portrait. Points follow the same rules
 * as the tracking states of the map variant.
 */
fun getExplorerModePerimeters(
    binding: NavigationFragmentBinding,
    withAddHazardButton: Boolean,
    withSpeedometer: Boolean,
    isLandscape: Boolean,
    context: Context
): ExplorerPerimeters {
    // Margin in pixels as a Double, converted on every call.
    val padding = getSizeInDp(context, PADDING_DP).toDouble()
    val container = binding.container
    val leftMapButtons = binding.leftMapButtons
    val rightMapButtons = binding.rightMapButtons
    val header = binding.header
    val bottomContainer = binding.bottomContainer
    val bottomBar = binding.bottomBar
    val addHazardContainer = binding.addHazardContainer
    val speedViewContainer = binding.speedViewContainer
    // Counts only while the auto-pause bar is VISIBLE. In portrait it lifts every bottom point by
    // the bar's height.
    val autoPauseTopBarHeight = if (binding.autoPauseTopBar.visibility == View.VISIBLE) {
        binding.autoPauseTopBar.height
    } else {
        0
    }
    // Landscape views
    val topContainerLandscape = binding.topContainerLandscape
    val rideButtonsLandscape = binding.rideButtonsLandscape
    val bottomLeftContainerLandscape = binding.bottomLeftContainerLandscape

    // Starts below topContainerLandscape and steps right past it. It then moves to below the left
    // buttons, steps past them and climbs to the top margin.
    val topStartPerimeter = if (isLandscape) {
        listOf(
            ScreenCoordinate(padding,
                (topContainerLandscape.y + topContainerLandscape.height).toDouble() + padding),
            ScreenCoordinate((topContainerLandscape.x + topContainerLandscape.width).toDouble() + padding,
                (topContainerLandscape.y + topContainerLandscape.height).toDouble() + padding),
            ScreenCoordinate((topContainerLandscape.x + topContainerLandscape.width).toDouble() + padding,
                (leftMapButtons.y + leftMapButtons.height).toDouble() + padding),
            ScreenCoordinate((leftMapButtons.x + leftMapButtons.width).toDouble() + padding,
                (leftMapButtons.y + leftMapButtons.height).toDouble() + padding),
            ScreenCoordinate((leftMapButtons.x + leftMapButtons.width).toDouble() + padding, padding)
        )
    } else {
        // Top edge uses header.height alone, which treats the header as starting at y 0.
        listOf(
            ScreenCoordinate(padding,
                (leftMapButtons.height + leftMapButtons.y).toDouble() + padding),
            ScreenCoordinate((leftMapButtons.x + leftMapButtons.width).toDouble() + padding,
                (leftMapButtons.height + leftMapButtons.y).toDouble() + padding),
            ScreenCoordinate((leftMapButtons.x + leftMapButtons.width).toDouble() + padding,
                header.height.toDouble() + padding)
        )
    }

    // Landscape starts at the top margin beside the right buttons; portrait starts below the
    // header. Both drop below the right buttons and reach the right edge.
    val topEndPerimeter =
        if (isLandscape) {
            listOf(
                ScreenCoordinate(rightMapButtons.x - padding, padding),
                ScreenCoordinate(rightMapButtons.x - padding,
                    (rightMapButtons.y + rightMapButtons.height).toDouble() + padding),
                ScreenCoordinate(container.width - padding,
                    (rightMapButtons.y + rightMapButtons.height).toDouble() + padding)
            )
        } else {
            listOf(
                ScreenCoordinate(rightMapButtons.x - padding,
                    header.height.toDouble() + padding),
                ScreenCoordinate(rightMapButtons.x - padding,
                    (rightMapButtons.y + rightMapButtons.height).toDouble() + padding),
                ScreenCoordinate(container.width - padding,
                    (rightMapButtons.y + rightMapButtons.height).toDouble() + padding)
            )
        }

    val bottomEndPerimeter =
        if (isLandscape) {
            // Uses the ride buttons' paddingTop and paddingStart, so the notch hugs their padded
            // content. This branch has no hazard variant.
            listOf(
                ScreenCoordinate(container.width - padding,
                    rideButtonsLandscape.y + rideButtonsLandscape.paddingTop - padding),
                ScreenCoordinate(rideButtonsLandscape.x + rideButtonsLandscape.paddingStart - padding,
                    rideButtonsLandscape.y + rideButtonsLandscape.paddingTop -
                            padding),
                ScreenCoordinate(rideButtonsLandscape.x + rideButtonsLandscape.paddingStart - padding,
                    container.height - padding)
            )
        } else {
            // addHazardContainer.y and bottomBar.y are treated as offsets inside bottomContainer.
            // The notch runs across the top of the hazard button and down its left side to just
            // above the bottom bar and any auto-pause bar.
            if (withAddHazardButton) {
                listOfNotNull(
                    ScreenCoordinate(container.width - padding,
                        bottomContainer.y + addHazardContainer.y - padding),
                    ScreenCoordinate(addHazardContainer.x - padding,
                        bottomContainer.y + addHazardContainer.y - padding),
                    ScreenCoordinate(addHazardContainer.x - padding,
                        bottomContainer.y + bottomBar.y - autoPauseTopBarHeight - padding)
                )
            } else {
                // Without the hazard button, one bottom-right point above the bottom bar remains.
                listOf(
                    ScreenCoordinate(container.width - padding,
                        bottomContainer.y + bottomBar.y - autoPauseTopBarHeight - padding)
                )
            }
        }

    val bottomStartPerimeter =
        if (isLandscape) {
            // Steps around the landscape speedometer: from the bottom margin at its right side, up
            // to its top, then left to the margin.
            if (withSpeedometer) {
                listOf(
                    ScreenCoordinate(
                        bottomLeftContainerLandscape.x + bottomLeftContainerLandscape.width + padding,
                        container.height - padding
                    ),
                    ScreenCoordinate(
                        bottomLeftContainerLandscape.x + bottomLeftContainerLandscape.width + padding,
                        bottomLeftContainerLandscape.y - padding
                    ),
                    ScreenCoordinate(
                        padding, bottomLeftContainerLandscape.y - padding
                    )
                )
            } else {
                // Without a speedometer, the outline still ends at the top of
                // bottomLeftContainerLandscape, not at the bottom of the screen.
                listOf(
                    ScreenCoordinate(
                        padding, bottomLeftContainerLandscape.y - padding
                    )
                )
            }
        } else {
            // Speedometer bounds are speedViewContainer's x plus width, and its y inside
            // bottomContainer. The run goes along the bottom edge to its right side, up to its
            // top, then left to the margin.
            if (withSpeedometer) {
                listOf(
                    ScreenCoordinate(
                        speedViewContainer.x + speedViewContainer.width + padding,
                        bottomContainer.y + bottomBar.y - autoPauseTopBarHeight - padding
                    ),
                    ScreenCoordinate(
                        speedViewContainer.x + speedViewContainer.width + padding,
                        bottomContainer.y + speedViewContainer.y - padding
                    ),
                    ScreenCoordinate(
                        padding, bottomContainer.y + speedViewContainer.y - padding
                    )
                )
            } else {
                // Without a speedometer, a single bottom-left point level with the bottom-end
                // points closes the outline.
                listOf(
                    ScreenCoordinate(
                        padding, bottomContainer.y + bottomBar.y - autoPauseTopBarHeight - padding
                    )
                )
            }
        }

    // Same clockwise order as the map variant; the runs must stay in this sequence.
    val all = topStartPerimeter + topEndPerimeter + bottomEndPerimeter + bottomStartPerimeter

    // Portrait covers the band from the header's height down to the top of bottomBar. Landscape
    // covers the whole container.
    val parentPerimeter =
        if (isLandscape) {
            listOf(
                ScreenCoordinate(container.x.toDouble(), container.y.toDouble()),
                ScreenCoordinate(container.width.toDouble(), container.y.toDouble()),
                ScreenCoordinate(container.width.toDouble(), container.height.toDouble()),
                ScreenCoordinate(container.x.toDouble(), container.height.toDouble())
            )
        } else {
            listOf(
                ScreenCoordinate(container.x.toDouble(), header.height.toDouble()),
                ScreenCoordinate(container.width.toDouble(), header.height.toDouble()),
                ScreenCoordinate(container.width.toDouble(),
                    (bottomContainer.y).toDouble() + bottomBar.y),
                ScreenCoordinate(container.x.toDouble(),
                    (bottomContainer.y).toDouble() + bottomBar.y)
            )
        }

    // Location marker position in the viewport, shifted down from the vertical center
    val locationMarkerViewportPositionY =
        ((bottomContainer.y).toDouble() + bottomBar.y) / 2 * CENTER_VERTICAL_OFFSET_FACTOR + header.height

    // Horizontal center of the container, used only in portrait.
    val locationMarkerViewportPositionX = container.width.toDouble() / 2

    // Portrait example: bottomContainer.y 1300 plus bottomBar.y 200 gives 1500 / 2 * 1.2 = 900,
    // plus a 300 px header = 1200. Landscape instead uses half the height times 1.2, with the X
    // also at the container center.
    val locationMarkerViewportPosition =
        if (isLandscape) {
            ScreenCoordinate(
                container.width / 2.0,
                container.height / 2.0 * CENTER_VERTICAL_OFFSET_FACTOR
            )
        } else {
            ScreenCoordinate(
                locationMarkerViewportPositionX,
                locationMarkerViewportPositionY
            )
        }

    // Returns the notched outline, the outer rectangle and the marker position.
    return ExplorerPerimeters(all, parentPerimeter, locationMarkerViewportPosition)
}

/**
 * Full-screen variant that measures only the root view. The search bar comes from the dp sizes
 * passed in, and system bar insets keep the outline clear of the status and navigation bars. In
 * landscape the bar is modelled as horizontally centered and notched out of the top. In portrait
 * it only lowers the top edge.
 */
fun getExplorerModePerimeters(
    binding: FullscreenTransparentComposeFragmentBinding,
    context: Context,
    isLandscape: Boolean,
    searchBarPaddingTopDp: Int,
    searchBarLandscapeWidthDp: Int,
    searchBarHeightDp: Int
): ExplorerPerimeters {
    // Margin in pixels; all three dp values are converted the same way.
    val padding = getSizeInDp(context, PADDING_DP).toDouble()
    val searchBarWidth = getSizeInDp(context, searchBarLandscapeWidthDp).toDouble()
    val searchBarHeight = getSizeInDp(context, searchBarHeightDp).toDouble()
    // getRootWindowInsets returns null while the view is not attached to a window. Both bar
    // heights then fall back to 0, and the outline uses only the margin at the screen edges.
    val insets = ViewCompat.getRootWindowInsets(binding.root)?.getInsets(
        WindowInsetsCompat.Type.systemBars()
    )
    val statusBarHeight = insets?.top ?: 0
    val navigationBarHeight = insets?.bottom ?: 0
    // The bar's top gap is measured below the status bar. With a 100 px converted gap and a 60 px
    // status bar, it is 160.
    val searchBarPaddingTop =
        getSizeInDp(context, searchBarPaddingTopDp).toDouble() + statusBarHeight
    val container = binding.root

    val topStartPerimeter = if (isLandscape) {
        // container.width / 2 is integer division before mixing with Double, so an odd width of
        // 1081 gives 540. Padding is subtracted once on this side. With width 2000, bar 600 and
        // padding 50, the x is 1000 - 300 - 50 = 650.
        listOfNotNull(
            ScreenCoordinate(padding, padding),
            ScreenCoordinate(
                (container.width / 2) - (searchBarWidth / 2) - padding,
                padding
            ),
            ScreenCoordinate(
                (container.width / 2) - (searchBarWidth / 2) - padding,
                searchBarPaddingTop + searchBarHeight + padding
            )
        )
    } else {
        // Portrait has no notch: one point on the left margin just below the search bar. With a
        // top gap of 160, a bar height of 120 and a margin of 50, the point is at y 330.
        listOf(
            ScreenCoordinate(
                padding, searchBarPaddingTop + searchBarHeight + padding
            )
        )
    }

    // Mirrors the left notch: from below the bar on its right side, up to the top margin, then
    // across to the right margin.
    val topEndPerimeter =
        if (isLandscape) {
            listOfNotNull(
                ScreenCoordinate(
                    (container.width / 2) + (searchBarWidth / 2) + padding,
                    searchBarPaddingTop + searchBarHeight + padding
                ),
                ScreenCoordinate(
                    (container.width / 2) + (searchBarWidth / 2) + padding, padding
                ),
                ScreenCoordinate(container.width - padding, padding)
            )
        } else {
            // Portrait: one point on the right margin at the same height as the top-start point.
            listOf(
                ScreenCoordinate(
                    container.width - padding,
                    searchBarPaddingTop + searchBarHeight + padding
                )
            )
        }

    // Bottom corners sit above the navigation bar. A 2400 px tall root with a 120 px navigation
    // bar and a 50 px margin gives y 2230.
    val bottomEndPerimeter = listOf(
        ScreenCoordinate(
            container.width - padding,
            container.height - padding - navigationBarHeight
        )
    )
    val bottomStartPerimeter = listOf(
        ScreenCoordinate(
            padding, container.height - padding - navigationBarHeight
        )
    )

    val all = topStartPerimeter + topEndPerimeter + bottomEndPerimeter + bottomStartPerimeter

    // Outer rectangle is the whole root view, with no margin or insets removed.
    val parentPerimeter = listOf(
        ScreenCoordinate(container.x.toDouble(), container.y.toDouble()),
        ScreenCoordinate(container.width.toDouble(), container.y.toDouble()),
        ScreenCoordinate(container.width.toDouble(), container.height.toDouble()),
        ScreenCoordinate(container.x.toDouble(), container.height.toDouble())
    )

    // The marker sits at the exact center here, with no 1.2 offset and no inset adjustment.
    val locationMarkerViewportPositionY = container.height / 2.0
    val locationMarkerViewportPositionX = container.width / 2.0
    val locationMarkerViewportPosition = ScreenCoordinate(
        locationMarkerViewportPositionX,
        locationMarkerViewportPositionY
    )

    return ExplorerPerimeters(all, parentPerimeter, locationMarkerViewportPosition)
}

/**
 * Route-preview variant. In landscape the outline is a vertical band between the left and right
 * button columns, from the top margin to the bottom margin. In portrait it steps around both
 * button columns below the header and stops above bottomView.
 */
fun getExplorerModePerimeters(
    binding: PreviewRouteFragmentBinding,
    context: Context,
    isLandscape: Boolean
): ExplorerPerimeters {
    // Margin in pixels as a Double.
    val padding = getSizeInDp(context, PADDING_DP).toDouble()
    val container = binding.root
    val leftMapButtons = binding.leftMapButtons
    val rightMapButtons = binding.rightMapButtons
    val header = binding.header
    val bottomView = binding.bottomView

    val topStartPerimeter = if (isLandscape) {
        // Starts at the right side of the left buttons just below them and climbs to the top
        // margin. The band's left edge is therefore the button column.
        listOf(
            ScreenCoordinate(
                (leftMapButtons.x + leftMapButtons.width).toDouble() + padding,
                (leftMapButtons.y + leftMapButtons.height).toDouble() + padding
            ),
            ScreenCoordinate(
                (leftMapButtons.x + leftMapButtons.width).toDouble() + padding, padding
            )
        )
    } else {
        // Starts on the left edge below the left buttons, steps past them, then climbs to just
        // below the header, using y + height.
        listOf(
            ScreenCoordinate(
                padding, (leftMapButtons.y + leftMapButtons.height).toDouble() + padding
            ),
            ScreenCoordinate(
                (leftMapButtons.x + leftMapButtons.width).toDouble() + padding,
                (leftMapButtons.y + leftMapButtons.height).toDouble() + padding
            ),
            ScreenCoordinate(
                (leftMapButtons.x + leftMapButtons.width).toDouble() + padding,
                (header.y + header.height).toDouble() + padding
            )
        )
    }

    val topEndPerimeter =
        if (isLandscape) {
            // A single top-right corner at the left side of the right buttons; the band never
            // reaches the right screen edge.
            listOf(
                ScreenCoordinate(rightMapButtons.x - padding, padding),
            )
        } else {
            // Starts below the header beside the right buttons, drops below them and reaches the
            // right margin.
            listOf(
                ScreenCoordinate(
                    rightMapButtons.x - padding, (header.y + header.height).toDouble() + padding
                ),
                ScreenCoordinate(
                    rightMapButtons.x - padding,
                    (rightMapButtons.y + rightMapButtons.height).toDouble() + padding
                ),
                ScreenCoordinate(
                    container.width - padding,
                    (rightMapButtons.y + rightMapButtons.height).toDouble() + padding
                )
            )
        }

    val bottomEndPerimeter =
        if (isLandscape) {
            // Bottom-right corner of the landscape band, still left of the right buttons.
            listOf(
                ScreenCoordinate(
                    rightMapButtons.x - padding, container.height - padding
                )
            )
        } else {
            // Bottom edge is bottomView.y minus the margin.
            listOf(
                ScreenCoordinate(
                    container.width - padding, bottomView.y - padding
                )
            )
        }
    val bottomStartPerimeter =
        if (isLandscape) {
            // Bottom-left corner of the landscape band, directly below the top-start points.
            listOf(
                ScreenCoordinate(
                    (leftMapButtons.x + leftMapButtons.width).toDouble() + padding,
                    container.height - padding
                )
            )
        } else {
            // Single bottom-left point level with the bottom-right one.
            listOf(
                ScreenCoordinate(padding, bottomView.y - padding)
            )
        }

    // Same clockwise order as the other variants.
    val all = topStartPerimeter + topEndPerimeter + bottomEndPerimeter + bottomStartPerimeter

    // The portrait rectangle is cut by the header's height at the top and by bottomView's height
    // at the bottom. This treats the header as flush with the top and bottomView as flush with the
    // bottom.
    val parentPerimeter =
        if (isLandscape) {
            listOf(
                ScreenCoordinate(container.x.toDouble(), container.y.toDouble()),
                ScreenCoordinate(container.width.toDouble(), container.y.toDouble()),
                ScreenCoordinate(container.width.toDouble(), container.height.toDouble()),
                ScreenCoordinate(container.x.toDouble(), container.height.toDouble())
            )
        } else {
            listOf(
                ScreenCoordinate(container.x.toDouble(), container.y.toDouble() + header.height),
                ScreenCoordinate(
                    container.width.toDouble(), container.y.toDouble() + header.height
                ),
                ScreenCoordinate(
                    container.width.toDouble(), container.height.toDouble() - bottomView.height
                ),
                ScreenCoordinate(
                    container.x.toDouble(), container.height.toDouble() - bottomView.height
                )
            )
        }

    // The portrait value is the middle of the band between the header and bottomView. With a 2000
    // px container, a 400 px bottomView and a 200 px header, (2000 - 400 + 200) / 2 = 900, halfway
    // between 200 and 1600. Landscape uses half the height.
    val locationMarkerViewportPositionY =
        ((if (isLandscape) {
            (container.height).toDouble()
        } else {
            (container.height).toDouble() - bottomView.height + header.height
        })) / 2

    // Horizontal center of the root in both orientations.
    val locationMarkerViewportPositionX = (container.width.toDouble()) / 2

    val locationMarkerViewportPosition = ScreenCoordinate(
        locationMarkerViewportPositionX,
        locationMarkerViewportPositionY
    )

    // Returns the notched outline, the outer rectangle and the marker position.
    return ExplorerPerimeters(all, parentPerimeter, locationMarkerViewportPosition)
}

/**
 * Draws a dot on the container's overlay for each of the given coordinates.
 */
private fun drawDotsOnOverlay(container: FrameLayout, customColor: Int, coordinates: List<ScreenCoordinate>) {
    // The overlay draws its drawables on top of the container's own content.
    val overlay = container.overlay
    // One filled Paint in the given color is shared by all the dots.
    val paint = Paint().apply {
        color = customColor
        style = Paint.Style.FILL
    }
    // A separate Drawable per coordinate captures that coordinate for its draw call.
    coordinates.forEach { it ->
        val dotDrawable = object : Drawable() {
            // Draws a 10 px radius circle centered on the coordinate, in the container's own pixel
            // space.
            override fun draw(canvas: Canvas) {
                canvas.drawCircle(it.x.toFloat(), it.y.toFloat(), 10f, paint)
            }

            // Alpha and color filter requests are ignored, so the dot always uses the paint's
            // color.
            override fun setAlpha(alpha: Int) {}
            override fun setColorFilter(colorFilter: ColorFilter?) {}
            // TRANSLUCENT tells the framework the drawable does not cover its bounds opaquely.
            override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
        }

        // Bounds cover the whole container, so a dot anywhere inside the container lies within its
        // drawable.
        dotDrawable.setBounds(0, 0, container.width, container.height)
        // Dots are added and never removed here, so each call stacks new dots on any drawn
        // earlier.
        overlay.add(dotDrawable)
    }
}
