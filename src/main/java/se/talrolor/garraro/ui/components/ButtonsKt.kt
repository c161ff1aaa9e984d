package se.talrolor.garraro.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R

/**
 * Colors come from forcedStyle when given, else from the default button resources. hasIcon and
 * hasLabel are false only for the NoIcon and NoLabel types.
 */
@Composable
fun SecondaryButton(
    onClick: () -> Unit,
    buttonType: ButtonType,
    modifier: Modifier = Modifier,
    size: ButtonSize = ButtonSize.LARGE,
    state: SecondaryButtonState = SecondaryButtonState.DEFAULT,
    centeredContent: Boolean = true,
    forcedStyle: ForcedSecondaryColorStyle? = null,
    isDestructive : Boolean =false
) = BaseButton(
    onClick = onClick,
    size = size,
    state = state,
    modifier = modifier,
    hasIcon = buttonType !is ButtonType.NoIcon,
    hasLabel = buttonType !is ButtonType.NoLabel,
    backgroundColor = colorResource(forcedStyle?.backgroundColorResourceId ?: R.color.button_background),
    textColor = colorResource(forcedStyle?.textColoResourceId ?: R.color.textColor),
    border = BorderStroke(1.dp, colorResource(state.getBorderColor(forcedStyle))),
) {
    // XLARGE buttons stack icon and label vertically
    if (size == ButtonSize.XLARGE) {
        Column (
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start ,
        ){
            // While loading, a spinner the size of the icon takes the icon's place, so the button
            // keeps its size. The label is still drawn below it.
            if (state == SecondaryButtonState.LOADING) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(alignment = Alignment.CenterHorizontally)
                        .size(size.imageSize.dp), // Adjust size to match image size
                    color = colorResource(forcedStyle?.textColoResourceId ?: R.color.textColor),
                    strokeWidth = 2.dp, // Adjust stroke width as needed
                    trackColor = colorResource(
                        id = R.color.colorTransparent,
                    ) // Adjust track color for background
                )
            } else {


                // A null leftImageResourceId draws nothing here, so only the label and any custom
                // label remain.
                buttonType.leftImageResourceId?.let { icon ->
                    Image(
                        painter = painterResource(id = icon),
                        contentDescription = null,
                        modifier = Modifier
                            .align(alignment = Alignment.CenterHorizontally)
                            .size(size.imageSize.dp),
                    )
                }
            }

            buttonType.titleResourceId?.let { title ->

                Text(
                    text = stringResource(id = title),
                    modifier = Modifier
                        .align(alignment = Alignment.CenterHorizontally),
                    maxLines = 1,
                    style = if(isDestructive){
                        // isDestructive wins over both the SELECTED state and forcedStyle for the
                        // text style.
                        size.secondaryDestructiveTextStyle()
                    } else size.secondaryTextStyle(state == SecondaryButtonState.SELECTED, forcedStyle),
                    textAlign = TextAlign.Center,
                )
            }

            // The custom label image is drawn after the title, at the fixed labelHeight rather
            // than imageSize.
            if (buttonType is ButtonType.CustomLabel) {
                Image(
                    painter = painterResource(id = buttonType.customLabelResourceId),
                    contentDescription = null,
                    modifier = Modifier
                        .height(buttonType.labelHeight)
                        .align(Alignment.CenterHorizontally),
                )
            }
        }
    }else {

        if (state == SecondaryButtonState.LOADING) {
            CircularProgressIndicator(
                modifier = Modifier.size(size.imageSize.dp), // Adjust size to match image size
                color = colorResource(forcedStyle?.textColoResourceId ?: R.color.textColor),
                strokeWidth = 2.dp, // Adjust stroke width as needed
                trackColor = colorResource(
                    id = R.color.colorTransparent,
                ) // Adjust track color for background
            )
            // This spacer mirrors the one after the icon, so the label does not shift when loading
            // starts or stops.
            if (buttonType is ButtonType.IconAndLabel) Spacer(Modifier.width(size.textToIconPadding.dp))
        } else {


            buttonType.leftImageResourceId?.let { icon ->
                Image(
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    modifier = Modifier.size(size.imageSize.dp),
                )

                // The spacer sits inside the let, so a type without a left icon gets no leading
                // gap.
                if (buttonType is ButtonType.IconAndLabel) Spacer(Modifier.width(size.textToIconPadding.dp))
            }
        }

        buttonType.titleResourceId?.let { title ->

            Text(
                text = stringResource(id = title),
                modifier = if (centeredContent) Modifier else Modifier.weight(1f),
                maxLines = 1,
                style = if(isDestructive){
                    size.secondaryDestructiveTextStyle()
                } else size.secondaryTextStyle(state == SecondaryButtonState.SELECTED, forcedStyle),
                textAlign = if (centeredContent) TextAlign.Center else TextAlign.Start,
            )
        }

        // With centeredContent off, the image also takes a weight share, splitting the free width
        // with the title.
        if (buttonType is ButtonType.CustomLabel) {
            Image(
                painter = painterResource(id = buttonType.customLabelResourceId),
                contentDescription = null,
                modifier = Modifier
                    .height(buttonType.labelHeight)
                    .align(Alignment.CenterVertically)
                    .then(if (centeredContent) Modifier else Modifier.weight(1f)),
            )
        }
    }
}
