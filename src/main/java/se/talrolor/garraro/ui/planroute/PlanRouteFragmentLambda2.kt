package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp
import se.talrolor.garraro.R

/**
 * Same attribution as planRouteFragmentLambda1, but at 14 sp.
 */
internal val planRouteFragmentLambda2: @Composable () -> Unit = {
    KurvigerAttributionText(14.sp, colorResource(id = R.color.textColor))
}
