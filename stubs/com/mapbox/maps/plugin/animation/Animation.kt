// Stand-in for the Mapbox Maps SDK v11 camera animation plugin. Nothing is drawn, so an animation
// sets its target camera at once and reports its start and end to the listener.
package com.mapbox.maps.plugin.animation

import android.animation.Animator
import android.animation.ValueAnimator
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.pluginInstance

class MapAnimationOptions private constructor(val duration: Long?) {
    class Builder {
        private var duration: Long? = null
        fun duration(duration: Number) = apply { this.duration = duration.toLong() }
        fun build() = MapAnimationOptions(duration)
    }
}

class CameraAnimationsPlugin internal constructor(val mapboxMap: MapboxMap)

val MapView.camera: CameraAnimationsPlugin get() = pluginInstance("camera") { CameraAnimationsPlugin(mapboxMap) }

fun MapboxMap.easeTo(
    cameraOptions: CameraOptions,
    animationOptions: MapAnimationOptions? = null,
    animatorListener: Animator.AnimatorListener? = null
) {
    val animator = ValueAnimator().apply { animationOptions?.duration?.let { duration = it } }
    animatorListener?.onAnimationStart(animator)
    setCamera(cameraOptions)
    animatorListener?.onAnimationEnd(animator)
}

fun MapboxMap.flyTo(
    cameraOptions: CameraOptions,
    animationOptions: MapAnimationOptions? = null,
    animatorListener: Animator.AnimatorListener? = null
) = easeTo(cameraOptions, animationOptions, animatorListener)
