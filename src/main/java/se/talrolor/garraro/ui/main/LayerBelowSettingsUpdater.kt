/*
 * A stateless builder callback that tells the location component to draw below the layer with the
 * given ID.
 */
package se.talrolor.garraro.ui.main

import com.mapbox.maps.plugin.locationcomponent.generated.LocationComponentSettings

object LayerBelowSettingsUpdater : (LocationComponentSettings.Builder) -> Unit {
    override fun invoke(updateSettings: LocationComponentSettings.Builder) {
        updateSettings.setLayerBelow("SELECTED_PLACE_ANNOTATION_SYMBOL_LAYER_ID")
    }
}
