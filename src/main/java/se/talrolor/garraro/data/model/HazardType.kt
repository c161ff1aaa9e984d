/*
 * Ties each hazard type to a title string and three drawables: a modal picture, a light-map marker
 * and a dark-map marker. Adding a type means supplying all four resources in the constructor's
 * order.
 */
package se.talrolor.garraro.data.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import se.talrolor.garraro.R

enum class HazardType(
    @StringRes val titleStringResourceId: Int,
    @DrawableRes val modalImageResourceId: Int,
    @DrawableRes private val annotation: Int,
    @DrawableRes private val darkAnnotation: Int
) {
    /**
     * Argument order: title, modal image, light marker, dark marker.
     */
    UNDEFINED(R.string.hazard_undefined, R.drawable.hazard_undefined, R.drawable.hazard_undefined_marker, R.drawable.hazard_undefined_marker_dark),
    ACCIDENT(R.string.hazard_accident, R.drawable.hazard_accident, R.drawable.hazard_accident_marker, R.drawable.hazard_accident_marker_dark),
    ROADWORK(R.string.hazard_roadwork, R.drawable.hazard_roadwork, R.drawable.hazard_roadwork_marker, R.drawable.hazard_roadwork_marker_dark),
    SPEED_CAMERA(R.string.hazard_speed_camera, R.drawable.hazard_speed_camera, R.drawable.hazard_speed_camera_marker, R.drawable.hazard_speed_camera_marker_dark),
    AVERAGE_SPEED_CAMERA(R.string.hazard_average_speed_camera, R.drawable.hazard_average_speed_camera, R.drawable.hazard_average_speed_camera_marker, R.drawable.hazard_average_speed_camera_marker_dark);

    /** The map marker: the full image when selected, else the marker made for a light or dark map. */
    @DrawableRes
    fun getAnnotationImageResource(state: HazardAnnotationState, isDarkMap: Boolean): Int = when {
        // Selection is checked first, so a selected hazard shows the modal picture whatever the
        // map brightness.
        state == HazardAnnotationState.SELECTED -> modalImageResourceId
        isDarkMap -> darkAnnotation
        else -> annotation
    }

    /**
     * Holds exactly the two speed camera types; any other type counts as non-premium unless it is
     * added here.
     */
    companion object {
        /** The types whose warnings only premium users get. */
        val premiumTypes = listOf(SPEED_CAMERA, AVERAGE_SPEED_CAMERA)
    }
}
