/*
 * Shows a left-aligned attribution sentence, taken from a string resource, in which one word links
 * to the Kurviger site. It is drawn by HyperLinkText in the caller's font size and color.
 */
package se.talrolor.garraro.ui.planroute

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.components.HyperLinkText

@Composable
fun KurvigerAttributionText(fontSize: TextUnit, color: Color) {
    HyperLinkText(
        fullText = stringResource(R.string.powered_by_kurviger),
        annotatedPart = mapOf(
            stringResource(R.string.kurviger) to "https://kurviger.com"
        ),
        style = TextStyle(
            color = color,
            fontSize = fontSize,
            fontWeight = FontWeight.Normal,
        ),
        textAlign = TextAlign.Start,
        color = color
    )
}
