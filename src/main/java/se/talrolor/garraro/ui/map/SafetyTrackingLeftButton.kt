/*
 * Shows the safety tracking map button inside an animated-visibility scope, passing whether the
 * current user's tracking is enabled.
 */
package se.talrolor.garraro.ui.map

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

import se.talrolor.garraro.data.model.PrivateSafetyTrackingModel

@Composable
internal fun AnimatedVisibilityScope.safetyTrackingButtonContent(
    fragment: MapFragment,
    currentUserSafetyTracking: PrivateSafetyTrackingModel?,
    touchablePadding: PaddingValues,
) {
    // If no tracking model exists yet, the value is null and the button gets false.
    fragment.SafetyTrackingMapButton(
        currentUserSafetyTracking?.isSafetyTrackingEnabled ?: false,
        touchablePadding,
    )
}
