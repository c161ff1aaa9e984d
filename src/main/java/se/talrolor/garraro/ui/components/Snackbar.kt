/*
 * Wraps Material's SnackbarHost and swaps its default snackbar for one with the app's colours and
 * 12 dp corners.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R
import androidx.compose.material3.Snackbar as MaterialSnackbar

/** Shows the messages of [snackbarHostState] one at a time, in the app's dark card style. */
@Composable
fun Snackbar(snackbarHostState: SnackbarHostState, modifier: Modifier = Modifier) {
    // The host decides when each message shows and hides. This lambda only styles the current
    // message, whose text and action come from the data.
    SnackbarHost(hostState = snackbarHostState, modifier = modifier) { data ->
        MaterialSnackbar(
            snackbarData = data,
            shape = RoundedCornerShape(12.dp),
            containerColor = colorResource(R.color.colorBackgroundDark),
            contentColor = colorResource(R.color.textColor)
        )
    }
}
