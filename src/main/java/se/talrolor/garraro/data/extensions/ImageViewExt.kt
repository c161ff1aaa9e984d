/*
 * Loops and stops an ImageView's animated drawable. Starting registers a callback that restarts
 * the animation after each end, and stopping needs that same callback to break the loop.
 */
package se.talrolor.garraro.data.extensions

import android.graphics.drawable.Animatable2
import android.graphics.drawable.Drawable
import android.widget.ImageView

/** Runs the view's animated drawable over and over; returns what stopDrawableAnimation needs. */
fun ImageView.startInfiniteDrawableAnimation(): Animatable2.AnimationCallback? {
    val animatable = drawable as? Animatable2 ?: return null
    val callback = object : Animatable2.AnimationCallback() {
        override fun onAnimationEnd(drawable: Drawable?) {
            // Restarting through post runs the restart after the end callback returns rather than
            // inside it.
            post { animatable.start() }
        }
    }
    animatable.registerAnimationCallback(callback)
    animatable.start()
    return callback
}

fun ImageView.stopDrawableAnimation(callback: Animatable2.AnimationCallback?) {
    val animatable = drawable as? Animatable2 ?: return
    callback?.let { animatable.unregisterAnimationCallback(it) }
    animatable.stop()
}
