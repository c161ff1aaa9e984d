/*
 * Keeps the suggestion the rider is filling in as one PlaceSuggestion in a StateFlow, together
 * with the state of sending it. setup fills it in once, from the repository's copy of an existing
 * place or with just the id and a coordinate, and each setter then swaps in a copy with one field
 * changed. send takes a snapshot, checks canSend and posts it through PlacesRepository on the
 * injected dispatcher, moving from SENDING to SENT or FAILED.
 */
package se.talrolor.garraro.ui.places

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.dataSources.ImagesDataSource
import se.talrolor.garraro.data.dataSources.PlacesRemoteDataSource.PlaceSuggestion
import se.talrolor.garraro.data.managers.MapStyleManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.PlaceCategory
import se.talrolor.garraro.data.repositories.PlacesRepository

/** A new place at a coordinate, or an edit of an existing place, as the rider fills it in. */
@HiltViewModel
class SuggestPlaceViewModel @Inject constructor(
    private val placesRepository: PlacesRepository,
    private val imagesDataSource: ImagesDataSource,
    private val mapStyleManager: MapStyleManager,
    private val dispatcher: CoroutineDispatcher,
) : ViewModel() {
    /**
     * Shared with RemovePlaceViewModel; nothing here sets IDLE again after the first send.
     */
    enum class SendState { IDLE, SENDING, SENT, FAILED }

    private val _suggestion = MutableStateFlow(PlaceSuggestion())
    val suggestion: StateFlow<PlaceSuggestion> = _suggestion

    private val _sendState = MutableStateFlow(SendState.IDLE)
    val sendState: StateFlow<SendState> = _sendState

    /**
     * True whenever the suggestion holds a place id, including an edit whose place the repository
     * could not find.
     */
    val isEdit: Boolean get() = _suggestion.value.placeId != null

    /** An edit starts from the place as it is; a new place from the given coordinate. */
    fun setup(placeId: String?, coordinate: Coordinate?) {
        // A suggestion equal to an empty PlaceSuggestion means setup has not filled it in yet; any
        // other value is kept, so a second call after recreation leaves the rider's edits alone.
        if (_suggestion.value != PlaceSuggestion()) return
        // A null id or a place the repository does not return both lead to the second branch
        // below.
        val place = placeId?.let { placesRepository.getPlace(it) }
        _suggestion.value = if (place != null) {
            // Arguments are positional, so their order must match PlaceSuggestion's constructor:
            // id, name, category, location, address, description, website.
            PlaceSuggestion(place.id, place.name, place.category, place.location, place.address, place.description, place.website)
        } else {
            PlaceSuggestion(placeId = placeId, location = coordinate)
        }
    }

    /**
     * update retries its copy if another write lands first, so two setters racing each other do
     * not drop a change.
     */
    fun setName(name: String) = _suggestion.update { it.copy(name = name) }
    fun setCategory(category: PlaceCategory) = _suggestion.update { it.copy(category = category) }
    fun setAddress(address: String) = _suggestion.update { it.copy(address = address) }
    fun setDescription(description: String) = _suggestion.update { it.copy(description = description) }
    fun setWebsite(website: String) = _suggestion.update { it.copy(website = website) }
    fun setLocation(location: Coordinate) = _suggestion.update { it.copy(location = location) }

    /** A suggestion needs a name, a category and a location. */
    fun canSend(suggestion: PlaceSuggestion): Boolean =
        !suggestion.name.isNullOrBlank() && suggestion.category != null && suggestion.location != null

    fun send() {
        val suggestion = _suggestion.value
        // For example, a name of "Café" with a category but no location fails canSend, and a
        // second tap while SENDING returns here too.
        if (!canSend(suggestion) || _sendState.value == SendState.SENDING) return
        _sendState.value = SendState.SENDING
        viewModelScope.launch(dispatcher) {
            // Sends the snapshot read above, so edits made during the request are not part of it.
            _sendState.value = if (placesRepository.sendSuggestion(suggestion)) SendState.SENT else SendState.FAILED
        }
    }

    fun getMapStyleUri(context: Context): String = mapStyleManager.getCurrentMapStyleUri(context)
}
