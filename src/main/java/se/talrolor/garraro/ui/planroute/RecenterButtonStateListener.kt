/*
 * Reacts to recenter button state changes by fading the portrait and landscape recenter buttons in
 * or out and driving the animated border on each. The fade animators live in Ref.ObjectRef holders
 * supplied by the caller, so each HIDDEN or VISIBLE state cancels the previous fade before storing
 * the new one. ANIMATING only touches the borders, and a null state does nothing.
 */
package se.talrolor.garraro.ui.planroute

import android.view.View
import android.view.ViewPropertyAnimator
import kotlin.jvm.internal.Ref
import se.talrolor.garraro.data.extensions.fadeInAnimation
import se.talrolor.garraro.data.extensions.fadeInWithAnimator
import se.talrolor.garraro.data.extensions.fadeOutAnimation
import se.talrolor.garraro.data.extensions.fadeOutWithAnimator
import se.talrolor.garraro.data.machines.RecenterButtonUIState
import se.talrolor.garraro.data.utils.MILLISECONDS_PER_SECOND

/**
 * Observer for recenter button state changes. Animates the recenter button
 * visibility in both portrait and landscape orientations.
 */
class RecenterButtonStateListener(
    private val portraitAnimator: Ref.ObjectRef<ViewPropertyAnimator?>,
    private val landscapeAnimator: Ref.ObjectRef<ViewPropertyAnimator?>,
    private val fragment: NavigationFragment
) : (RecenterButtonUIState?) -> Unit {
    override fun invoke(state: RecenterButtonUIState?) {
        when (state) {
            RecenterButtonUIState.HIDDEN -> {
                // Cancelling first keeps an in-flight fade from changing the same view's alpha
                // alongside the new one.
                portraitAnimator.element?.cancel()
                landscapeAnimator.element?.cancel()

                // stopAnimation is placed in the lambda handed to the fade-out rather than called
                // straight away, so the border is stopped as part of hiding the button.
                portraitAnimator.element = fragment.binding.recenterButton.root.fadeOutWithAnimator(visibility = View.GONE) {
                    fragment.binding.recenterButton.animatedBorder.stopAnimation()
                }

                landscapeAnimator.element = fragment.binding.recenterButtonLandscape.root.fadeOutWithAnimator(visibility = View.GONE) {
                    fragment.binding.recenterButtonLandscape.animatedBorder.stopAnimation()
                }
            }
            RecenterButtonUIState.VISIBLE -> {
                portraitAnimator.element?.cancel()
                landscapeAnimator.element?.cancel()

                portraitAnimator.element = fragment.binding.recenterButton.root.fadeInWithAnimator()
                landscapeAnimator.element = fragment.binding.recenterButtonLandscape.root.fadeInWithAnimator()

                // Going VISIBLE after ANIMATING fades the border out and stops it, while the
                // button itself stays shown.
                fragment.binding.recenterButton.animatedBorder.fadeOutAnimation {
                    fragment.binding.recenterButton.animatedBorder.stopAnimation()
                }

                fragment.binding.recenterButtonLandscape.animatedBorder.fadeOutAnimation {
                    fragment.binding.recenterButtonLandscape.animatedBorder.stopAnimation()
                }
            }
            RecenterButtonUIState.ANIMATING -> {
                // secondsLeft is converted to milliseconds; for example, 5 seconds gives a 5000 ms
                // animation. This state leaves both root animators untouched.
                val animationDuration = fragment.navigationViewModel.secondsLeft * MILLISECONDS_PER_SECOND

                // Both orientations get the same duration, so their borders run in step.
                fragment.binding.recenterButton.animatedBorder.fadeInAnimation()
                fragment.binding.recenterButton.animatedBorder.startAnimation(animationDuration)

                fragment.binding.recenterButtonLandscape.animatedBorder.fadeInAnimation()
                fragment.binding.recenterButtonLandscape.animatedBorder.startAnimation(animationDuration)
            }
            else -> {}
        }
    }
}
