/*
 * Composable holder that draws the main map search bar only while the map is in DEFAULT or
 * PRE_PLANNING.
 */
package se.talrolor.garraro.ui.map

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import se.talrolor.garraro.R
import se.talrolor.garraro.ui.components.DynamicSearchBar
import se.talrolor.garraro.ui.components.WeightStyle

class SearchBarCompactContent(
    private val state: UiState,
    private val fragment: MapFragment,
) {

    @Composable
    operator fun invoke() {
        // In every other state this emits nothing, so the bar leaves the composition.
        if (state == UiState.DEFAULT || state == UiState.PRE_PLANNING) {
            DynamicSearchBar(
                text = stringResource(R.string.search_bar_main_map),
                onClick = OpenMapSearchCompact(fragment),
                compactStyle = false,
                iconRes = R.drawable.search_icon_thick,
                weightStyle = WeightStyle.SEMI_BOLD,
            )
        }
    }

}
