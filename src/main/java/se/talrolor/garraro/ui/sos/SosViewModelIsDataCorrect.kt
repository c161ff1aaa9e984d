package se.talrolor.garraro.ui.sos

import androidx.lifecycle.MediatorLiveData
import se.talrolor.garraro.data.model.SosAlarmModel

// Data is correct when first and last name are filled in and the phone number is valid
internal class SosViewModelIsDataCorrect(
    private val data: MediatorLiveData<Boolean>,
    private val viewModel: SosViewModel
): Function1<SosAlarmModel?, Unit> {

    /**
     * The passed model goes unused; the contact and phone flag are read from the view model.
     */
    override fun invoke(model: SosAlarmModel?) {
        // A null contact, name or flag compares unequal to true, so it counts as false.
        data.value =
            (viewModel._sosAlarmContact.value?.firstName?.isNotBlank() ==
                    true &&
                    viewModel._sosAlarmContact.value?.lastName?.isNotBlank() ==
                    true &&
                    viewModel._phoneNumberIsValid.value == true)
    }
}
