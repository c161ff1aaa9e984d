package se.talrolor.garraro.ui.components

import androidx.annotation.ColorRes
import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import se.talrolor.garraro.R

/**
 * What BaseButton reads from a button's state: whether it takes clicks and how opaque it is drawn.
 */
interface BaseButtonState {
    val enabled: Boolean
    val alpha: Float
}

enum class PrimaryButtonState(override val enabled: Boolean, override val alpha: Float) : BaseButtonState {
    DEFAULT(true, 1f), LOADING(false, 1f)
}

enum class SecondaryButtonState(override val enabled: Boolean, override val alpha: Float) : BaseButtonState {
    DEFAULT(true, 1f), SELECTED(true, 1f), DISABLED(false, 0.5f), LOADING(false, 1f);

    /**
     * SELECTED is outlined in the primary colour; every other state takes the forced style's text
     * colour, or the plain border colour without one.
     */
    @ColorRes
    fun getBorderColor(forcedStyle: ForcedSecondaryColorStyle?): Int = when (this) {
        SELECTED -> R.color.colorPrimary
        else -> forcedStyle?.textColoResourceId ?: R.color.systemGray5
    }
}

/** Colours that override a secondary button's own, for buttons drawn on a dark surface. */
enum class ForcedSecondaryColorStyle(@ColorRes val backgroundColorResourceId: Int, @ColorRes val textColoResourceId: Int) {
    DARK(R.color.colorBackgroundDark, R.color.colorWhite)
}

class ButtonSizePreviewProvider : PreviewParameterProvider<ButtonSize> {
    override val values = ButtonSize.entries.asSequence()
}

class PrimaryButtonStatePreviewProvider : PreviewParameterProvider<PrimaryButtonState> {
    override val values = PrimaryButtonState.entries.asSequence()
}

class SecondaryButtonStatePreviewProvider : PreviewParameterProvider<SecondaryButtonState> {
    override val values = SecondaryButtonState.entries.asSequence()
}
