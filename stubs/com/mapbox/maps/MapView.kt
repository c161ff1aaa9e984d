// Stand-in for the Mapbox Maps SDK v11 MapView: a layout that draws a plain background, holds the
// in-memory MapboxMap and the plugins the app reaches through extension properties, hands touches to
// the gestures plugin, and carries the view annotations as children.
package com.mapbox.maps

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.viewannotation.ViewAnnotationManager

class MapView private constructor(context: Context, attrs: AttributeSet?, options: MapInitOptions?) :
    FrameLayout(context, attrs) {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, null)
    constructor(context: Context, mapInitOptions: MapInitOptions) : this(context, null, mapInitOptions)

    @get:JvmName("mapboxMap")
    val mapboxMap = MapboxMap(this, options?.cameraOptions)

    fun getMapboxMap() = mapboxMap

    val mapboxMapDeprecated get() = mapboxMap

    val viewAnnotationManager by lazy { ViewAnnotationManager(this) }

    internal val plugins = HashMap<String, Any>()

    init {
        setBackgroundColor(Color.rgb(0xE8, 0xE6, 0xE1))
    }

    override fun onTouchEvent(event: MotionEvent) = gestures.onTouchEvent(event)

    fun onStart() {}

    fun onStop() {}

    fun onDestroy() {}

    fun onLowMemory() {}
}

@Suppress("UNCHECKED_CAST")
internal fun <T : Any> MapView.pluginInstance(name: String, create: () -> T) = plugins.getOrPut(name, create) as T
