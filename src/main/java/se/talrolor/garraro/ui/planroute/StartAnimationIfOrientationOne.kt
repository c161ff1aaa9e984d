/*
 * Calls setupStartAnimation on the fragment only when the given orientation is portrait; any other
 * orientation value does nothing.
 */
package se.talrolor.garraro.ui.planroute

import android.content.res.Configuration

internal class StartAnimationIfOrientationOne(
    private val currentOrientation: Int,
    private val fragment: DroppedPinFragment,
) : () -> Unit {
    override fun invoke() {
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) fragment.setupStartAnimation()
    }
}
