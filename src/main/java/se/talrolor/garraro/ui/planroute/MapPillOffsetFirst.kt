/*
 * Maps a pixel height to minus itself minus 32 dp; height 100 at density 2 gives -164.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

internal class MapPillOffsetFirst(
    private val density: Density,
) : (Int) -> Int {
    override fun invoke(height: Int): Int {
        return -height - with(density) { 32.dp.roundToPx() }
    }
}
