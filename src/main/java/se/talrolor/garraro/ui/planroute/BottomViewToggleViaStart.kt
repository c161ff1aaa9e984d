/*
 * A callback that forwards each invocation to the fragment view model's toggleViaStart.
 */
package se.talrolor.garraro.ui.planroute

internal class BottomViewToggleViaStart(
    private val fragment: PreviewRouteFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.toggleViaStart()
    }
}
