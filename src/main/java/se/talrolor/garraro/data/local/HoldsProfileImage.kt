/*
 * Exposes a profile image both as a stored path and as raw bytes.
 */
package se.talrolor.garraro.data.local

import androidx.lifecycle.LiveData

interface HoldsProfileImage {
    fun getProfileImagePath(): LiveData<String>
    fun getProfileImageByteArray(): LiveData<ByteArray>
}
