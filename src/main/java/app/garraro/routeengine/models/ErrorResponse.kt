/*
 * Generic error body; every field may be absent, and extra accepts any JSON value.
 */
package app.garraro.routeengine.models

import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @SerializedName(value = "code")
    val code: Int? = null,

    @SerializedName(value = "message")
    val message: String? = null,

    @SerializedName(value = "extra")
    val extra: Any? = null
)
