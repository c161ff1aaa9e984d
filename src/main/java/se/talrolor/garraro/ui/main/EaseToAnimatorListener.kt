package se.talrolor.garraro.ui.main

import android.animation.Animator

/** Listener for a camera ease: calls [onAnimationEnd] when it ends, [onAnimationCancel] when it is cancelled. */
class EaseToAnimatorListener(
    private val onAnimationEnd: (() -> Unit)?,
    private val onAnimationCancel: (() -> Unit)?,
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) = Unit

    override fun onAnimationEnd(animation: Animator) {
        onAnimationEnd?.invoke()
    }

    override fun onAnimationCancel(animation: Animator) {
        onAnimationCancel?.invoke()
    }

    override fun onAnimationRepeat(animation: Animator) = Unit
}
