/*
 * Holds up to seven URLs for one image, one per size variant, and picks one by preferred size with
 * fallback. The two companion parsers build it from either the segments or the places API image
 * model by matching each size entry's format to a field. getPreferredImage then walks
 * ImageFormat.fallbackOrder and reads each field through getByFormat.
 */
package se.talrolor.garraro.data.model

/**
 * Any size field may be null when the API sent no entry of that format.
 */
data class Image(
    val id: String,
    val xSmall: String?,
    val xSmallSqr: String?,
    val small: String?,
    val medium: String?,
    val large: String?,
    val xLarge: String?,
    val original: String?,
) {
    /**
     * The when is exhaustive over ImageFormat, so a new enum value needs a branch here.
     */
    private fun getByFormat(format: ImageFormat) = when (format) {
        ImageFormat.X_SMALL -> xSmall
        ImageFormat.X_SMALL_SQR -> xSmallSqr
        ImageFormat.SMALL -> small
        ImageFormat.MEDIUM -> medium
        ImageFormat.LARGE -> large
        ImageFormat.X_LARGE -> xLarge
        ImageFormat.ORIGINAL -> original
    }

    /**
     * Returns the first non-null URL in fallback order. For example, MEDIUM with medium null and
     * large set gives large; if medium through original are all null it gives null even when small
     * is set, because the order only moves to larger sizes.
     */
    fun getPreferredImage(preferredFormat: ImageFormat): String? {
        return preferredFormat
            .fallbackOrder()
            .firstNotNullOfOrNull(::getByFormat)
    }

    companion object {
        fun parseSegmentApiImage(apiImage: app.garraro.segments.models.Image): Image? {
            // No sizes yields null. Sizes that match none of the seven formats still give an Image
            // whose URL fields are all null.
            if (apiImage.sizes.isEmpty()) return null

            return Image(
                id = apiImage.id,
                xSmall = apiImage.sizes.find {
                    it.format == app.garraro.segments.models.ImageFormat.XSmall
                }?.url,
                xSmallSqr = apiImage.sizes.find {
                    it.format == app.garraro.segments.models.ImageFormat.XSmallSqr
                }?.url,
                small = apiImage.sizes.find {
                    it.format == app.garraro.segments.models.ImageFormat.Small
                }?.url,
                medium = apiImage.sizes.find {
                    it.format == app.garraro.segments.models.ImageFormat.Medium
                }?.url,
                large = apiImage.sizes.find {
                    it.format == app.garraro.segments.models.ImageFormat.Large
                }?.url,
                xLarge = apiImage.sizes.find {
                    it.format == app.garraro.segments.models.ImageFormat.XLarge
                }?.url,
                original = apiImage.sizes.find {
                    it.format == app.garraro.segments.models.ImageFormat.Original
                }?.url,
            )
        }

        /**
         * Same mapping as parseSegmentApiImage, applied to the places API models.
         */
        fun parsePlacesApiImage(apiImage: app.garraro.places.models.Image): Image? {
            if (apiImage.sizes.isEmpty()) return null

            return Image(
                id = apiImage.id,
                xSmall = apiImage.sizes.find {
                    it.format == app.garraro.places.models.ImageFormat.XSmall
                }?.url,
                xSmallSqr = apiImage.sizes.find {
                    it.format == app.garraro.places.models.ImageFormat.XSmallSqr
                }?.url,
                small = apiImage.sizes.find {
                    it.format == app.garraro.places.models.ImageFormat.Small
                }?.url,
                medium = apiImage.sizes.find {
                    it.format == app.garraro.places.models.ImageFormat.Medium
                }?.url,
                large = apiImage.sizes.find {
                    it.format == app.garraro.places.models.ImageFormat.Large
                }?.url,
                xLarge = apiImage.sizes.find {
                    it.format == app.garraro.places.models.ImageFormat.XLarge
                }?.url,
                original = apiImage.sizes.find {
                    it.format == app.garraro.places.models.ImageFormat.Original
                }?.url,
            )
        }
    }
}
