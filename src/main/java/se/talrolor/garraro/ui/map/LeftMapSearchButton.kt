/*
 * Composable for the left search button: a MapButton with the search icon whose tap runs
 * LeftMapSearchClick.
 */
package se.talrolor.garraro.ui.map

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import se.talrolor.garraro.R
import se.talrolor.garraro.ui.components.MapButton

@Composable
internal fun AnimatedVisibilityScope.searchButtonContent(
    touchablePadding: PaddingValues,
    fragment: MapFragment,
) {
    MapButton(
        onClick = LeftMapSearchClick(fragment),
        icon = painterResource(R.drawable.search),
        touchablePadding = touchablePadding,
    )
}
