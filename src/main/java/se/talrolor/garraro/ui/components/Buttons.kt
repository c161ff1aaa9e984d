package se.talrolor.garraro.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R

/**
 * Primary-coloured button with white content and no border. XLARGE stacks its content vertically;
 * every other size lays it out side by side, so the content lambda is used as a RowScope there.
 */
@Composable
fun PrimaryButton(
    onClick: () -> Unit,
    buttonType: ButtonType,
    modifier: Modifier = Modifier,
    buttonSize: ButtonSize = ButtonSize.LARGE,
    centeredContent: Boolean = true,
    forceEnabled: Boolean? = null,
    buttonState: PrimaryButtonState = PrimaryButtonState.DEFAULT,
    iconColorFilter: ColorFilter? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    BaseButton(
        onClick = onClick,
        size = buttonSize,
        state = buttonState,
        modifier = modifier,
        hasIcon = buttonType.hasIcon,
        hasLabel = buttonType.hasLabel,
        backgroundColor = colorResource(R.color.colorPrimary),
        contentColor = colorResource(R.color.colorWhite),
        border = null,
        forceEnabled = forceEnabled,
        interactionSource = interactionSource,
        content = {
            if (buttonSize == ButtonSize.XLARGE) {
                // Column alignment is Start, but each child centres itself, so icon, title and
                // custom label all sit on the middle axis with 4dp between them.
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // While LOADING, the spinner takes the icon's place at the same imageSize, so
                    // the button keeps its size and the title stays visible.
                    when (buttonState) {
                        PrimaryButtonState.LOADING -> {
                            CircularProgressIndicator(
                                modifier = Modifier
                                    .size(buttonSize.imageSize.dp)
                                    .align(Alignment.CenterHorizontally),
                                color = colorResource(R.color.colorWhite),
                                strokeWidth = 2.dp,
                                trackColor = colorResource(R.color.colorTransparent)
                            )
                        }

                        else -> {
                            // A type with no left image draws nothing here and leaves no gap in
                            // the column.
                            buttonType.leftImageResourceId?.let { leftImageResourceId ->
                                Image(
                                    painter = painterResource(leftImageResourceId),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(buttonSize.imageSize.dp)
                                        .align(Alignment.CenterHorizontally),
                                    colorFilter = iconColorFilter
                                )
                            }
                        }
                    }
                    buttonType.titleResourceId?.let { titleResourceId ->
                        Text(
                            text = stringResource(titleResourceId),
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                            style = buttonSize.primaryTextStyle()
                        )
                    }

                    if (buttonType is ButtonType.CustomLabel) {
                        Image(
                            painter = painterResource(buttonType.customLabelResourceId),
                            contentDescription = null,
                            modifier = Modifier
                                .height(buttonType.labelHeight)
                                .align(Alignment.CenterHorizontally)
                        )
                    }
                }
            } else {
                // Same swap as the XLARGE branch: spinner instead of icon while LOADING.
                when (buttonState) {
                    PrimaryButtonState.LOADING -> {
                        CircularProgressIndicator(
                            modifier = Modifier.size(buttonSize.imageSize.dp),
                            color = colorResource(R.color.colorWhite),
                            strokeWidth = 2.dp,
                            trackColor = colorResource(R.color.colorTransparent)
                        )
                        // The gap after the spinner is added for every button type, including ones
                        // without a label.
                        Spacer(Modifier.width(buttonSize.textToIconPadding.dp))
                    }

                    else -> {
                        buttonType.leftImageResourceId?.let { leftImageResourceId ->
                            Image(
                                painter = painterResource(leftImageResourceId),
                                contentDescription = null,
                                modifier = Modifier.size(buttonSize.imageSize.dp),
                                colorFilter = iconColorFilter
                            )
                            // Only IconAndLabel gets a gap after the icon, so an icon with nothing
                            // beside it carries no trailing padding.
                            if (buttonType is ButtonType.IconAndLabel) {
                                Spacer(Modifier.width(buttonSize.textToIconPadding.dp))
                            }
                        }
                    }
                }
                // With centeredContent false, the title fills the remaining width and starts at
                // the left edge, which keeps the icon at the start of the button.
                buttonType.titleResourceId?.let { titleResourceId ->
                    Text(
                        text = stringResource(titleResourceId),
                        modifier = if (centeredContent) Modifier else Modifier.weight(weight = 1f),
                        textAlign = if (centeredContent) TextAlign.Center else TextAlign.Start,
                        maxLines = 1,
                        style = buttonSize.primaryTextStyle()
                    )
                }
                // A CustomLabel draws an image as its label at labelHeight. When not centred it
                // also takes weight 1, so it shares the leftover width with a title if both are
                // present.
                if (buttonType is ButtonType.CustomLabel) {
                    Image(
                        painter = painterResource(buttonType.customLabelResourceId),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .height(buttonType.labelHeight)
                            .then(if (centeredContent) Modifier else Modifier.weight(weight = 1f))
                    )
                }
            }
        }
    )
}
