/*
 * A callback that forwards each invocation to the fragment view model's toggleJumpIn.
 */
package se.talrolor.garraro.ui.planroute

internal class BottomViewToggleJumpIn(
    private val fragment: PreviewRouteFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.toggleJumpIn()
    }
}
