/*
 * Works on a DroppedPinFragment in a fixed order: it sets the initial visual center, sets up the
 * center image, then fades that image in with a duration of 200.
 */
package se.talrolor.garraro.ui.planroute

internal class CenterImageFadeIn(private val fragment: DroppedPinFragment) : () -> Unit {
    override fun invoke() {
        with(receiver = fragment) {
            setupCorrectInitialVisualCenter()
            setupCenterImage()
            fadeAnimateCenterImage(
                isVisible = true,
                duration = 200,
            )
        }
    }
}
