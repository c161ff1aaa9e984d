/*
 * A no-op callback object: calling it does nothing and returns Unit.
 */
package se.talrolor.garraro.ui.components

private object MapControlsPreviewEmpty1 : () -> Unit {
    override fun invoke() = Unit
}
