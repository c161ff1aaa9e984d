package se.talrolor.garraro.data.model

/** CLASSIC keeps the navigation camera still; DYNAMIC adjusts it to the speed. */
enum class CameraAngleSetting {
    CLASSIC, DYNAMIC
}
