package se.talrolor.garraro.data.local

import android.net.Uri

/**
 * An image picked for a route, with its upload state. mediaRef is its storage name.
 */
class UploadableRouteImage(val uuid: String, val uri: Uri, val data: ByteArray) {
    var isUploaded: Boolean? = null
    var isDeleted = false
    val mediaRef: String get() = "$uuid.jpg"
}
