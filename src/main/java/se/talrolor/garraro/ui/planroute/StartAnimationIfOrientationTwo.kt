/*
 * Calls setupStartAnimation on the fragment only when the given orientation is landscape; any
 * other orientation value does nothing.
 */
package se.talrolor.garraro.ui.planroute

import android.content.res.Configuration

internal class StartAnimationIfOrientationTwo(
    private val currentOrientation: Int,
    private val fragment: DroppedPinFragment,
) : () -> Unit {
    override fun invoke() {
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) fragment.setupStartAnimation()
    }
}
