package se.talrolor.garraro.ui.routes

import androidx.compose.runtime.Composable
import se.talrolor.garraro.ui.components.ProfileAvatar

/**
 * Shows the route owner's avatar; premium is treated as false when unknown.
 */
internal class RouteInfoAvatar(private val userId: String, private val isPremium: Boolean?) {
    @Composable
    operator fun invoke() {
        // The size is fixed at 40, whatever screen shows the route.
        ProfileAvatar(
            userId = userId,
            size = 40,
            isPremium = isPremium ?: false
        )
    }
}
