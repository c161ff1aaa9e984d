/*
 * Collects a Boolean flow and hides the ride session bottom sheet whenever true arrives. False
 * values change nothing, and values arriving after the given scope stops being active are dropped.
 */
package se.talrolor.garraro.ui.map

import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

internal class BottomSheetHideCollector(
    private val scope: CoroutineScope,
    private val fragment: RideSessionBottomSheetFragment
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if(!scope.isActive) return
        if (value) {
            fragment.setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN)
        }
    }
}
