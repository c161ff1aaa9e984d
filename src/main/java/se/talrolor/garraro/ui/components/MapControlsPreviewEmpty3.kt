/*
 * A no-op callback object that does nothing when invoked and returns Unit.
 */
package se.talrolor.garraro.ui.components

private object MapControlsPreviewEmpty3 : () -> Unit {
    override fun invoke() = Unit
}
