/*
 * A click callback that invokes the wrapped selection callback each time it runs.
 */
package se.talrolor.garraro.ui.planroute

private class StartingOptionSelectorClick(
    private val onStartingOptionSelected: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onStartingOptionSelected.invoke()
    }
}
