/*
 * Names the reasons a detour request is rejected with HTTP 400, each read and written by Gson
 * under its own name. Encode and decode convert values to and from that text.
 */
package app.garraro.routeengine.models

import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * Reason for HTTP 400 bad request
 *
 * Values: MinimumRouteLengthNotMet,MaximumRouteLengthExceeded,InsufficientWaypoints,ExcessiveWaypoints
 */

@Suppress("unused")
enum class DetourBadRequestType(val value: String) {
    @SerializedName(value = "MinimumRouteLengthNotMet")
    MinimumRouteLengthNotMet("MinimumRouteLengthNotMet"),

    @SerializedName(value = "MaximumRouteLengthExceeded")
    MaximumRouteLengthExceeded("MaximumRouteLengthExceeded"),

    @SerializedName(value = "InsufficientWaypoints")
    InsufficientWaypoints("InsufficientWaypoints"),

    @SerializedName(value = "ExcessiveWaypoints")
    ExcessiveWaypoints("ExcessiveWaypoints");

    override fun toString(): String {
        return value
    }

    companion object {
        fun encode(data: kotlin.Any?): kotlin.String? {
            if (data is DetourBadRequestType) {
                return "$data"
            } else {
                return null
            }
        }

        /**
         * Returns null for null input and for text matching no value. For example,
         * "excessivewaypoints" gives ExcessiveWaypoints.
         */
        fun decode(data: kotlin.Any?): DetourBadRequestType? {
            var ret: DetourBadRequestType? = null;
            if (data != null) {
                val lower = data
                    .toString()
                    .lowercase(
                        locale = Locale.ROOT
                    )
                // A value equal to the constant itself matches directly. Anything else is compared
                // by its lowercased toString.
                ret = DetourBadRequestType.values().find {
                    if (data == it) {
                        true
                    } else {
                        val localLower = it.toString().lowercase(locale = Locale.ROOT)
                        lower == localLower
                    }
                }
                if (ret == null) {
                    return null;
                }
            }
            return ret
        }
    }
}
