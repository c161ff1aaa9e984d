/*
 * Builds and shows a dialog with a title, description and image, where an optional raw video
 * resource replaces the image and plays in a loop. show checks the activity, then on the UI thread
 * inflates the layout and hands it to setupBinding. setupBinding binds this object, colours part
 * of the title, wires the video and shows the dialog. The video player is prepared only once its
 * TextureView surface exists and is released when that surface is destroyed.
 */
package se.talrolor.garraro.ui.common

import android.app.Activity
import android.app.AlertDialog
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import se.talrolor.garraro.R
import se.talrolor.garraro.data.extensions.colorize
import se.talrolor.garraro.data.extensions.setSafeOnClickListener
import se.talrolor.garraro.databinding.GarraroImageAlertBinding

class GarraroImageAlert(
        val title: String,
        val description: String,
        @DrawableRes val imageResourceId: Int,
        val isCancellable: Boolean = true,
        private val colorizeTitleSubstring: String = "",
        @RawRes val videoResourceId: Int? = null
) {

    /**
     * Nothing is shown when the activity is already finishing.
     */
    fun show(activity: Activity) {
        if (activity.isFinishing) {
            return
        }
        activity.runOnUiThread {
            val binding = GarraroImageAlertBinding.inflate(LayoutInflater.from(activity))
            val dialog = setupBinding(binding, activity)
            binding.button.setSafeOnClickListener { dialog.dismiss() }
            // Runs after setupBinding has shown the dialog, making the window background
            // transparent around the custom layout.
            dialog.window?.decorView?.setBackgroundResource(R.color.colorTransparent)
        }
    }

    /**
     * customIsCancellable, when given, overrides isCancellable; the returned dialog is already
     * showing.
     */
    fun setupBinding(binding: GarraroImageAlertBinding, activity: Activity, customIsCancellable: Boolean? = null): AlertDialog {
        binding.alertData = this
        val dialogBuilder = AlertDialog.Builder(activity)
                .setCancelable(customIsCancellable ?: isCancellable)
                .setView(binding.root)
        setColorizedTitleSubstring(binding)
        handleVideoResource(binding, activity)
        return dialogBuilder.show()
    }

    fun setColorizedTitleSubstring(binding: GarraroImageAlertBinding) {
        // Runs only when a substring was given; the title text is set here first so that colorize
        // works on the full title.
        if (colorizeTitleSubstring.isNotEmpty()) {
            binding.title.text = title
            binding.title.colorize(colorizeTitleSubstring, R.color.colorPrimary)
        }
    }

    private fun handleVideoResource(binding: GarraroImageAlertBinding, activity: Activity) {
        videoResourceId?.let { videoId ->
            val videoUri = Uri.parse("android.resource://${activity.packageName}/$videoId")
            binding.image.visibility = View.GONE
            binding.video.visibility = View.VISIBLE

            val mediaPlayer = MediaPlayer().apply {
                setDataSource(activity, videoUri)
                isLooping = true
            }

            binding.video.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                // Preparation waits until the surface exists. prepareAsync then fires the prepared
                // listener, which posts start to the view's message queue.
                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                    mediaPlayer.setSurface(Surface(surface))
                    mediaPlayer.setOnPreparedListener {
                        binding.video.post {
                            mediaPlayer.start()
                        }
                    }
                    mediaPlayer.prepareAsync()
                }

                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) = Unit

                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    // Releases the player together with the surface; returning true lets the
                    // TextureView release the SurfaceTexture itself.
                    mediaPlayer.release()
                    return true
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit
            }
        }
    }
}
