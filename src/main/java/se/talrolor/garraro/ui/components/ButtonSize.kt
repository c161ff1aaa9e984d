/*
 * Defines four button sizes, each a fixed set of integer dimensions. Each size also chooses a
 * semi-bold text style for a button role. Every style method uses the subheading style for SMALL
 * and the body style for every other size. The three methods differ only in the color resource
 * they pass. The dimensions carry no unit, so the caller decides how to apply them.
 */
package se.talrolor.garraro.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.components.WeightStyle.SEMI_BOLD

/**
 * Height and verticalPadding are set separately, so keep them consistent when changing a size. For
 * SMALL, 32 minus twice 6 leaves 20 for content, which fits the 16 image.
 */
enum class ButtonSize(
    val height: Int,
    val cornerRadius: Int,
    val textToEdgePadding: Int,
    val iconToEdgePadding: Int,
    val textToIconPadding: Int,
    val verticalPadding: Int,
    val imageSize: Int
) {
    SMALL(
        height = 32,
        cornerRadius = 6,
        textToEdgePadding = 12,
        iconToEdgePadding = 8,
        textToIconPadding = 4,
        verticalPadding = 6,
        imageSize = 16
    ),
    MEDIUM(
        height = 40,
        cornerRadius = 8,
        textToEdgePadding = 12,
        iconToEdgePadding = 8,
        textToIconPadding = 6,
        verticalPadding = 8,
        imageSize = 24
    ),
    LARGE(
        height = 48,
        cornerRadius = 12,
        textToEdgePadding = 16,
        iconToEdgePadding = 12,
        textToIconPadding = 8,
        verticalPadding = 12,
        imageSize = 24
    ),
    /**
     * This size differs from LARGE only in height, 72 against 48. Every padding, the corner radius
     * and the image size match LARGE.
     */
    XLARGE(
        height = 72,
        cornerRadius = 12,
        textToEdgePadding = 16,
        iconToEdgePadding = 12,
        textToIconPadding = 8,
        verticalPadding = 12,
        imageSize = 24
    );

    @Composable
    fun primaryTextStyle(): TextStyle {
        // The color is always white here, so the size alone chooses between the subheading and
        // body styles.
        return when (this) {
            SMALL -> subHeadingTextStyle(
                fontWeightStyle = SEMI_BOLD,
                colorId = R.color.colorWhite
            )

            else -> bodyTextStyle(
                fontWeightStyle = SEMI_BOLD,
                colorId = R.color.colorWhite
            )
        }
    }

    @Composable
    fun secondaryTextStyle(
        usePrimaryColor: Boolean,
        forcedSecondaryColorStyle: ForcedSecondaryColorStyle?
    ): TextStyle {
        // usePrimaryColor takes precedence over a forced style, and a forced style takes
        // precedence over the default text color. For example, usePrimaryColor true with a
        // non-null forced style still gives colorPrimary.
        val textColorResourceId = when {
            usePrimaryColor -> R.color.colorPrimary
            forcedSecondaryColorStyle != null -> forcedSecondaryColorStyle.textColoResourceId
            else -> R.color.textColor
        }

        return when (this) {
            SMALL -> subHeadingTextStyle(
                fontWeightStyle = SEMI_BOLD,
                colorId = textColorResourceId
            )

            else -> bodyTextStyle(
                fontWeightStyle = SEMI_BOLD,
                colorId = textColorResourceId
            )
        }
    }

    @Composable
    fun secondaryDestructiveTextStyle(): TextStyle {
        // The error color is fixed, so unlike the secondary style, no caller input changes the
        // color.
        return when (this) {
            SMALL -> subHeadingTextStyle(
                fontWeightStyle = SEMI_BOLD,
                colorId = R.color.error_color
            )

            else -> bodyTextStyle(
                fontWeightStyle = SEMI_BOLD,
                colorId = R.color.error_color
            )
        }
    }
}
