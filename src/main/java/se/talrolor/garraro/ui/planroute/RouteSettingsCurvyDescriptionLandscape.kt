package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp
import se.talrolor.garraro.R

/**
 * Same 17 sp attribution as routeSettingsCurvyDescription.
 */
internal val routeSettingsCurvyDescriptionLandscape: @Composable () -> Unit = {
    KurvigerAttributionText(17.sp, colorResource(id = R.color.textColor))
}
