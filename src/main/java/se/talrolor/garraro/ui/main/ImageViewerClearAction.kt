package se.talrolor.garraro.ui.main

import kotlinx.coroutines.flow.update

/**
 * Clears the image viewer data and its scroll callback once it's closed in the UI.
 */
class ImageViewerClearAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.imageViewerData.update { null }
        // Drops the scroll callback too, so no handler outlives the closed viewer.
        activity.onImageViewerScroll = null
    }
}
