package se.talrolor.garraro.ui.components

import android.telephony.PhoneNumberUtils
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import se.talrolor.garraro.R

/** A labelled text field; a non-null [errorTooltip] marks it as wrong and is shown below it. */
@Composable
fun LabelTextField(
    value: String,
    label: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String? = null,
    errorTooltip: String? = null
) {
    Column(modifier = modifier) {
        Text(text = label, style = subHeadingTextStyle(WeightStyle.SEMI_BOLD, R.color.textColor))
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            placeholder = placeholder?.let { { Text(it) } },
            isError = errorTooltip != null,
            singleLine = true
        )
        errorTooltip?.let { Text(text = it, style = footnoteTextStyle(colorId = R.color.error_color)) }
    }
}

/**
 * A phone number field; each change, and each value given to it (an imported or stored number), is
 * reported with whether the number is a valid global phone number. The tooltip shows only while
 * [showError] is set.
 */
@Composable
fun PhoneNumberTextField(
    value: String,
    onValueChange: (String, Boolean) -> Unit,
    modifier: Modifier = Modifier,
    showError: Boolean = false,
    errorTooltip: String? = null
) {
    LaunchedEffect(value) { onValueChange(value, PhoneNumberUtils.isGlobalPhoneNumber(value.replace(" ", ""))) }
    Column(modifier = modifier) {
        OutlinedTextField(
            value = value,
            onValueChange = { onValueChange(it, PhoneNumberUtils.isGlobalPhoneNumber(it.replace(" ", ""))) },
            modifier = Modifier.fillMaxWidth(),
            isError = showError && errorTooltip != null,
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone)
        )
        if (showError) errorTooltip?.let { Text(text = it, style = footnoteTextStyle(colorId = R.color.error_color)) }
    }
}
