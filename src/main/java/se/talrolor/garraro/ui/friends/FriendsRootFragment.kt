package se.talrolor.garraro.ui.friends

import android.os.Bundle
import android.view.View
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.common.RootFragment

/** The friends tab: friends and every other rider, with the screens it pushes on top. */
class FriendsRootFragment : RootFragment(R.id.container) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) replace(AllUsersFragment.newInstance(), 0, 0)
    }
}
