/*
 * A no-op callback object: invoking it has no effect and returns Unit.
 */
package se.talrolor.garraro.ui.components

private object MapControlsPreviewEmpty2 : () -> Unit {
    override fun invoke() = Unit
}
