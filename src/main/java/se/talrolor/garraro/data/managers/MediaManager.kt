/*
 * Runs the app's image picking flow as a singleton. A bottom sheet offers camera or gallery, the
 * chosen images pass one at a time through uCrop, and the cropped URIs go to a MediaCallback.
 * setupLaunchers must register the result launchers on a fragment before openMediaPicker is
 * called. The hosting activity must forward its onActivityResult to onMediaActivityResult, because
 * uCrop reports there. openMediaPicker stores the activity, callback and options that later steps
 * read, and reset clears the per-run state after success or a cancelled crop.
 */
package se.talrolor.garraro.data.managers

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import java.io.File
import java.io.IOException
import java.util.UUID
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.common.ImagePickerBottomSheetClickListener
import se.talrolor.garraro.ui.common.ImagePickerBottomSheetDialogFragment

object MediaManager :
    ImagePickerBottomSheetClickListener {

    /**
     * Set by openMediaPicker; it receives either the full list of crop outputs or onFailure when a
     * crop result is not OK.
     */
    private lateinit var mediaCallback: MediaCallback
    /**
     * All four launchers stay null until setupLaunchers runs; every launch goes through ?., so a
     * missing launcher does nothing.
     */
    private var takePictureLauncher: ActivityResultLauncher<Uri>? = null
    private var chooseSinglePictureLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null
    private var chooseMultiplePictureLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null
    private var requestPermissionLauncher: ActivityResultLauncher<String>? = null
    /** Per setupLaunchers, what puts back the launchers set before it; unregisterLaunchers runs the last. */
    private val earlierLaunchers = ArrayList<() -> Unit>()

    private lateinit var activity: FragmentActivity
    /**
     * Holds the last file made by createImageFile; the camera callback reads it, and
     * startCropActivity later replaces it with the crop destination.
     */
    private var imageCapturedFile: File? = null

    /**
     * multiUris is the queue of source images for this run; croppedUris gathers uCrop outputs in
     * the same order.
     */
    private var multiUris: ArrayList<Uri> = arrayListOf()
    private var croppedUris: ArrayList<Uri> = arrayListOf()
    /**
     * Index of the next entry of multiUris to crop; it starts at 1 because startCropping crops
     * entry 0 directly.
     */
    private var multiUriIndex = 1

    /**
     * Remembered so the permission callback can resume the option the user picked.
     */
    private var currentImagePickerOption: ImagePickerOption = ImagePickerOption.UNKNOWN

    private var options: MediaManagerOptions = MediaManagerOptions.Builder().build()

    /**
     * Must match the authority of a FileProvider declared for the app, or getUriForFile throws.
     */
    private const val fileProviderAuthority = "se.talrolor.garraro.android.fileprovider"

    /**
     * Must be called before Fragment is created
     */
    fun setupLaunchers(fragment: Fragment) {
        // Snapshot of any earlier fragment's launchers, so unregisterLaunchers can put them back;
        // nested calls behave like a stack.
        val take = takePictureLauncher
        val single = chooseSinglePictureLauncher
        val multiple = chooseMultiplePictureLauncher
        val permission = requestPermissionLauncher
        earlierLaunchers.add {
            takePictureLauncher = take
            chooseSinglePictureLauncher = single
            chooseMultiplePictureLauncher = multiple
            requestPermissionLauncher = permission
        }
        // TakePicture writes into the URI given at launch and only reports success, so the image
        // is read back from imageCapturedFile.
        takePictureLauncher = fragment.registerForActivityResult(
            ActivityResultContracts.TakePicture()
        ) { success ->
            if (!success) return@registerForActivityResult

            imageCapturedFile?.let { startCropping(arrayListOf(it.toUri())) }
        }

        chooseSinglePictureLauncher =
            fragment.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                if (uri == null) return@registerForActivityResult
                startCropping(arrayListOf(uri))
            }

        chooseMultiplePictureLauncher =
            fragment.registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { uris ->
                if (uris.isEmpty()) return@registerForActivityResult
                startCropping(ArrayList(uris))
            }

        requestPermissionLauncher = fragment.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (!isGranted) return@registerForActivityResult
            // A grant resumes the stored option; a denial returns without calling mediaCallback,
            // so the run just ends.
            when (currentImagePickerOption) {
                ImagePickerOption.CAPTURE -> takePicture()
                ImagePickerOption.CHOOSE -> pickMediaFromGallery()
                else -> {}
            }
        }
    }

    /**
     * Should be called when Fragment is destroyed
     */
    fun unregisterLaunchers() {
        takePictureLauncher?.unregister()
        chooseSinglePictureLauncher?.unregister()
        chooseMultiplePictureLauncher?.unregister()
        requestPermissionLauncher?.unregister()

        // The launchers set before these come back (null before the first), so a screen still
        // open, such as the profile, can pick again.
        earlierLaunchers.removeLastOrNull()?.invoke()
    }

    fun openMediaPicker(
        activity: FragmentActivity,
        mediaCallback: MediaCallback,
        withOptions: MediaManagerOptions
    ) {
        // Stored in the singleton because the launcher callbacks and onMediaActivityResult run
        // later without these arguments.
        this@MediaManager.activity = activity
        this@MediaManager.mediaCallback = mediaCallback
        this.options = withOptions

        val imagePickerBottomSheet = ImagePickerBottomSheetDialogFragment(this)
        imagePickerBottomSheet.show(activity.supportFragmentManager, imagePickerBottomSheet.tag)
    }

    /**
     * Between choosing from Gallery or capturing from Camera, we need to make sure we have given permission
     * before proceeding.
     */
    private fun checkPermissions(option: ImagePickerOption) {
        currentImagePickerOption = option
        when (option) {
            ImagePickerOption.CAPTURE -> {
                // Only the camera asks for a runtime permission here; once it is granted, the
                // request callback calls takePicture.
                if (ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_DENIED
                ) {
                    requestPermissionLauncher?.launch(Manifest.permission.CAMERA)
                } else {
                    takePicture()
                }
            }
            // Gallery picking goes through the photo picker and is launched at once.
            ImagePickerOption.CHOOSE -> {
                pickMediaFromGallery()
            }
            else -> return
        }
    }

    /**
     * Starts the Camera when having asked for, and been given, permissions
     */
    private fun takePicture() {
        // If file creation throws IOException, the result is null: no camera is launched and no
        // callback is made.
        val photoFile: File? = try {
            createImageFile()
        } catch (exception: IOException) {
            null
        }

        photoFile?.also {
            val photoUri: Uri = FileProvider.getUriForFile(
                activity,
                fileProviderAuthority,
                it
            )
            takePictureLauncher?.launch(photoUri)
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        val uuid = UUID.randomUUID().toString()
        // getExternalFilesDir can return null; createTempFile then falls back to the system temp
        // directory.
        val storageDir: File? = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        if (storageDir != null) {
            if (!storageDir.exists()) {
                storageDir.mkdirs()
            }
        }

        // createTempFile adds its own random part between prefix and suffix, so repeated calls
        // give distinct files.
        val photoFile = File.createTempFile(
            "JPEG_${uuid}_",
            ".jpg",
            storageDir
        )

        imageCapturedFile = photoFile

        return photoFile
    }

    /**
     * Starts Gallery when having asked for, and been given, permissions
     */
    private fun pickMediaFromGallery() {
        // multiPick decides between the single and the multiple picker; both offer images only.
        if (options.multiPick) {
            chooseMultiplePictureLauncher?.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
        } else {
            chooseSinglePictureLauncher?.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }
    }

    override fun optionClicked(option: ImagePickerOption) {
        checkPermissions(option)
    }

    /**
     * Only uCrop results with UCrop.REQUEST_CROP are acted on; other request codes fall through
     * untouched.
     */
    fun onMediaActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handle result
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                // A missing output still adds Uri.EMPTY, which keeps croppedUris the same length
                // as multiUris.
                val uri = data?.let { UCrop.getOutput(it) } ?: Uri.EMPTY
                croppedUris.add(uri)

                // Check if all have been cropped
                if (multiUris.size - 1 >= multiUriIndex) {
                    val nextUri = multiUris[multiUriIndex]
                    multiUriIndex += 1
                    startCropActivity(nextUri, if (options.ovalCrop) ovalCropOptions() else UCrop.Options())
                } else {
                    mediaCallback.onSuccess(ArrayList(croppedUris))
                    reset()
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // Any non-OK crop result ends the whole run: images already cropped are dropped and
            // onFailure is called.
            mediaCallback.onFailure()
            reset()
        }
    }

    /**
     * Ensure that class is ready for new usage
     */
    private fun reset() {
        multiUriIndex = 1
        croppedUris = arrayListOf()
        multiUris = arrayListOf()
        // Options go back to defaults, so each openMediaPicker call must supply its own options
        // again.
        options = MediaManagerOptions.Builder().build()
        currentImagePickerOption = ImagePickerOption.UNKNOWN
    }

    /**
     * Starts the cropping chain, giving one file at a time for cropping, and collecting the results in an array
     */
    private fun startCropping(uris: ArrayList<Uri>) {
        // Every caller passes at least one URI, which the index 0 access below relies on.
        multiUris = uris

        val cropOptions: UCrop.Options = if (options.ovalCrop) {
            ovalCropOptions()
        } else {
            UCrop.Options()
        }

        startCropActivity(multiUris[0], cropOptions)
    }

    /**
     * Gives a circular, square crop with the frame, grid and bottom controls hidden.
     */
    private fun ovalCropOptions(): UCrop.Options {
        val cropOptions = UCrop.Options()
        cropOptions.setToolbarTitle(activity.getString(R.string.Edit))
        cropOptions.setCircleDimmedLayer(true)
        cropOptions.setShowCropFrame(false)
        cropOptions.setShowCropGrid(false)
        cropOptions.withAspectRatio(1f, 1f)
        cropOptions.setHideBottomControls(true)
        return cropOptions
    }

    /**
     * Opens the UCrop Activity through an intent, waiting for a result in the activity's onActivityResult
     */
    private fun startCropActivity(uri: Uri, cropOptions: UCrop.Options) {
        // Without an activity uCrop cannot start. The uncropped source URIs are then returned as
        // the result if a callback exists, and the state is reset.
        if (!(::activity.isInitialized)) {
            if (::mediaCallback.isInitialized) mediaCallback.onSuccess(ArrayList(multiUris))
            reset()
            return
        }

        val cropRatio = options.cropRatio
        // Applied after any ratio already in cropOptions, so a cropRatio overrides the oval 1:1.
        if (cropRatio != null) cropOptions.withAspectRatio(cropRatio.first, cropRatio.second)
        cropOptions.setToolbarCancelDrawable(R.drawable.cross)
        cropOptions.setToolbarColor(activity.getColor(R.color.colorBackgroundDark))
        cropOptions.setToolbarTitle(activity.getString(R.string.Edit))
        cropOptions.setRootViewBackgroundColor(activity.getColor(R.color.colorBackgroundDark))
        cropOptions.setLogoColor(activity.getColor(R.color.colorBackgroundDark))
        cropOptions.setStatusBarColor(activity.getColor(R.color.colorBackgroundDark))
        cropOptions.setToolbarWidgetColor(activity.getColor(R.color.textColor))
        cropOptions.setAllowedGestures(UCropActivity.ALL, UCropActivity.ALL, UCropActivity.ALL)

        // Each crop writes to a new file from createImageFile, and uCrop reports it back through
        // onMediaActivityResult.
        UCrop.of(uri, createImageFile().toUri())
            .withOptions(cropOptions)
            .start(activity)
    }
}

enum class ImagePickerOption { UNKNOWN, CAPTURE, CHOOSE }

/**
 * onSuccess gets one URI per picked image, in pick order.
 */
interface MediaCallback {
    fun onSuccess(uriList: ArrayList<Uri>)
    fun onFailure()
}
