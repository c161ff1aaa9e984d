/*
 * Builds an annotated string from the whole text, lays a link span over each matching key, and
 * passes the result to a single Text.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration

/**
 * [fullText] with each key of [annotatedPart] that occurs in it made a link to its URL, underlined
 * in [color]; tapping one opens the URL.
 */
@Composable
fun HyperLinkText(
    fullText: String,
    annotatedPart: Map<String, String>,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    textAlign: TextAlign = TextAlign.Start,
    color: Color = Color.Unspecified
) {
    val text = buildAnnotatedString {
        append(fullText)
        annotatedPart.forEach { (part, url) ->
            val start = fullText.indexOf(part)
            if (start >= 0) {
                addLink(
                    LinkAnnotation.Url(url, TextLinkStyles(SpanStyle(color = color, textDecoration = TextDecoration.Underline))),
                    start,
                    start + part.length
                )
            }
        }
    }
    Text(text = text, modifier = modifier, style = style, textAlign = textAlign)
}
