package se.talrolor.garraro.ui.planroute

/**
 * Tells the fragment's view model that the road-type tooltip has been seen.
 */
internal class TooltipSeenClick(private val fragment: PreviewRouteFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.viewModel.setHasSeenRoadTypeTooltip()
    }
}
