/*
 * Maps each Int to its negation, so 8 becomes -8.
 */
package se.talrolor.garraro.ui.planroute

internal object LeftMapButtonNegate2 : Function1<Int, Int> {
    override fun invoke(value: Int): Int {
        return -value
    }
}
