package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp
import se.talrolor.garraro.R

/**
 * Identical to planRouteCurvyDescription (17 sp, text colour).
 */
internal val routeSettingsCurvyDescription: @Composable () -> Unit = {
    KurvigerAttributionText(17.sp, colorResource(id = R.color.textColor))
}
