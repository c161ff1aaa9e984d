/*
 * Extension helpers for Android views: a wrapped click listener, animations of height, rotation,
 * alpha and background color, a Flow of keyboard visibility built from pre-draw callbacks, and
 * window-insets listeners that turn system bar, cutout and keyboard insets into padding. The
 * animations run on the view's own ViewPropertyAnimator or on a fresh ValueAnimator. A view holds
 * only one OnApplyWindowInsetsListener, so calling two of the insets helpers on one view leaves
 * only the last in effect.
 */
package se.talrolor.garraro.data.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.ViewTreeObserver
import android.view.animation.BaseInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Replaces any click listener already set on the view.
 */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    setOnClickListener(SafeClickListener { onSafeClick(it) })
}

/**
 * The height changes through layoutParams on each frame. A value of exactly 0 sets GONE and any
 * other value sets VISIBLE, so 200→0 ends GONE and 0→200 shows the view from its first non-zero
 * frame. The view must already have layout params.
 */
fun View.animateHeightFromTo(initialHeight: Int, finalHeight: Int, duration: Int) {
    ValueAnimator.ofInt(initialHeight, finalHeight).apply {
        this.duration = duration.toLong()
        addUpdateListener { anim ->
            val newHeight = anim.animatedValue as Int
            // Inside the animator's scope this still reads the view's params. Mutating them and
            // assigning them back makes the view lay itself out again.
            val layoutParams = layoutParams
            layoutParams.height = newHeight
            this@animateHeightFromTo.layoutParams = layoutParams
            this@animateHeightFromTo.visibility =
                if (newHeight == 0) View.GONE else View.VISIBLE
        }
        start()
    }
}

fun View.animateRotation(
    value: Float,
    duration: Long = 250,
    interpolator: BaseInterpolator = DecelerateInterpolator()
) {
    // ViewPropertyAnimator starts on its own on the next frame, so no start() call is needed.
    animate()
        .rotation(value)
        .setDuration(duration)
        .setInterpolator(interpolator)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Sets the final angle exactly once the animation ends.
                rotation = value
            }
        })
}

/**
 * The default INVISIBLE keeps the view's layout space; pass GONE to free it. withEndAction runs
 * only when the fade completes, so a cancelled fade sets no visibility and skips the callback.
 */
fun View.fadeOutAnimation(duration: Long = 250, visibility: Int = View.INVISIBLE, function: (() -> Unit)? = null) {
    animate().alpha(0f).setDuration(duration).withEndAction {
        this.visibility = visibility
        function?.invoke()
    }
}

fun View.fadeInAnimation(duration: Long = 250, function: (() -> Unit)? = null) {
    // A view that is already fully shown returns at once, and the callback is never invoked in
    // that case.
    if (this.visibility == View.VISIBLE && this.alpha == 1f) {
        return
    }
    // A hidden view starts from 0 so it does not jump to its old alpha. A visible view in the
    // middle of a fade keeps its current alpha, for example 0.4 going to 1.
    this.alpha = if (this.visibility == View.VISIBLE) this.alpha else 0f
    this.visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration).withEndAction { function?.invoke() }
}

/**
 * Same steps as fadeInAnimation, but the animator is returned so the caller can chain or cancel
 * it. It returns null when there is nothing to fade.
 */
fun View.fadeInWithAnimator(
    duration: Long = 250,
    function: (() -> Unit)? = null
): ViewPropertyAnimator? {
    if (this.visibility == View.VISIBLE && this.alpha == 1f) {
        return null
    }
    this.alpha = if (this.visibility == View.VISIBLE) this.alpha else 0f
    this.visibility = View.VISIBLE
    return animate().alpha(1f).setDuration(duration).withEndAction { function?.invoke() }
}

/**
 * Returns the running animator; the visibility and callback take effect only if it finishes.
 */
fun View.fadeOutWithAnimator(
    duration: Long = 250,
    visibility: Int = View.INVISIBLE,
    function: (() -> Unit)? = null
): ViewPropertyAnimator {
    return animate().alpha(0f).setDuration(duration).withEndAction {
        this.visibility = visibility
        function?.invoke()
    }
}

/**
 * endColor is a color resource id, resolved through ContextCompat. The start color is the current
 * ColorDrawable color, or 0 (fully transparent) when the background is not a plain color.
 */
fun View.colorTransition(endColor: Int, duration: Long = 250) {
    ValueAnimator.ofObject(
        ArgbEvaluator(),
        (background as? ColorDrawable)?.color ?: 0,
        ContextCompat.getColor(context, endColor)
    ).apply {
        this.duration = duration
        addUpdateListener { animator ->
            if (animator.animatedValue is Int) {
                setBackgroundColor(animator.animatedValue as Int)
            }
        }
        start()
    }
}

// Re-checks the keyboard state on every pre-draw pass and emits only on changes
fun View.keyboardVisibilityChanges(): Flow<Boolean> = onPreDrawFlow()
    .map { isKeyboardVisible() }
    .distinctUntilChanged()

