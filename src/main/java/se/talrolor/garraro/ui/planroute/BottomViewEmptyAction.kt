/*
 * A private singleton callback whose invocation does nothing at all.
 */
package se.talrolor.garraro.ui.planroute

private object BottomViewEmptyAction : () -> Unit {
    override fun invoke() { /* no-op */ }
}
