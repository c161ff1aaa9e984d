/*
 * Holds the in-progress state of one emergency contact being added or edited, keeping the name and
 * number both as Compose state for the fields and as flows that feed the save-button check. Phone
 * validity is set by the caller rather than computed here, and getIceForSaving builds the result
 * from the stored model plus the current input.
 */
package se.talrolor.garraro.ui.onboarding.emergencyServices

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import se.talrolor.garraro.data.model.IceModel

class AddIceViewModel : ViewModel() {
    private val _iceModel: MutableLiveData<IceModel> = MutableLiveData()
    var iceModel: MutableLiveData<IceModel> = _iceModel

    private val _phoneNumberIsValid = MutableStateFlow(false)
    var phoneNumberIsValid: StateFlow<Boolean> = _phoneNumberIsValid.asStateFlow()

    private val _phoneNumber = MutableStateFlow("")
    val phoneNumber: StateFlow<String> = _phoneNumber.asStateFlow()

    private val _nameFlow = MutableStateFlow("")
    /**
     * The name is written both here and into _nameFlow by setName and setIce, because combine can
     * only observe flows, not Compose state.
     */
    var iceName by mutableStateOf("")
        private set

    var iceNumber by mutableStateOf("")
        private set

    // Data is correct when the phone number is valid and a name has been entered
    val isDataCorrect: Flow<Boolean> = combine(
        phoneNumberIsValid,
        _nameFlow
    ) { isValid, name ->
        isValid && name.isNotBlank()
    }

    var showError by mutableStateOf(false)
        private set

    init {
        // Seeds an empty model so getIceForSaving has a base to copy even when setIce is never
        // called.
        _iceModel.value = IceModel()
    }

    fun toggleShowError(){
        showError = true
    }

    fun setName(name: String) {
        iceName = name
        _nameFlow.update { name }
    }

    fun setPhoneNumberIsValid(isValid: Boolean) {
        _phoneNumberIsValid.update { isValid }
    }

    /**
     * Typed edits only update the phoneNumber flow, which is what gets saved; iceNumber, the
     * field's displayed value, is replaced only when fromImport is true or setIce runs.
     */
    fun setPhone(phone: String, fromImport: Boolean = false) {
        _phoneNumber.update { phone }
        if(fromImport) iceNumber = phone
    }

    fun setIce(ice: IceModel) {
        iceName = ice.name
        iceNumber = ice.phoneNumber

        _nameFlow.update { ice.name }
        _phoneNumber.update { ice.phoneNumber }
        _iceModel.value = ice
    }

    /**
     * copy keeps every other field of the model from setIce or init and replaces only the name and
     * phone with the current input; the result is null only if the LiveData value has been
     * cleared.
     */
    fun getIceForSaving(): IceModel? {
        return iceModel.value?.copy(
            name = iceName,
            phoneNumber = phoneNumber.value
        )
    }
}
