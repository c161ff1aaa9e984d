/*
 * Drives the recenter button from RecenterButtonUIState, updating both the portrait and the
 * landscape copies on the fragment's binding. HIDDEN fades the portrait button out and hides the
 * landscape one. VISIBLE shows both buttons and fades their animated borders out. ANIMATING fades
 * the borders in and runs them for the view model's remaining seconds. The portrait fade animator
 * is stored in a shared Ref, so a later state can cancel a fade that is still running.
 */
package se.talrolor.garraro.ui.map

import android.view.View
import android.view.ViewPropertyAnimator
import kotlin.jvm.internal.Ref

import se.talrolor.garraro.data.extensions.fadeInAnimation
import se.talrolor.garraro.data.extensions.fadeInWithAnimator
import se.talrolor.garraro.data.extensions.fadeOutAnimation
import se.talrolor.garraro.data.extensions.fadeOutWithAnimator
import se.talrolor.garraro.data.machines.RecenterButtonUIState

/**
 * portraitAnimator is a mutable holder shared with the caller; it keeps the last portrait fade
 * animator so each new state can cancel it before starting its own.
 */
class RecenterButtonStateHandler(
    private val portraitAnimator: Ref.ObjectRef<ViewPropertyAnimator?>,
    private val fragment: MapFragment,
): (RecenterButtonUIState?) -> Unit {

    override fun invoke(it: RecenterButtonUIState?) {
        when (it) {
            // Cancelling first stops a running fade-in from overriding this fade-out;
            // RecenterHiddenEnd runs when the fade ends, and the view ends up GONE.
            RecenterButtonUIState.HIDDEN -> {
                portraitAnimator.element?.cancel()
                portraitAnimator.element = fragment.binding.recenterButton.root.fadeOutWithAnimator(
                    finalVisibility = View.GONE,
                    callback = RecenterHiddenEnd(
                        fragment,
                    )
                )
                // The landscape button is hidden at once with no fade, and its border animation is
                // stopped.
                fragment.binding.recenterButtonLandscape.root.visibility = View.GONE
                fragment.binding.recenterButtonLandscape.animatedBorder.stopAnimation()
            }
            // Cancels any fade-out still running before fading the portrait button back in, and
            // keeps the new animator for the next state.
            RecenterButtonUIState.VISIBLE -> {
                portraitAnimator.element?.cancel()
                portraitAnimator.element = fragment.binding.recenterButton.root.fadeInWithAnimator()
                fragment.binding.recenterButtonLandscape.root.visibility = View.VISIBLE
                // Both borders fade out on their own, each with its own end callback for portrait
                // or landscape.
                fragment.binding.recenterButton.animatedBorder.fadeOutAnimation(
                    callback = RecenterVisibleEndPortrait(
                        fragment,
                    )
                )
                fragment.binding.recenterButtonLandscape.animatedBorder.fadeOutAnimation(
                    callback = RecenterVisibleEndLandscape(
                        fragment,
                    )
                )
            }
            RecenterButtonUIState.ANIMATING -> {
                // secondsLeft is converted to milliseconds, so 5 seconds left gives a 5000 ms
                // border animation on both buttons.
                val duration = fragment.viewModel.secondsLeft * 1000
                fragment.binding.recenterButton.animatedBorder.fadeInAnimation()
                fragment.binding.recenterButton.animatedBorder.startAnimation(duration)

                fragment.binding.recenterButtonLandscape.animatedBorder.fadeInAnimation()
                fragment.binding.recenterButtonLandscape.animatedBorder.startAnimation(duration)
            }
            else -> { }
        }
    }

}
