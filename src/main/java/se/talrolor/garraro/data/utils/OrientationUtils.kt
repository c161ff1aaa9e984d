package se.talrolor.garraro.data.utils

/** Layouts have a portrait and a landscape twin of many views; this sets both up alike. */
object OrientationUtils {
    fun <T> setOnBoth(portrait: T, landscape: T, block: (T) -> Unit) {
        block(portrait)
        block(landscape)
    }
}
