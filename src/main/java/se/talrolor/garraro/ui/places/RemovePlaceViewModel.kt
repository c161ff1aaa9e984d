/*
 * Holds the chosen removal reason and the send state for the removal screen, and sends a
 * PlaceSuggestion carrying the reason's value through PlacesRepository on the injected dispatcher.
 * It reuses SuggestPlaceViewModel.SendState, so both screens go from IDLE to SENDING, then SENT or
 * FAILED.
 */
package se.talrolor.garraro.ui.places

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.data.dataSources.PlacesRemoteDataSource.PlaceSuggestion
import se.talrolor.garraro.data.repositories.PlacesRepository

/** Suggests that a place be removed, for one of a few reasons. */
@HiltViewModel
class RemovePlaceViewModel @Inject constructor(
    private val placesRepository: PlacesRepository,
    private val dispatcher: CoroutineDispatcher,
) : ViewModel() {
    /**
     * value is the string placed in the suggestion's removalReason, for example DUPLICATE sends
     * "duplicate"; titleResourceId labels the radio button.
     */
    enum class RemovalReason(val value: String, val titleResourceId: Int) {
        CLOSED("closed", R.string.remove_place_closed),
        DUPLICATE("duplicate", R.string.remove_place_duplicate),
        DOES_NOT_EXIST("doesNotExist", R.string.remove_place_wrong),
    }

    /**
     * Null until the rider picks a reason; send does nothing while it is null.
     */
    private val _reason = MutableStateFlow<RemovalReason?>(null)
    val reason: StateFlow<RemovalReason?> = _reason

    private val _sendState = MutableStateFlow(SuggestPlaceViewModel.SendState.IDLE)
    val sendState: StateFlow<SuggestPlaceViewModel.SendState> = _sendState

    fun setReason(reason: RemovalReason) {
        _reason.value = reason
    }

    fun send(placeId: String) {
        // Returns early with no reason picked, and the next check drops taps while a send is
        // running, so one tap starts one request.
        val reason = _reason.value ?: return
        if (_sendState.value == SuggestPlaceViewModel.SendState.SENDING) return
        _sendState.value = SuggestPlaceViewModel.SendState.SENDING
        viewModelScope.launch(dispatcher) {
            val sent = placesRepository.sendSuggestion(PlaceSuggestion(placeId = placeId, removalReason = reason.value))
            // The reason stays set after FAILED, so the rider can send again without picking it
            // anew.
            _sendState.value = if (sent) SuggestPlaceViewModel.SendState.SENT else SuggestPlaceViewModel.SendState.FAILED
        }
    }
}
