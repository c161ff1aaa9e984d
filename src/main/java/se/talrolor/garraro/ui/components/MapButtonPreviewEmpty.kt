/*
 * A no-op callback object: invoking it does nothing and returns Unit.
 */
package se.talrolor.garraro.ui.components

private object MapButtonPreviewEmpty : () -> Unit {
    override fun invoke() = Unit
}
