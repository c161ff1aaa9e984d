/*
 * When invoked, it only forwards to the activity's onViewportSettled.
 */
package se.talrolor.garraro.ui.main

class FitSegmentViewportSettledAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            onViewportSettled()
        }
    }
}
