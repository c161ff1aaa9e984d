/*
 * Places the profile screen in the container on first creation.
 */
package se.talrolor.garraro.ui.profile

import android.os.Bundle
import android.view.View
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.ui.common.RootFragment

/** The profile tab: the signed-in user's own profile. */
class ProfileRootFragment : RootFragment(R.id.container) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skipped on restore, since the fragment manager brings back the earlier child; with
        // nobody signed in the id is empty.
        if (savedInstanceState == null) replace(ProfileFragment.newInstance(AuthManager.currentUser?.uid ?: ""), 0, 0)
    }
}
