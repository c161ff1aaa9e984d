/*
 * Click handler whose invoke does nothing, for buttons that should ignore taps.
 */
package se.talrolor.garraro.ui.map

class BottomButtonsNoOp : () -> Unit {
    override fun invoke() {
        // no op
    }
}
