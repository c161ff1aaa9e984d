package se.talrolor.garraro.data.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.signature.ObjectKey
import com.google.firebase.storage.StorageReference
import se.talrolor.garraro.data.services.CacheService

/**
 * Loads the image with the signature kept for its storage path, so Glide serves it from cache until
 * the path gets a new signature.
 */
fun checkIfNewAndGlideLoad(ref: StorageReference, request: RequestBuilder<Drawable>, imageView: ImageView) {
    val signature = CacheService.imageRefSignatures.getOrPut(ref.path) { System.currentTimeMillis() }
    request.signature(ObjectKey(signature)).into(imageView)
}
