package se.talrolor.garraro.data.interfaces

import android.view.View

/** An entry of a settings list: a title with a description that can be checked. */
interface CheckableWithInfoText {
    val title: String
    val description: String
    var isChecked: Boolean
    var onClickListener: View.OnClickListener
}
