// Stand-in for the Navigation SDK v3 navigation camera: in the following or overview state it moves
// the map to that frame of the viewport data source each time the frames are evaluated; idle leaves
// the camera alone.
package com.mapbox.navigation.ui.maps.camera

import com.mapbox.maps.MapboxMap
import com.mapbox.maps.plugin.animation.CameraAnimationsPlugin
import com.mapbox.maps.plugin.animation.easeTo
import com.mapbox.navigation.ui.maps.camera.data.MapboxNavigationViewportDataSource
import com.mapbox.navigation.ui.maps.camera.transition.TransitionEndListener

class NavigationCamera(
    mapboxMap: MapboxMap,
    private val cameraPlugin: CameraAnimationsPlugin,
    private val viewportDataSource: MapboxNavigationViewportDataSource
) {
    private enum class State { IDLE, FOLLOWING, OVERVIEW }

    private var state = State.IDLE

    init {
        viewportDataSource.onEvaluated = { frame(null) }
    }

    fun requestNavigationCameraToFollowing(transitionEndListener: TransitionEndListener? = null) {
        state = State.FOLLOWING
        frame(transitionEndListener)
    }

    fun requestNavigationCameraToOverview(transitionEndListener: TransitionEndListener? = null) {
        state = State.OVERVIEW
        frame(transitionEndListener)
    }

    fun requestNavigationCameraToIdle() {
        state = State.IDLE
    }

    fun resetFrame() = frame(null)

    /** Moves to the current state's frame; a transition with no frame to go to ends canceled. */
    private fun frame(listener: TransitionEndListener?) {
        val target = when (state) {
            State.FOLLOWING -> viewportDataSource.followingFrame
            State.OVERVIEW -> viewportDataSource.overviewFrame
            State.IDLE -> null
        }
        target?.let { cameraPlugin.mapboxMap.easeTo(it) }
        listener?.onTransitionEnded(target == null)
    }
}
