/*
 * A click callback that invokes the wrapped selection callback once per invocation.
 */
package se.talrolor.garraro.ui.planroute

private class StartingOptionSelectorLandscapeClick(
    private val onStartingOptionSelected: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onStartingOptionSelected.invoke()
    }
}
