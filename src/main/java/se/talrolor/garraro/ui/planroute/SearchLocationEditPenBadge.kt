/*
 * Draws a 24 dp circular badge with a shadow, fill and border around a centred 16 dp edit-pen
 * icon, typed as an AnimatedVisibilityScope lambda so it can only be placed inside animated
 * content.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R
import se.talrolor.garraro.data.extensions.dropShadow

/**
 * dropShadow precedes clip, so its output is not cut to the circle.
 */
internal val searchLocationEditPenBadge: @Composable AnimatedVisibilityScope.() -> Unit =
    {
        Box(
            Modifier
                .size(24.dp)
                .dropShadow(
                    shape = CircleShape,
                    blur = 1.dp,
                    offsetY = 1.dp
                )
                .clip(CircleShape)
                .background(colorResource(id = R.color.button_background))
                .border(1.dp, colorResource(id = R.color.button_light_border), CircleShape)
        ) {
            // With a null description, accessibility gives the icon no label; centring 16 dp in 24
            // dp leaves a 4 dp margin each side.
            Image(
                painter = painterResource(id = R.drawable.edit_pen_24),
                contentDescription = null,
                Modifier
                    .align(Alignment.Center)
                    .size(16.dp)
            )
        }
    }
