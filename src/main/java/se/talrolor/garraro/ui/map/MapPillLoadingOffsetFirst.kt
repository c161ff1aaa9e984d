/*
 * Offset function that goes past the negated input by 32 dp and the extra landscape padding. For
 * example, at density 2 an input of 100 with padding 10 gives -100 - 64 - 10 = -174.
 */
package se.talrolor.garraro.ui.map

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

class MapPillLoadingOffsetFirst(
    private val density: Density,
    private val extraLandscapePadding: Int,
) : (Int) -> Int {
    override fun invoke(it: Int): Int {
        return -it - density.run { 32.dp.roundToPx() } - extraLandscapePadding
    }
}
