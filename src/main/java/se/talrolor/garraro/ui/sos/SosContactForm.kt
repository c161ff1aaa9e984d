/*
 * Draws the SOS contact form: headings, first and last name fields, a phone number field and a
 * save button, all bound to SosViewModel. Each edit goes straight to a setter on the view model.
 * The setter writes the contact LiveData observed here, so the fields always show what the view
 * model holds. The button saves and calls onSaved only when the view model reports the data
 * correct; otherwise a tap does nothing.
 */
package se.talrolor.garraro.ui.sos

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.LabelTextField
import se.talrolor.garraro.ui.components.PhoneNumberTextField
import se.talrolor.garraro.ui.components.PrimaryButton

/** The rider's details for the SOS alarm; the button saves them, then [onSaved]. */
@Composable
internal fun SosContactForm(viewModel: SosViewModel, onSaved: () -> Unit) {
    // Null until the first value arrives, and the fields fall back to empty text until then.
    val contact by viewModel.sosAlarmContact.observeAsState()
    val isDataCorrect by viewModel.isDataCorrect.observeAsState(false)
    val isValid by viewModel._phoneNumberIsValid.observeAsState(false)
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(stringResource(R.string.SOS_Alarm), color = colorResource(R.color.textColor))
        Text(stringResource(R.string.sos_alarm_description), color = colorResource(R.color.textSubtitleColor))
        Text(stringResource(R.string.sos_alarm_details_info), color = colorResource(R.color.textSubtitleColor))
        LabelTextField(value = contact?.firstName ?: "", label = stringResource(R.string.first_name),
            onValueChange = viewModel::setFirstName, placeholder = "Jane", errorTooltip = null)
        LabelTextField(value = contact?.lastName ?: "", label = stringResource(R.string.last_name),
            onValueChange = viewModel::setLastName, placeholder = "Doe", errorTooltip = null)
        // The field reports the number together with its own validity flag, and setPhoneNumber
        // stores both.
        PhoneNumberTextField(
            value = contact?.phoneNumber ?: "",
            onValueChange = { number, validated -> viewModel.setPhoneNumber(number, validated) },
            modifier = Modifier.fillMaxWidth(),
            showError = !isValid && !contact?.phoneNumber.isNullOrEmpty(),
            errorTooltip = if (!isValid) stringResource(R.string.incorrect_phone_number) else null
        )
        PrimaryButton(
            onClick = { if (isDataCorrect) { viewModel.save(); onSaved() } },
            buttonType = ButtonType.NoIcon(R.string.Save),
            modifier = Modifier.fillMaxWidth()
        )
    }
}
