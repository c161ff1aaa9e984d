/*
 * A private singleton callback that does nothing when it is invoked.
 */
package se.talrolor.garraro.ui.planroute

private object LandscapeEmptyAction : () -> Unit {
    override fun invoke() { /* no-op */ }
}
