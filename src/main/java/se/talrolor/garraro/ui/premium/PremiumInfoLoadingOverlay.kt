/*
 * Draws a skeleton placeholder for the premium info screen: a full-screen box in the dark theme
 * colour holding a column of rounded, shimmering blocks separated by fixed spacers. The layout is
 * stored as a composable lambda with an AnimatedVisibilityScope receiver, so it can be passed as
 * AnimatedVisibility content. The body never uses that receiver.
 */
package se.talrolor.garraro.ui.premium

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import se.talrolor.garraro.R
import se.talrolor.garraro.data.extensions.shimmerLoading

/**
 * Callers reach the layout through PremiumInfoLoadingOverlay.content, and internal keeps it inside
 * this module.
 */
object PremiumInfoLoadingOverlay {
    // Shimmering placeholder layout shown while the premium info content is loading.
    internal val content: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize()
                .background(colorResource(R.color.colorDark))
        ) {
            // fillMaxHeight makes the column span the screen, so the last block can stretch to the
            // bottom. The 16dp horizontal padding insets every block from both edges.
            Column(
                modifier = Modifier.fillMaxHeight().padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(76.dp))
                // clip comes before shimmerLoading in the chain, so the shimmer is drawn inside
                // the rounded shape and not as a square.
                Box(
                    modifier = Modifier.width(240.dp).height(80.dp)
                        .align(Alignment.Start)
                        .clip(RoundedCornerShape(10.dp))
                        .shimmerLoading()
                )
                Spacer(modifier = Modifier.height(40.dp))
                Box(
                    modifier = Modifier.width(264.dp).height(20.dp)
                        .align(Alignment.Start)
                        .clip(RoundedCornerShape(10.dp))
                        .shimmerLoading()
                )
                Spacer(modifier = Modifier.height(24.dp))
                // The blocks from here on use fillMaxWidth, so they span the padded width and do
                // not use fixed sizes.
                Box(
                    modifier = Modifier.fillMaxWidth().height(236.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .shimmerLoading()
                )
                Spacer(modifier = Modifier.height(24.dp))
                Box(
                    modifier = Modifier.fillMaxWidth().height(40.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .shimmerLoading()
                )
                Spacer(modifier = Modifier.height(20.dp))
                // Column measures children in order and hands this last one only the height that
                // is left, which it fills. Only its top corners are rounded, so it meets the
                // bottom edge square.
                Box(
                    modifier = Modifier.fillMaxWidth().fillMaxHeight()
                        .clip(RoundedCornerShape(10.dp, 10.dp, 0.dp, 0.dp))
                        .shimmerLoading()
                )
            }
        }
    }
}
