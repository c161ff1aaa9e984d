/*
 * Passes the repository's friend StateFlow straight through; a null value leaves the fragment's
 * list empty. On creation it launches fetchFriendModels in viewModelScope, so the fetch is
 * cancelled if the view model is cleared first.
 */
package se.talrolor.garraro.ui.shareroute

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import se.talrolor.garraro.data.model.FriendModel
import se.talrolor.garraro.data.repositories.FriendsRepository

/** The user's friends to share with, fetched when the screen opens. */
@HiltViewModel
class ShareToFriendsViewModel @Inject constructor(
    private val friendsRepository: FriendsRepository
) : ViewModel() {
    val friends: StateFlow<List<FriendModel>?> = friendsRepository.getFriendModels()

    init {
        viewModelScope.launch { friendsRepository.fetchFriendModels() }
    }
}
