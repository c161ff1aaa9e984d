/*
 * Clears the shared overview-animation flag so camera updates can resume.
 */
package se.talrolor.garraro.ui.main

import kotlin.jvm.internal.Ref

internal class ResetAnimatingFlag(private val isAnimatingToOverview: Ref.BooleanRef) : () -> Unit {
    override fun invoke() {
        isAnimatingToOverview.element = false
    }
}
