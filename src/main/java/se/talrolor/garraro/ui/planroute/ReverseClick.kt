/*
 * Click handler that asks the fragment's view model to reverse the route.
 */
package se.talrolor.garraro.ui.planroute

internal class ReverseClick(private val fragment: PreviewRouteFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.viewModel.reverseRoute()
    }
}
