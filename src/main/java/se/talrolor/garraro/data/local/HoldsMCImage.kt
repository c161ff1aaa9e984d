/*
 * A contract for holders of an MC image as a path and as byte LiveData. The vehicle and part-image
 * members default to null or a no-op, so implementers override only the ones they use.
 */
package se.talrolor.garraro.data.local

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import se.talrolor.garraro.data.model.MCModel

interface HoldsMCImage {
    fun resetMCImagePath()
    val mCImagePath: MutableLiveData<String>
    val mCImageByteArray: MutableLiveData<ByteArray>
    val vehicles: LiveData<ArrayList<MCModel>>? get() = null

    fun resetPartImagePath() {}
    val partImagePath: MutableLiveData<String>? get() = null
    val partImageByteArray: MutableLiveData<ByteArray>? get() = null
}
