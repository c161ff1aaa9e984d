package se.talrolor.garraro.data.utils

import com.mapbox.maps.ScreenCoordinate

/**
 * The free map area in screen pixels: border is its outline around the controls, barrier the full
 * rectangle and mapVisualCenter where the rider's marker sits.
 */
data class ExplorerPerimeters(
    val border: List<ScreenCoordinate>,
    val barrier: List<ScreenCoordinate>,
    val mapVisualCenter: ScreenCoordinate
)
