package se.talrolor.garraro.ui.map

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import se.talrolor.garraro.data.model.PrivateSafetyTrackingModel

class SafetyTrackingLeftButton(
    private val fragment: MapFragment,
    private val currentSafetyTracking: State<PrivateSafetyTrackingModel?>,
    private val touchablePadding: PaddingValues,
) {

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // A null tracking model counts as disabled, so the button shows its off state until a
        // model arrives.
        fragment.SafetyTrackingMapButton(
            currentSafetyTracking.value?.isSafetyTrackingEnabled ?: false,
            touchablePadding,
        )
    }

}
