package se.talrolor.garraro.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R
import se.talrolor.garraro.data.extensions.dropShadow
import se.talrolor.garraro.data.extensions.ShadowSize

/**
 * Shared button body. When [forceEnabled] is set it overrides the enabled flag of [buttonState];
 * the same colors are used for the enabled and disabled look.
 */
@Composable
private fun BaseButton(
    onClick: () -> Unit,
    buttonSize: ButtonSize,
    buttonState: BaseButtonState,
    modifier: Modifier,
    hasIcon: Boolean,
    hasLabel: Boolean,
    backgroundColor: Color,
    contentColor: Color,
    border: BorderStroke? = null,
    forceEnabled: Boolean? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable RowScope.() -> Unit,
) {
    // Pressed state is read from the same interactionSource that is passed to Button, so the
    // shadow disappears while the button is held down.
    val isPressed by interactionSource.collectIsPressedAsState()
    val isSecondaryActiveButton = buttonState is SecondaryButtonState && buttonState == SecondaryButtonState.SELECTED
    // Without a label and below XLARGE, the width equals the minimum height, giving a square icon
    // button.
    val buttonModifier = modifier
        .defaultMinSize(minHeight = buttonSize.height.dp)
        .then(if (!hasLabel && buttonSize != ButtonSize.XLARGE) Modifier.width(buttonSize.height.dp) else Modifier)
        .then(if (buttonState.enabled && !isPressed && !isSecondaryActiveButton) {
            // The shadow is drawn only for an enabled, unpressed button that is not a selected
            // secondary button. The elevation argument below is null so it is not stacked with a
            // Material shadow.
            Modifier.dropShadow(
                shape = RoundedCornerShape(buttonSize.cornerRadius.dp),
                size = ShadowSize.XS,
            )
        } else Modifier)
        .alpha(buttonState.alpha)
    val contentPaddingValues = PaddingValues(
        start = when {
            // XLARGE always uses a fixed 4dp on both sides, whatever the icon and label.
            buttonSize == ButtonSize.XLARGE -> 4.dp
            // The icon sits at the start and the label at the end, so the start uses icon padding
            // when there is an icon and the end uses text padding when there is a label.
            hasIcon -> buttonSize.iconToEdgePadding.dp
            else -> buttonSize.textToEdgePadding.dp
        },
        top = buttonSize.verticalPadding.dp,
        end = when {
            buttonSize == ButtonSize.XLARGE -> 4.dp
            hasLabel -> buttonSize.textToEdgePadding.dp
            else -> buttonSize.iconToEdgePadding.dp
        },
        bottom = buttonSize.verticalPadding.dp,
    )
    val cornerRadius = RoundedCornerShape(buttonSize.cornerRadius.dp)
    // Disabled colors match the enabled ones, so the disabled look comes only from
    // buttonState.alpha.
    val secondaryColors = ButtonDefaults.buttonColors(
        containerColor = backgroundColor,
        contentColor = contentColor,
        disabledContainerColor = backgroundColor,
        disabledContentColor = contentColor,
    )
    Button(
        onClick = onClick,
        modifier = buttonModifier,
        enabled = forceEnabled ?: buttonState.enabled,
        shape = cornerRadius,
        colors = secondaryColors,
        elevation = null,
        border = border,
        contentPadding = contentPaddingValues,
        interactionSource = interactionSource,
        content = content,
    )
}

/**
 * One preview is rendered for each ButtonSize from the provider.
 */
@Preview
@Composable
private fun PrimaryButtonSizePreview(@PreviewParameter(provider = ButtonSizePreviewProvider::class) size: ButtonSize) {
    PrimaryButton(
        {},
        ButtonType.IconAndLabel(R.string.garraro, R.drawable.floppy_disk_white),
        Modifier.fillMaxWidth(),
        size,
    )
}

@Preview
@Composable
private fun PrimaryButtonStatePreview(@PreviewParameter(provider = PrimaryButtonStatePreviewProvider::class) state: PrimaryButtonState) {
    PrimaryButton(
        {},
        ButtonType.IconAndLabel(R.string.garraro, R.drawable.floppy_disk_white),
        Modifier.fillMaxWidth(),
        state = state,
    )
}

@Preview
@Composable
private fun SecondaryButtonSizePreview(@PreviewParameter(provider = ButtonSizePreviewProvider::class) size: ButtonSize) {
    SecondaryButton(
        {},
        ButtonType.IconAndLabel(R.string.garraro, R.drawable.floppy_disk),
        Modifier.fillMaxWidth(),
        size,
    )
}

@Preview
@Composable
private fun SecondaryButtonStatePreview(@PreviewParameter(provider = SecondaryButtonStatePreviewProvider::class) state: SecondaryButtonState) {
    SecondaryButton(
        {},
        ButtonType.IconAndLabel(R.string.garraro, R.drawable.floppy_disk),
        Modifier.fillMaxWidth(),
        state = state,
    )
}

@Preview
@Composable
private fun SearchHereButtonPreview() {
    MapPillButton(
        {},
        "Search Here",
        "Searching...",
        false,
        Modifier.fillMaxWidth(),
        true,
    )
}
