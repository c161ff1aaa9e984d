/*
 * Lists the image size variants and the order in which larger variants stand in for a missing one.
 */
package se.talrolor.garraro.data.model

enum class ImageFormat {
    X_SMALL,
    X_SMALL_SQR,
    SMALL,
    MEDIUM,
    LARGE,
    X_LARGE,
    ORIGINAL;

    /**
     * Each list starts with the format itself. X_SMALL_SQR has no fallback, so a square request
     * never gives a non-square URL.
     */
    fun fallbackOrder(): List<ImageFormat> = when (this) {
        X_SMALL_SQR -> listOf(X_SMALL_SQR)
        X_SMALL -> listOf(X_SMALL, SMALL, MEDIUM, LARGE, X_LARGE, ORIGINAL)
        SMALL -> listOf(SMALL, MEDIUM, LARGE, X_LARGE, ORIGINAL)
        MEDIUM -> listOf(MEDIUM, LARGE, X_LARGE, ORIGINAL)
        LARGE -> listOf(LARGE, X_LARGE, ORIGINAL)
        X_LARGE -> listOf(X_LARGE, ORIGINAL)
        ORIGINAL -> listOf(ORIGINAL)
    }
}
