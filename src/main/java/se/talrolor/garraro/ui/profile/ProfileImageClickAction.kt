/*
 * Handles avatar taps: another user's image opens full screen, while your own profile opens the
 * media bottom sheet.
 */
package se.talrolor.garraro.ui.profile

import se.talrolor.garraro.ui.components.imageviewer.ImageViewerData

internal class ProfileImageClickAction(
    private val fragment: ProfileFragment
) : () -> Unit {
    override fun invoke() {
        if (fragment.isOtherUser) {
            // With no image URI, the tap does nothing.
            val uri = fragment.profileImageUri ?: return
            fragment.activityCommunicator.showFullScreenImages(
                ImageViewerData(listOf(uri), 0)
            )
        } else {
            fragment.openMediaBottomSheet()
        }
    }
}
