package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp
import se.talrolor.garraro.R

/**
 * Identical to planRouteFragmentLambda1 (17 sp, text colour).
 */
internal val routeSettingsBottomSheetFragmentLambda1: @Composable () -> Unit = {
    KurvigerAttributionText(17.sp, colorResource(id = R.color.textColor))
}
