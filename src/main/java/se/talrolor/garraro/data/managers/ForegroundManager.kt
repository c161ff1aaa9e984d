package se.talrolor.garraro.data.managers

/** Whether the app's main screen is in the foreground, as MainActivity reports it. */
object ForegroundManager {
    var isInForeground = false
        private set

    fun setInForeground(inForeground: Boolean) {
        isInForeground = inForeground
    }
}
