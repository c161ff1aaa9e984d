/*
 * Lays out one tappable row for the map search: a fixed-size icon, then a single line of text that
 * takes the remaining width, then a cross when a clear callback is given. compactStyle sets both
 * the height and the text style. The text always uses the subtitle colour, and weightStyle only
 * sets its weight.
 */
package se.talrolor.garraro.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R
import se.talrolor.garraro.data.extensions.ShadowSize
import se.talrolor.garraro.data.extensions.dropShadow

/**
 * The map's search bar: an icon and a line of text on a rounded card; tapping anywhere opens the
 * search. The compact style is lower and uses the subheading text size.
 */
@Composable
fun DynamicSearchBar(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    compactStyle: Boolean = false,
    @DrawableRes iconRes: Int = R.drawable.search,
    weightStyle: WeightStyle = WeightStyle.REGULAR,
    onClickClear: (() -> Unit)? = null
) {
    // The shadow and the background share one shape, so the shadow follows the card's 12 dp
    // corners.
    val shape = RoundedCornerShape(12.dp)
    // Modifier order matters here. The shadow and background are drawn before clickable, and
    // padding comes last. The whole card, including its 12 dp side insets, takes the tap, while
    // only the content is inset.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(if (compactStyle) 40.dp else 48.dp)
            .dropShadow(shape = shape, size = ShadowSize.XS)
            .background(colorResource(R.color.colorBackgroundDark), shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Image(painter = painterResource(iconRes), contentDescription = null, modifier = Modifier.size(24.dp))
        // weight(1f) gives the text whatever width the icons leave. A long query is then cut with
        // an ellipsis instead of pushing the cross off the row.
        Text(
            text = text,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = if (compactStyle) subHeadingTextStyle(weightStyle, R.color.textSubtitleColor) else bodyTextStyle(weightStyle, R.color.textSubtitleColor),
            modifier = Modifier.weight(1f)
        )
        // A shown result can be cleared from the bar itself.
        onClickClear?.let {
            // The cross has its own clickable nested inside the row's, so a tap on it goes to the
            // clear callback rather than to onClick.
            Image(painter = painterResource(R.drawable.cross), contentDescription = null, modifier = Modifier.size(24.dp).clickable(onClick = it))
        }
    }
}
