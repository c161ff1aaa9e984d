/*
 * Holds no state; visibleFriends asks the blocked-content repository on each call, so a change in
 * blocking shows on the next call.
 */
package se.talrolor.garraro.ui.profile

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.model.UserFriendModel
import se.talrolor.garraro.data.repositories.BlockedContentRepository

/** Keeps a profile's friend list free of users blocked either way. */
@HiltViewModel
class ProfileFriendListViewModel @Inject constructor(
    private val blockedContentRepository: BlockedContentRepository
) : ViewModel() {

    fun visibleFriends(friends: List<UserFriendModel>): List<UserFriendModel> {
        val blocked = blockedContentRepository.getBlockedAndBlockedByIds()
        // Keeps order: ids a, b, c with b blocked give a and c.
        return friends.filter { it.id !in blocked }
    }
}
