/*
 * The surfaces a rated segment can have, each with its marker drawable for the explorer map.
 */
package se.talrolor.garraro.data.model

import androidx.annotation.DrawableRes
import se.talrolor.garraro.R

enum class RoadSurface(@DrawableRes val explorerPoiImageResource: Int) {
    GRAVEL(R.drawable.explorer_marker_gravel), PAVED(R.drawable.explorer_marker_paved)
}
