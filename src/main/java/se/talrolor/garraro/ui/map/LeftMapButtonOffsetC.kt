/*
 * Offset function returning the negation of its input, so 75 becomes -75.
 */
package se.talrolor.garraro.ui.map

object LeftMapButtonOffsetC : (Int) -> Int {
    override fun invoke(it: Int): Int {
        return -it
    }
}
