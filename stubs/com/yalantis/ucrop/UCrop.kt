// Stand-in for uCrop's UCrop (com.github.yalantis:ucrop; the served com.yalantis:ucrop 2.2.0 lacks
// members the app calls): builds the Intent for UCropActivity and reads its output.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Builds the Intent that starts UCropActivity under REQUEST_CROP with the source and destination
 * Uris and the option extras.
 */
class UCrop private constructor(private val intent: Intent) {
    fun withOptions(options: Options) = apply { intent.putExtras(options.extras) }

    fun start(activity: Activity) =
        activity.startActivityForResult(intent.setClass(activity, UCropActivity::class.java), REQUEST_CROP)

    /** Only the aspect ratio changes the crop; the look of the crop screen is not rebuilt. */
    class Options {
        internal val extras = Intent()

        fun withAspectRatio(x: Float, y: Float) {
            extras.putExtra(EXTRA_ASPECT_X, x).putExtra(EXTRA_ASPECT_Y, y)
        }

        // These setters store nothing here, while uCrop's Options put each one into the extras for
        // its crop screen.
        fun setToolbarTitle(text: String?) {}
        fun setCircleDimmedLayer(isCircle: Boolean) {}
        fun setShowCropFrame(show: Boolean) {}
        fun setShowCropGrid(show: Boolean) {}
        fun setHideBottomControls(hide: Boolean) {}
        fun setToolbarCancelDrawable(drawable: Int) {}
        fun setToolbarColor(color: Int) {}
        fun setRootViewBackgroundColor(color: Int) {}
        fun setLogoColor(color: Int) {}
        fun setStatusBarColor(color: Int) {}
        fun setToolbarWidgetColor(color: Int) {}
        fun setAllowedGestures(tabScale: Int, tabRotate: Int, tabAspectRatio: Int) {}
    }

    companion object {
        const val REQUEST_CROP = 69
        internal const val EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri"
        internal const val EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri"
        internal const val EXTRA_ASPECT_X = "com.yalantis.ucrop.AspectRatioX"
        internal const val EXTRA_ASPECT_Y = "com.yalantis.ucrop.AspectRatioY"

        @JvmStatic fun of(source: Uri, destination: Uri) =
            UCrop(Intent().putExtra(EXTRA_INPUT_URI, source).putExtra(EXTRA_OUTPUT_URI, destination))

        @JvmStatic fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT_URI)
    }
}
