/*
 * A private singleton callback whose invoke does nothing.
 */
package se.talrolor.garraro.ui.planroute

private object TopViewEmptyAction : () -> Unit {
    override fun invoke() { /* no-op */ }
}
