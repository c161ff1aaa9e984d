// Stand-in for the Navigation SDK v3 camera transition end listener.
package com.mapbox.navigation.ui.maps.camera.transition

fun interface TransitionEndListener {
    fun onTransitionEnded(isCanceled: Boolean)
}
