/*
 * Pairs one ImageFormat with the URL of the image stored in that size.
 */
package app.garraro.segments.models

import com.google.gson.annotations.SerializedName

data class ImageSize(
    @SerializedName(value = "format")
    val format: ImageFormat,

    @SerializedName(value = "url")
    val url: String
)
