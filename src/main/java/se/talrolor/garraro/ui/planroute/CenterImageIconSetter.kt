/*
 * Chooses an ImageView's drawable from the dropped pin's waypoint type. Start, stop and
 * destination each get their own icon, loaded through AppCompatResources with the fragment's
 * context.
 */
package se.talrolor.garraro.ui.planroute

import android.widget.ImageView

import androidx.appcompat.content.res.AppCompatResources

import se.talrolor.garraro.R
import se.talrolor.garraro.data.local.WaypointType
import se.talrolor.garraro.data.model.DroppedPin

internal class CenterImageIconSetter(
    private val droppedPin: DroppedPin?,
    private val fragment: DroppedPinFragment,
) : (ImageView) -> Unit {
    override fun invoke(imageView: ImageView) {
        imageView.setImageDrawable(
            when (droppedPin?.waypointType) {
                // With no pin, the safe call gives null, and the stop icon is shown, as for STOP.
                null -> AppCompatResources.getDrawable(fragment.requireContext(), R.drawable.stop_location_icon)
                WaypointType.START ->
                    AppCompatResources.getDrawable(fragment.requireContext(), R.drawable.start_location_icon)

                WaypointType.STOP ->
                    AppCompatResources.getDrawable(fragment.requireContext(), R.drawable.stop_location_icon)

                WaypointType.DESTINATION ->
                    AppCompatResources.getDrawable(fragment.requireContext(), R.drawable.end_location_icon)
            },
        )
    }
}
