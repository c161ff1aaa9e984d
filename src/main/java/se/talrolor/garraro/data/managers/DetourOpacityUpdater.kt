/*
 * While detours load, dims the line, casing and affordance background layers to half opacity;
 * restores full opacity for any other state.
 */
package se.talrolor.garraro.data.managers

class DetourOpacityUpdater(
    private val manager: RouteMapManager,
) {

    fun update(state: RandomDetourLoadingState) {
        val opacity = if (state == RandomDetourLoadingState.Loading) 0.5 else 1.0

        manager.detourLineLayer.lineOpacity(opacity)
        manager.detourCasingLineLayer.lineOpacity(opacity)
        manager.detourAffordanceBackgroundSymbolLayer.iconOpacity(opacity)
    }
}
