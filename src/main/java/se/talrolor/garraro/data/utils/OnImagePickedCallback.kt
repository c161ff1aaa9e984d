package se.talrolor.garraro.data.utils

interface OnImagePickedCallback {
    fun onSuccess(filePath: String, byteArray: ByteArray?)
}
