package se.talrolor.garraro.data.managers

/** Reports the progress and result of a save. */
interface UpdateCallback {
    fun onSuccess(id: String)
    fun onLoading(isLoading: Boolean)
    fun onError(exception: Exception?)
}
