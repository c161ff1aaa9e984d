/*
 * Returns the negated height less 32 dp in pixels, e.g. 50 at density 1 gives -82.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

internal class MapPillOffsetSecond(
    private val density: Density,
) : (Int) -> Int {
    override fun invoke(height: Int): Int {
        return -height - with(density) { 32.dp.roundToPx() }
    }
}
