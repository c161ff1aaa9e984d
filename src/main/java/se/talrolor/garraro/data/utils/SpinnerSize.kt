package se.talrolor.garraro.data.utils

/** The size of the progress spinner shown while an image loads, in dp. */
enum class SpinnerSize(val dp: Int) {
    SMALL(24), BIG(48)
}
