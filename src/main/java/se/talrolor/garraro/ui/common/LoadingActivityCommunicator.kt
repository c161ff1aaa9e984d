package se.talrolor.garraro.ui.common

/** A host that can cover the screen with a loading overlay. */
interface LoadingActivityCommunicator {
    fun setLoading(isLoading: Boolean, loadingText: String? = null)
    fun showSuccessAnimation(text: String?, onAnimationEnd: (() -> Unit)? = null)
    fun changeLoadingText(text: String)
}
