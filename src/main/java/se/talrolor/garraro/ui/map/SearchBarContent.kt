/*
 * Composable holder for the map search bar used in the full layout. It is drawn only in DEFAULT or
 * PRE_PLANNING, and a tap runs OpenMapSearch. Unlike the compact variant, it is pushed below the
 * status bar.
 */
package se.talrolor.garraro.ui.map

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import se.talrolor.garraro.R
import se.talrolor.garraro.ui.components.DynamicSearchBar
import se.talrolor.garraro.ui.components.WeightStyle

class SearchBarContent(
    private val state: UiState,
    private val fragment: MapFragment,
) {

    @Composable
    operator fun invoke() {
        // State is fixed when the object is built, so a new UiState needs a new SearchBarContent
        // instance.
        if (state == UiState.DEFAULT || state == UiState.PRE_PLANNING) {
            // The two paddings add up: the top gap is 8dp plus the top system bar inset, so a 24dp
            // status bar gives 32dp.
            DynamicSearchBar(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .padding(WindowInsets.systemBars.only(WindowInsetsSides.Top).asPaddingValues()),
                text = stringResource(R.string.search_bar_main_map),
                onClick = OpenMapSearch(fragment),
                iconRes = R.drawable.search_icon_thick,
                compactStyle = false,
                weightStyle = WeightStyle.SEMI_BOLD,
            )
        }
    }

}
