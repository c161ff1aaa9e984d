/*
 * Offset function returning the negation of its input, so 120 becomes -120.
 */
package se.talrolor.garraro.ui.map

object LeftMapButtonOffsetA : (Int) -> Int {
    override fun invoke(it: Int): Int {
        return -it
    }
}
