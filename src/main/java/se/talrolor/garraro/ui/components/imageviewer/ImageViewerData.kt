package se.talrolor.garraro.ui.components.imageviewer

/** The images shown full screen and the one the viewer opens on. */
data class ImageViewerData(
    val images: List<Any?>,
    val initialIndex: Int
)
