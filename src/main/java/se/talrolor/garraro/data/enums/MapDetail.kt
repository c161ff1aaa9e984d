/*
 * Lists the optional map overlays, each paired with a drawable and a string resource. The pair is
 * private and read only through the two getters.
 */
package se.talrolor.garraro.data.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import se.talrolor.garraro.R

enum class MapDetail(@DrawableRes private val image: Int, @StringRes private val title: Int) {
    RAIN_RADAR(R.drawable.map_detail_rain_radar, R.string.rain_radar),
    GRAVEL_SEGMENTS(R.drawable.map_detail_gravel_segments, R.string.gravel_segment),
    PAVED_SEGMENTS(R.drawable.map_detail_paved_segments, R.string.paved_segment),
    PLACES(R.drawable.map_detail_places, R.string.places);

    fun getImageResourceId() = image
    fun getTitleResourceId() = title
}
