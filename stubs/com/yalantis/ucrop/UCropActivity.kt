// Stand-in for uCrop's UCropActivity (see UCrop.kt): crops the source image at its centre to the
// asked aspect ratio (the whole image when none is asked), writes it as JPEG to the output Uri and
// returns that Uri. No crop screen is shown.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import java.io.IOException
import kotlin.math.roundToInt

class UCropActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val output = intent.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)
        try {
            val source = contentResolver.openInputStream(intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI)!!)
                .use { BitmapFactory.decodeStream(it) } ?: throw IOException("Not an image")
            val ratio = intent.getFloatExtra(UCrop.EXTRA_ASPECT_X, 0f) / intent.getFloatExtra(UCrop.EXTRA_ASPECT_Y, 1f)
            var w = source.width
            var h = source.height
            if (ratio > 0) {
                if (w > h * ratio) w = (h * ratio).roundToInt().coerceAtLeast(1) else h = (w / ratio).roundToInt().coerceAtLeast(1)
            }
            val cropped = Bitmap.createBitmap(source, (source.width - w) / 2, (source.height - h) / 2, w, h)
            contentResolver.openOutputStream(output!!)!!.use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            setResult(RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
        } catch (e: IOException) {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    companion object {
        const val ALL = 3
    }
}