/**
 * Emits once per pre-draw pass. The listener returns true so drawing goes on. awaitClose removes
 * the listener when the collector stops.
 */
fun View.onPreDrawFlow(): Flow<Unit> = callbackFlow<Unit> {
    val listener = ViewTreeObserver.OnPreDrawListener {
        trySendBlocking(Unit)
        true
    }
    viewTreeObserver.addOnPreDrawListener(listener)
    awaitClose { viewTreeObserver.removeOnPreDrawListener(listener) }
}

/**
 * Returns false when the view has no root insets, such as before it is attached.
 */
fun View.isKeyboardVisible(): Boolean =
    ViewCompat.getRootWindowInsets(this)?.isVisible(WindowInsetsCompat.Type.ime()) ?: false

/**
 * Both sides get the same horizontal padding, the largest of the four left and right values. For
 * example, left 0 and a right cutout of 48 pad both sides by 48. Top comes from bars or cutout,
 * and the existing bottom padding is kept.
 */
fun View.applyDefaultSystemBarInsets(onInsetsApplied: (() -> Unit)? = null) {
    // Captured by the listener, so onInsetsApplied runs only on the first insets dispatch and not
    // on later ones.
    var didApply = false
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val cutoutInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
        val paddingHorizontal = maxOf(
            maxOf(systemInsets.left, cutoutInsets.left),
            maxOf(systemInsets.right, cutoutInsets.right)
        )
        val paddingTop = maxOf(systemInsets.top, cutoutInsets.top)
        view.setPadding(paddingHorizontal, paddingTop, paddingHorizontal, view.paddingBottom)
        if (!didApply) {
            didApply = true
            onInsetsApplied?.invoke()
        }
        // Insets are returned unconsumed so child views still receive them.
        insets
    }
}

/**
 * Each flag picks either the computed inset or the view's current padding for that side. Chosen
 * sides are overwritten, not added to, so repeated dispatches never stack padding.
 */
fun View.applySystemBarInsets(
    start: Boolean = false, top: Boolean = false, end: Boolean = false, bottom: Boolean = false,
    onInsetsApplied: (() -> Unit)? = null
) {
    var didApply = false
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val cutoutInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
        val paddingHorizontal = maxOf(
            maxOf(systemInsets.left, cutoutInsets.left),
            maxOf(systemInsets.right, cutoutInsets.right)
        )
        val paddingTop = maxOf(systemInsets.top, cutoutInsets.top)
        val paddingBottom = maxOf(systemInsets.bottom, cutoutInsets.bottom)
        view.setPadding(
            when {
                start -> paddingHorizontal
                else -> view.paddingLeft
            },
            when {
                top -> paddingTop
                else -> view.paddingTop
            },
            when {
                end -> paddingHorizontal
                else -> view.paddingRight
            },
            when {
                bottom -> paddingBottom
                else -> view.paddingBottom
            })
        if (!didApply) {
            didApply = true
            onInsetsApplied?.invoke()
        }
        insets
    }
}

fun View.applySystemBarAndKeyboardInsets(
    start: Boolean = false, top: Boolean = false, end: Boolean = false, bottom: Boolean = false,
    onInsetsApplied: (() -> Unit)? = null
) {
    var didApply = false
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val keyboardInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
        val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val cutoutInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
        val paddingHorizontal = maxOf(
            maxOf(systemInsets.left, cutoutInsets.left),
            maxOf(systemInsets.right, cutoutInsets.right)
        )
        val paddingTop = maxOf(systemInsets.top, cutoutInsets.top)
        // The keyboard wins when it is open. For example, ime 800 with a nav bar of 48 gives 800,
        // and on close it falls back to 48.
        val paddingBottom = maxOf(keyboardInsets.bottom, maxOf(systemInsets.bottom, cutoutInsets.bottom))
        view.setPadding(
            when {
                start -> paddingHorizontal
                else -> view.paddingLeft
            },
            when {
                top -> paddingTop
                else -> view.paddingTop
            },
            when {
                end -> paddingHorizontal
                else -> view.paddingRight
            },
            when {
                bottom -> paddingBottom
                else -> view.paddingBottom
            })
        if (!didApply) {
            didApply = true
            onInsetsApplied?.invoke()
        }
        insets
    }
}

/**
 * Applies one flag to all four sides; the default true pads every side.
 */
fun View.applySystemBarInsets(
    all: Boolean = true,
    onInsetsApplied: (() -> Unit)? = null
) = applySystemBarInsets(all, all, all, all, onInsetsApplied)

/**
 * Same as above, with the keyboard counted in the bottom padding.
 */
fun View.applySystemBarAndKeyboardInsets(
    all: Boolean = true,
    onInsetsApplied: (() -> Unit)? = null
) = applySystemBarAndKeyboardInsets(all, all, all, all, onInsetsApplied)
