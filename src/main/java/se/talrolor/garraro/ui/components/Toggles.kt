package se.talrolor.garraro.ui.components

import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import se.talrolor.garraro.R

/** A radio circle that only shows selection; the row around it takes the tap. */
@Composable
fun RadioButtonToggle(isSelected: Boolean) {
    RadioButton(
        selected = isSelected,
        onClick = null,
        colors = RadioButtonDefaults.colors(
            selectedColor = colorResource(R.color.colorPrimary),
            unselectedColor = colorResource(R.color.textColor)
        )
    )
}
