/*
 * Lists the road types a route may avoid, each serialized by Gson under its own name. Encode and
 * decode convert values to and from that name text.
 */
package app.garraro.routeengine.models

import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * Types of road to avoid
 *
 * Values: Toll,Ferry,Unpaved,Motorway
 */

@Suppress("unused")
enum class AvoidType(val value: String) {
    @SerializedName(value = "Toll")
    Toll("Toll"),

    @SerializedName(value = "Ferry")
    Ferry("Ferry"),

    @SerializedName(value = "Unpaved")
    Unpaved("Unpaved"),

    @SerializedName(value = "Motorway")
    Motorway("Motorway");

    /**
     * Returns the wire value, which encode and decode both rely on.
     */
    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * Any input that is not of this enum type yields null.
         */
        fun encode(data: kotlin.Any?): kotlin.String? {
            if (data is AvoidType) {
                return "$data"
            } else {
                return null
            }
        }

        /**
         * Matches without regard to case, so "toll" or "TOLL" gives Toll. Null or an unknown
         * string gives null.
         */
        fun decode(data: kotlin.Any?): AvoidType? {
            var ret: AvoidType? = null;
            if (data != null) {
                val lower = data
                    .toString()
                    .lowercase(
                        locale = Locale.ROOT
                    )
                ret = AvoidType.values().find {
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
