/*
 * Sets the toolbar title from the view model's dropped pin, reading its current value once at call
 * time. Each waypoint type maps to its own place string, so a later pin change does not update the
 * title by itself.
 */
package se.talrolor.garraro.ui.planroute

import se.talrolor.garraro.R
import se.talrolor.garraro.data.local.WaypointType
import se.talrolor.garraro.databinding.DefaultToolbarBinding

internal class ToolbarTitleSetter(private val fragment: DroppedPinFragment) :
    (DefaultToolbarBinding) -> Unit {
    override fun invoke(toolbar: DefaultToolbarBinding) = with(receiver = fragment) {
        toolbar.setTitle(
            getString(
                when (viewModel.droppedPin.value?.waypointType) {
                    // With no dropped pin, the generic dropped-pin title is used.
                    null -> R.string.place_dropped_pin
                    WaypointType.START -> R.string.place_start_location
                    WaypointType.STOP -> R.string.place_stop
                    WaypointType.DESTINATION -> R.string.place_destination
                },
            ),
        )
    }
}
