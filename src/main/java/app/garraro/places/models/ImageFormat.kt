/*
 * Lists the size labels an image can be stored in; Gson maps each constant to and from the
 * identical string through SerializedName.
 */
package app.garraro.places.models

import com.google.gson.annotations.SerializedName

/**
 * Values: XSmall,XSmallSqr,Small,Medium,Large,XLarge,Original
 */
enum class ImageFormat(val value: String) {
    @SerializedName(value = "XSmall")
    XSmall("XSmall"),

    @SerializedName(value = "XSmallSqr")
    XSmallSqr("XSmallSqr"),

    @SerializedName(value = "Small")
    Small("Small"),

    @SerializedName(value = "Medium")
    Medium("Medium"),

    @SerializedName(value = "Large")
    Large("Large"),

    @SerializedName(value = "XLarge")
    XLarge("XLarge"),

    @SerializedName(value = "Original")
    Original("Original");

    /**
     * String templates and printing give the wire label, e.g. XSmallSqr, which here equals the
     * constant's name.
     */
    override fun toString(): String = value
}
