/*
 * Shows the profile avatar at size 80 with the profile's premium flag, and sends taps to a
 * ProfileImageClickAction bound to the owning fragment.
 */
package se.talrolor.garraro.ui.profile

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.talrolor.garraro.data.model.UserModel
import se.talrolor.garraro.ui.components.ProfileAvatar

internal class ProfileAvatarContent(
    private val uid: String,
    private val profile: UserModel,
    private val fragment: ProfileFragment
) {
    @Composable
    operator fun invoke() {
        // The avatar is looked up by uid, not by the profile model.
        ProfileAvatar(
            userId = uid,
            size = 80,
            isPremium = profile.isPremium,
            modifier = Modifier.clickable(onClick = ProfileImageClickAction(fragment))
        )
    }
}
