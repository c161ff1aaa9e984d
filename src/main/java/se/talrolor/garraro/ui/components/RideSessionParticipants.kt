/*
 * Shows a ride session's participant count, or a small spinner while loading, in a start-aligned,
 * vertically centred row. Both states get the same 4 dp horizontal padding after a 4 dp spacer, so
 * they start at the same inset.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R

/** Participant count or loader inside [RideSessionButton]. */
@Composable
internal fun RideSessionParticipants(
    showLoading: Boolean,
    nrOfParticipants: Int
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Fixed gap before the content; inside a Row, size makes it 4 dp wide.
        Spacer(Modifier.size(4.dp))
        if (showLoading) {
            // padding comes before size, so the 16 dp spinner sits inside a 24 dp wide slot.
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .size(16.dp),
                color = colorResource(id = R.color.textColor),
                strokeWidth = 2.dp,
                trackColor = colorResource(id = R.color.colorTransparent)
            )
        } else {
            Text(
                text = nrOfParticipants.toString(),
                modifier = Modifier.padding(horizontal = 4.dp),
                style = bodyTextStyle(
                    WeightStyle.SEMI_BOLD,
                    R.color.textColor
                )
            )
        }
    }
}
