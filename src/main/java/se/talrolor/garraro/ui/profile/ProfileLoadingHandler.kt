/*
 * Once loading is ready, builds the profile tab adapter, installs it on a view pager that cannot
 * be swiped, then sets up the tab bar.
 */
package se.talrolor.garraro.ui.profile

internal class ProfileLoadingHandler(
    private val fragment: ProfileFragment
) {
    suspend fun handle(state: ViewingProfileViewModel.ProfileLoadingState) {
        // Earlier, non-ready states are ignored.
        if (!state.isReady) return

        val uid = fragment.userId
        val isOther = fragment.isOtherUser

        // Null post or route flags count as false.
        fragment.adapter = ProfileAdapter(
            fragment,
            uid,
            isOther,
            hasPosts = state.hasPosts == true,
            hasRoutes = state.hasPlannedRoutes == true
        )

        // Keep all tabs alive; paging is driven by the tab bar only
        fragment.binding.viewpager.offscreenPageLimit = fragment.adapter.itemCount
        fragment.binding.viewpager.adapter = fragment.adapter
        fragment.binding.viewpager.isUserInputEnabled = false

        // Runs after the adapter is attached.
        fragment.setupTopTabBar()
    }
}
