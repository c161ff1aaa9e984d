/*
 * Callback that receives a map bitmap together with its light mode.
 */
package se.talrolor.garraro.data.managers

import android.graphics.Bitmap
import se.talrolor.garraro.data.model.LightMode

interface OnMapsGenerated {
    fun onGenerated(bitmap: Bitmap, mode: LightMode)
}
