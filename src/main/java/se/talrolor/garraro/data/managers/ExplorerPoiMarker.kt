package se.talrolor.garraro.data.managers

import androidx.annotation.DrawableRes

/** An edge marker on screen: where it sits, which way it points and how big it is. */
data class ExplorerPoiMarker(
    val id: String,
    val x: Float,
    val y: Float,
    val rotation: Float,
    val size: Float,
    val type: ExplorerType,
    @DrawableRes val imageRes: Int
)
