package se.talrolor.garraro.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R

@Composable
fun MapPillButton(
    onClick: (() -> Unit)? = null,
    defaultTitle: String,
    loadingTitle: String,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    iconPainter: Painter? = null
) {
    // The button is only clickable while it is enabled and not loading
    val buttonEnabled = enabled && !isLoading
    // A corner radius of 24.dp is half the 48.dp height, which gives fully rounded pill ends.
    Button(
        onClick = { onClick?.invoke() },
        modifier = modifier.height(48.dp),
        enabled = buttonEnabled,
        shape = RoundedCornerShape(24.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(R.color.colorBackgroundDark),
            contentColor = colorResource(R.color.textColor),
            disabledContainerColor = colorResource(R.color.map_button_disabled),
            disabledContentColor = colorResource(R.color.textColor)
        ),
        elevation = null,
        contentPadding = PaddingValues(
            start = 16.dp,
            top = 12.dp,
            end = 16.dp,
            bottom = 12.dp
        ),
    ) {
        // With an icon, the spinner replaces it in a fixed slot. Without one, the spinner slot
        // expands from zero width, so the title shifts while loading.
        if (iconPainter != null) {
            Row(verticalAlignment = Alignment.Top) {
                Crossfade(
                    targetState = isLoading,
                    animationSpec = tween(500),
                    label = "IconFade",
                ) { loading ->
                    if (loading) {
                        CircularProgressIndicator()
                    } else {
                        Icon(painter = iconPainter, contentDescription = null)
                    }
                }
                // The gap stays while loading, so the title keeps its position when the icon fades
                // into the spinner.
                Spacer(Modifier.size(8.dp))
            }
        } else {
            AnimatedVisibility(
                visible = isLoading,
                enter = expandHorizontally(),
                exit = shrinkHorizontally(),
            ) {
                CircularProgressIndicator()
            }
        }

        // Uses the same 500 ms fade as the icon so the title and icon change together.
        Crossfade(
            targetState = isLoading,
            animationSpec = tween(500),
            label = "TextFade",
        ) { loading ->
            Text(text = if (loading) loadingTitle else defaultTitle)
        }
    }
}

@Composable
fun CheckmarkButton(
    isChecked: Boolean,
    onClick: () -> Unit,
    title: String,
    modifier: Modifier = Modifier,
    buttonSize: ButtonSize = ButtonSize.LARGE,
    forcedStyle: ForcedSecondaryColorStyle? = null
) {
    // The selected state picks both the border colour and the bold text style.
    val buttonState =
        if (isChecked) SecondaryButtonState.SELECTED else SecondaryButtonState.DEFAULT

    // Without a forcedStyle, the default button background and text colours are used.
    BaseButton(
        onClick,
        buttonSize,
        buttonState,
        modifier,
        false,
        true,
        colorResource(forcedStyle?.backgroundColorResourceId ?: R.color.button_background),
        colorResource(forcedStyle?.textColoResourceId ?: R.color.textColor),
        BorderStroke(1.dp, colorResource((buttonState.getBorderColor(forcedStyle)))),
    ) {
        // weight(1f) takes the leftover width, which keeps the checkbox at the end edge.
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
                .padding(end = buttonSize.textToIconPadding.dp),
            style = buttonSize.secondaryTextStyle(buttonState == SecondaryButtonState.SELECTED, forcedStyle)
        )
        CheckboxToggle(isChecked = isChecked)
    }
}
