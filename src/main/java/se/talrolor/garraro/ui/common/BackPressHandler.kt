package se.talrolor.garraro.ui.common

/** A full-screen fragment that handles the back press itself while it is on top. */
interface BackPressHandler {
    fun onBackPress()
}
