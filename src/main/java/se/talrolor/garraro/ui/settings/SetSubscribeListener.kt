package se.talrolor.garraro.ui.settings

import se.talrolor.garraro.data.model.FriendsModel

/** A host that follows (or stops following) a friend's safety tracking; false when it did not change. */
interface SetSubscribeListener {
    fun toggleSubscribe(shouldSubscribe: Boolean, friendItem: FriendsModel): Boolean
}
