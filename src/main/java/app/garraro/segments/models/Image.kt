package app.garraro.segments.models

import com.google.gson.annotations.SerializedName

/**
 * @param sizes The same image in each size it is stored in
 */
data class Image(
    @SerializedName(value = "id")
    val id: String,

    @SerializedName(value = "sizes")
    val sizes: List<ImageSize>
)
