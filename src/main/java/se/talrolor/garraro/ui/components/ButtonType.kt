/*
 * Models a button's content as one of four variants. Each variant fixes which of the title and
 * left image resource ids are present. hasIcon and hasLabel come from the variant type, not from
 * whether those ids are null.
 */
package se.talrolor.garraro.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.unit.Dp

sealed interface ButtonType {
    val titleResourceId: Int?
    val leftImageResourceId: Int?
    val hasIcon: Boolean get() = this !is NoIcon
    val hasLabel: Boolean get() = this !is NoLabel

    data class NoIcon(
        @StringRes override val titleResourceId: Int,
    ) : ButtonType {
        override val leftImageResourceId: Int? get() = null
    }

    data class IconAndLabel(
        @StringRes override val titleResourceId: Int,
        @DrawableRes override val leftImageResourceId: Int,
    ) : ButtonType

    data class NoLabel(
        @DrawableRes override val leftImageResourceId: Int,
    ) : ButtonType {
        override val titleResourceId: Int? get() = null
    }

    data class CustomLabel(
        val customLabelResourceId: Int,
        val labelHeight: Dp,
    ) : ButtonType {
        override val titleResourceId: Int? = null
        override val leftImageResourceId: Int? = null
    }
}
