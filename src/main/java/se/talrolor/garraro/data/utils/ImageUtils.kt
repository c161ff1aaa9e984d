package se.talrolor.garraro.data.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.progressindicator.CircularProgressIndicatorSpec
import com.google.android.material.progressindicator.IndeterminateDrawable

const val IMAGE_PICK_REQUEST_CODE = 4711

/** The bytes of the image at uri, or null when it can't be read. */
fun getOriginalBytesFromUri(context: Context, uri: Uri): ByteArray? =
    runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()

/** Hands an image picked for IMAGE_PICK_REQUEST_CODE to the callback, with its bytes. */
fun imageOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity, callback: OnImagePickedCallback) {
    if (requestCode != IMAGE_PICK_REQUEST_CODE || resultCode != Activity.RESULT_OK) return
    val uri = data?.data ?: return
    callback.onSuccess(uri.toString(), getOriginalBytesFromUri(activity, uri))
}

/**
 * Loads an image (a url, uri or storage reference) with a spinner while it loads. callback runs
 * when there is nothing to show.
 */
fun ImageView.setImage(image: Any?, spinnerSize: SpinnerSize, callback: (() -> Unit)? = null) {
    if (image == null) return callback?.invoke() ?: Unit
    val spec = CircularProgressIndicatorSpec(context, null).apply { indicatorSize = getSizeInDp(context, spinnerSize.dp) }
    val spinner = IndeterminateDrawable.createCircularDrawable(context, spec)
    Glide.with(this).load(image).placeholder(spinner).listener(object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            callback?.invoke()
            return false
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean) = false
    }).into(this)
}
