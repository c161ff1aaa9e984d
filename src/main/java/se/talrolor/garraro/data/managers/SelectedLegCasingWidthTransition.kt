/*
 * Transition for the selected leg casing's width; it sets only a 280 millisecond duration on the
 * builder.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.maps.extension.style.types.StyleTransition

object SelectedLegCasingWidthTransition : (StyleTransition.Builder) -> Unit {
    override fun invoke(builder: StyleTransition.Builder) {
        builder.duration(280L)
    }
}
