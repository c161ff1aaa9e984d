/*
 * Returns its argument negated, so for example 48 gives -48.
 */
package se.talrolor.garraro.ui.map

object NegateInt8 : (Int) -> Int {
    override fun invoke(height: Int) = -height
}
