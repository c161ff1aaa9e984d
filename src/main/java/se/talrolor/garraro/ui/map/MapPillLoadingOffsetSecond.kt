/*
 * Offset function that goes past the negated input by 32 dp plus the landscape padding. For
 * example, at density 3 an input of 50 with padding 0 gives -50 - 96 - 0 = -146.
 */
package se.talrolor.garraro.ui.map

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

class MapPillLoadingOffsetSecond(
    private val density: Density,
    private val extraLandscapePadding: Int,
) : (Int) -> Int {
    override fun invoke(it: Int): Int {
        return -it - density.run { 32.dp.roundToPx() } - extraLandscapePadding
    }
}
