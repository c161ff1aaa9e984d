package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp
import se.talrolor.garraro.R

/**
 * Same attribution as planRouteCurvyDescription, but at 14 sp.
 */
internal val planRouteCurvyDescriptionLandscape: @Composable () -> Unit = {
    KurvigerAttributionText(14.sp, colorResource(id = R.color.textColor))
}
