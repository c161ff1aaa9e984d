/*
 * Renders the pill button's regular-weight label, choosing the loading or default title from the
 * flag passed at invocation.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import se.talrolor.garraro.R

/** Label text inside [MapPillButton]. */
private class MapPillButtonLabel(
    private val loadingTitle: String,
    private val defaultTitle: String,
    private val enabled: Boolean,
    private val isLoading: Boolean
) : @Composable (Boolean) -> Unit {
    @Composable
    override fun invoke(showLoading: Boolean) {
        Text(
            text = if (showLoading) loadingTitle else defaultTitle,
            modifier = Modifier.alpha(if (enabled && !isLoading) 1f else 0.5f),
            style = bodyTextStyle(
                WeightStyle.REGULAR,
                R.color.textColor
            )
        )
    }
}
