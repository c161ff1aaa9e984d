package se.talrolor.garraro.ui.planroute

/**
 * Forwards a tap on the tooltip to the fragment's road-type handler.
 */
internal class TooltipRoadTypeClick(private val fragment: PreviewRouteFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.onClickRoadType()
    }
}
