package se.talrolor.garraro.data.machines

/** HIDDEN while the camera follows the rider; ANIMATING while the auto-recenter counts down. */
enum class RecenterButtonUIState {
    HIDDEN, VISIBLE, ANIMATING
}
