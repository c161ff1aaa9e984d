/*
 * Describes how a newly shown speed limit sign animates into view.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.scaleIn
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween

object SpeedLimitTransitionSpec : (AnimatedContentTransitionScope<SpeedLimit>) -> ContentTransform {
    override fun invoke(target: AnimatedContentTransitionScope<SpeedLimit>): ContentTransform {
        // The scope from with(target) is needed because the using infix is a member of the
        // transition scope.
        return with(target) {
            // The new sign shrinks from 125% to full size over 1000 ms while the old one leaves at
            // once; clip = false lets the enlarged sign draw past the container bounds.
            scaleIn(
                animationSpec = tween(
                    durationMillis = 1000, delayMillis = 0
                ), initialScale = 1.25f
            ) togetherWith ExitTransition.None using SizeTransform(clip = false)
        }
    }
}
