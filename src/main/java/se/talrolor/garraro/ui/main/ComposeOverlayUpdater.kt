/*
 * Matches the bottom sheet and Compose overlay to whether image viewer data is present.
 */
package se.talrolor.garraro.ui.main

import androidx.compose.runtime.State

import se.talrolor.garraro.ui.components.imageviewer.ImageViewerData

class ComposeOverlayUpdater(
    private val activity: MainActivity,
    private val imageViewerDataState: State<ImageViewerData?>,
) {

    suspend operator fun invoke() {
        // Dragging is disabled while viewer data is present; nothing happens when the behaviour is
        // null.
        activity.bottomSheetBehaviour?.isDraggable = imageViewerDataState.value == null
        activity.binding.composeOverlay.apply {
            // The overlay takes clicks and focus only while viewer data is present.
            isClickable = imageViewerDataState.value != null
            isFocusable = imageViewerDataState.value != null
        }
    }
}
