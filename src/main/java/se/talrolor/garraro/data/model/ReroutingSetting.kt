package se.talrolor.garraro.data.model

import android.view.View
import se.talrolor.garraro.data.interfaces.CheckableWithInfoText

/** A settings list entry that stands for the value [type]. */
class ReroutingSetting<T>(
    val type: T,
    override val title: String,
    override val description: String,
    override var isChecked: Boolean,
    override var onClickListener: View.OnClickListener
) : CheckableWithInfoText
