/*
 * Defines two composable lambdas that draw the Kurviger attribution text at 17 sp in the subtitle
 * color.
 */
package se.talrolor.garraro.ui.roundtrip

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.sp
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.planroute.KurvigerAttributionText

internal val roundTripKurvigerDescriptionContent: @Composable () -> Unit = { KurvigerAttributionText(17.sp, colorResource(R.color.textSubtitleColor)) }

/**
 * Has the same body as the lambda above but is a separate value, so changing one lambda's size or
 * color leaves the other unchanged.
 */
internal val kurvigerDescriptionContent: @Composable () -> Unit = { KurvigerAttributionText(17.sp, colorResource(R.color.textSubtitleColor)) }
