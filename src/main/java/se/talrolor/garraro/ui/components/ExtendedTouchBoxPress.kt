/*
 * Wraps a click so that a tap at the given offset emits a press, runs the click, then emits the
 * matching release.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.geometry.Offset

/** Emits a press and its release around [onClick]. */
private class ExtendedTouchBoxPress(
    private val interactionSource: MutableInteractionSource,
    private val onClick: () -> Unit
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        val press = PressInteraction.Press(offset)
        interactionSource.tryEmit(press)
        onClick()
        // Release wraps the same Press instance, so collectors can pair it with the press they
        // saw.
        interactionSource.tryEmit(PressInteraction.Release(press))
    }
}
