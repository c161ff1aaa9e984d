/*
 * Renders the plan-route screen's attribution text at 17 sp in the app's text colour.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp
import se.talrolor.garraro.R

internal val planRouteCurvyDescription: @Composable () -> Unit = {
    KurvigerAttributionText(17.sp, colorResource(id = R.color.textColor))
}
